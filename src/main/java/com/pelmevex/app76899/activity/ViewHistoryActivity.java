/*
 * Lists the browsing history stored locally for the current user and lets it be removed item by
 * item or all at once. initData creates the adapter and loads rows from the history DAO in
 * clearCurrentActivity. loadAdConfig then attaches the adapter, a layout manager and left-swipe
 * deletion to the RecyclerView before bindClicks wires the back and clear buttons. When no rows
 * exist, the clear button is hidden and the loading view shows the empty message.
 */
package com.pelmevex.app76899.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.adapter.ViewHistoryAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.ViewHistoryItemEntity;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.greendao.ViewHistoryItemEntityDao;

import java.util.List;

/**
 * 浏览历史
 */

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Created before clearCurrentActivity so items can be set on it before it is attached to the
     * list.
     */
    ViewHistoryAdapter adapter;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        ButterKnife.bind(this);
        setSlidrCanBack();
        adapter = new ViewHistoryAdapter(this);
        clearCurrentActivity();        //加载缓存数据
        loadAdConfig();

    }
    private void clearCurrentActivity() {
        try {
            // Only rows whose Uid equals UserSession's getUid2 are read, ordered by highest id
            // first, so each user sees only their own entries.
            List<ViewHistoryItemEntity> historyList = DaoManager.getViewHistoryDao().queryBuilder().where(ViewHistoryItemEntityDao.Properties.Uid.eq(UserSession.getInstance().getUid2())).orderDesc(ViewHistoryItemEntityDao.Properties.Id).list();

            if (historyList.size()>0){
                adapter.setItems(historyList);
                rl_clear_msg.setVisibility(View.VISIBLE);
            }else {
                rl_clear_msg.setVisibility(View.GONE);
                loadingView.showEmpty(R.mipmap.icon_empty,"浏览的内容，以后都会藏在这里哦~",true);
            }


        } catch (Exception e) {
            // A failed query is printed and leaves both the list and the clear button as the
            // layout defines them.
            e.printStackTrace();
        }
    }

    /**
     * 初始化列表及左滑删除
     */
    private void loadAdConfig() {
        toolbar.setContentInsetsAbsolute(0, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Drag flags are 0 and the swipe flag is LEFT, so items cannot be moved, only swiped left,
        // and onMove always returns false.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // The swiped row is removed through the adapter at its current adapter position.
                adapter.removeItem(adapterPosition);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
        bindClicks();
    }

    /**
     * 绑定点击事件
     */
    private void bindClicks() {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_msg:
            // Clearing needs confirmation, and the cancel button only closes the dialog.
            final ConfirmDialog dialog = new ConfirmDialog(ViewHistoryActivity.this);
            dialog.showWithButtons("确定要清空吗","清空","取消");

            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the adapter clears, the same empty message used for an empty query is
                    // shown.
                    adapter.clearHistory();
                    loadingView.showEmpty(R.mipmap.icon_empty,"浏览的内容，以后都会藏在这里哦~",true);
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

                break;
            case R.id.rl_finish:
                // The back button and system back both end in finish().
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
