/*
 * Lists the saved login accounts in a swipe-menu list and lets the user delete them. If the
 * current login is missing from the saved list, it is saved first. Deleting the row at the
 * adapter's current position logs out through AccountManager and restarts MainTabActivity. Any
 * other row is only removed from the database and the list. The activity registers on the app bus
 * in initData and unregisters in onDestroy, and bus events update the adapter or reload the list.
 */
package com.pelmevex.app76899.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Setting.adapter.AccountAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.model.CountHolder;
import com.pelmevex.app76899.model.PositionHolder;
import com.pelmevex.app76899.model.RangeHolder;
import com.pelmevex.app76899.entity.cmd.UpdateUserInfoEvent;
import com.pelmevex.app76899.entity.login.UserLoginEntity;
import com.pelmevex.app76899.util.AccountManager;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.AppConfig;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.List;

public class ManagerAccountActivity extends BaseActivity implements OnSwipeMenuItemClickListener {
    private ProgressDialog progressDialog;
    /**
     * Both views are null until ButterKnife.bind in initData fills them through the generated
     * binding class.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    AccountAdapter adapter;
    LinearLayoutManager layoutManager;
    @Override
    protected void initLayout() {

    }

    /**
     * The bind must come before the toolbar is touched, and the adapter must be built before
     * initRecyclerView attaches it.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_account);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        initAccountList();
        initRecyclerView();
    }

    private void initAccountList() {
        adapter = new AccountAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        List<UserLoginEntity> userLoginEntityList = AccountManager.getAllAccounts();
        // 当前登录账号不在列表中时先加入
        if (AccountManager.getLoginAccount(UserSession.getInstance().getUid2()) == null) {
            AccountManager.saveAutoLogin(UserSession.getInstance().getUserData());
            userLoginEntityList = AccountManager.getAllAccounts();
        }
        adapter.setData(userLoginEntityList);
    }

    private void initRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(this);
        // Created once here and shown only when the current account is being logged out.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在退出登录");
    }

    /**
     * 滑动删除item
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Only rows of view type 1 get a right-side delete item, 70 dp wide and as tall as the
            // row; other rows get no menu.
            if (viewType == 1) {
                int width = ResourceUtil.dp2px(context, 70.0F);
                SwipeMenuItem deleteItem =
                        new SwipeMenuItem(context).setBackgroundDrawable(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25))).setText("删除").setTextColor(
                                Color.WHITE).setTextSize(16).setWidth(width).setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the adapter reports that a restart is needed, MainTabActivity is brought back with
        // CLEAR_TOP and the restart flag before this screen finishes.
        if (adapter != null && adapter.needRestart()) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
            startActivity(intent);
        }
        finish();
    }


    @Override
    public void onItemClick(Closeable menuBridge, int adapterPosition, int direction, int viewType) {
        menuBridge.smoothCloseMenu();
        // Only direction 0 is acted on. The data index is one less than the adapter position, for
        // example adapter position 2 is data index 1. The current-row test, however, compares
        // against the unshifted adapter position.
        if (direction == 0) {
            int position = adapterPosition - 1;
            if (adapter.getCurrentPosition() == adapterPosition) {
                logout(position);
            } else {
                // The database row is deleted before the list entry is removed, because the entity
                // is read from the list by index.
                DaoManager.getInstance().delete(adapter.getData().get(position));
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 退出当前账号后重启首页
     */
    private void logout(final int position) {
        // onStart shows the dialog. onSuccess clears the config user data, deletes the saved
        // account and restarts MainTabActivity with CLEAR_TOP. onFailure closes the dialog and
        // shows a toast.
        AccountManager.logout(context, new AccountManager.LogoutCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess() {
                AppConfig.getInstance().clearUserData();
                DaoManager.getInstance().delete(adapter.getData().get(position));
                final Intent intent = new Intent(context, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("restart", true);
                startActivity(intent);
            }

            @Override
            public void onFailure(String ret) {
                progressDialog.dismiss();
                Toast.makeText(context, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * RangeHolder's max value and CountHolder's count both go to adapter.updateValue, while
     * PositionHolder goes to updatePosition.
     */
    public void onEventMainThread(RangeHolder rangeHolder) {
        int position = rangeHolder.getMaxValue();
        adapter.updateValue(position);
    }

    public void onEventMainThread(CountHolder countHolder) {
        int count = countHolder.getCount();
        adapter.updateValue(count);
    }
    public void onEventMainThread(PositionHolder positionHolder) {
        int position = positionHolder.getPosition();
        adapter.updatePosition(position);
    }

    /**
     * 用户信息更新后刷新列表
     */
    public void onEvent(UpdateUserInfoEvent event) {
        List<UserLoginEntity> entityList = AccountManager.getAllAccounts();
        adapter.setData(entityList);
    }

}
