/*
 * Lists the current user's locally stored drafts and lets the user delete one by swiping or clear
 * them all. initData binds the layout, sends logged-out users to LoginActivity, then
 * clearCurrentActivity sets up the list and initListener wires the clear-all dialog. Drafts come
 * from DraftService and are loaded into the adapter by loadAdConfig on every onResume and
 * pull-to-refresh. Deleting works directly on the greenDAO tables through DaoManager, removing a
 * draft together with the publish, video and image rows linked to it.
 */
package com.pelmevex.app76899.activity.My;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.adapter.MyDraftAdapter;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.my.MyDraftEntity;
import com.pelmevex.app76899.entity.pai.Pai_PublishEntity;
import com.pelmevex.app76899.service.DraftService;
import com.pelmevex.app76899.util.FileUtils2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.greendao.AddImgTextEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.TypesBeanDao;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class MyDraftActivity extends BaseActivity {

    private static String TAG="MyDraftActivity";
    private MyDraftAdapter adapter;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_clean)
    TextView tv_clean;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    private ConfirmDialog clearDialog;
    /**
     * Drafts last loaded by loadAdConfig for the current uid.
     */
    private List<MyDraftEntity> drafts;
    /**
     * RecyclerView的Item的Menu创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = ResourceUtil.dp2px(context, 65.0F);
           //删除
            SwipeMenuItem deleteItem = new SwipeMenuItem(context) // 各种文字和图标属性设置。
                    .setBackgroundDrawable(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // 先关闭菜单
            closeable.smoothCloseMenu();

            // The menu holds one item, so position 0 is delete. Database rows are removed before
            // the adapter row, because the draft id is read from the adapter item still at that
            // position.
            if (menuPosition == 0) {
                deleteDateById(adapter.getItem(adapterPosition).getId());

                adapter.removeItem(adapterPosition);
            }
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Layout and bindings are set before the login check here, so the views exist even when
        // the activity finishes right away.
        setContentView(R.layout.activity_my_draft);
        ButterKnife.bind(MyDraftActivity.this);
        setSlidrCanBack();
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        clearCurrentActivity();
        initListener();
    }


    /**
     * Removes the toolbar's content insets, creates the clear-all dialog and sets up the list. The
     * refresh listener clears the adapter and calls loadAdConfig, which reads the database before
     * returning, so the spinner is turned off right after.
     */
    private void clearCurrentActivity() {
        toolbar.setContentInsetsAbsolute(0, 0);
        clearDialog = new ConfirmDialog(this, R.style.DialogTheme);
        //设置下拉刷新
        swiperefreshlayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                loadAdConfig();
                swiperefreshlayout.setRefreshing(false);
            }
        });


        adapter = new MyDraftAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
    }

    public void initListener() {
        // Clears all drafts of the current uid: DraftService clears the draft records, then each
        // Pai publish entity of the user is deleted along with its image-path and video rows.
        // Forum publish, types, add-image-text and ForumQiNiuKey rows are deleted by uid, compared
        // as a string through the "" + uid form. Finally the list is emptied, the empty view
        // shown, the clear button hidden and both draft file directories deleted.
        clearDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DraftService.clearDrafts(String.valueOf(UserSession.getInstance().getUid2()));

                List<Pai_PublishEntity> publishEntities = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Uid.eq("" + UserSession.getInstance().getUid2())).list();
                if(publishEntities != null && !publishEntities.isEmpty()){
                    for(int i = 0;i<publishEntities.size();i++){
                        //图片数据表
                        DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.Pid.eq(publishEntities.get(i).getId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        //视频表
                        DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(publishEntities.get(i).getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
                        //发布帖表
                        DaoManager.getPaiPublishDao().delete(publishEntities.get(i));

                    }

                }
                DaoManager.getForumPublishDao().queryBuilder().where(Forum_PublishEntityDao.Properties.Uid.eq("" + UserSession.getInstance().getUid2())).buildDelete().executeDeleteWithoutDetachingEntities();
                DaoManager.getTypesBeanDao().queryBuilder().where(TypesBeanDao.Properties.Uid.eq("" + UserSession.getInstance().getUid2())).buildDelete().executeDeleteWithoutDetachingEntities();
                DaoManager.getAddImgTextDao().queryBuilder().where(AddImgTextEntityDao.Properties.Uid.eq("" + UserSession.getInstance().getUid2())).buildDelete().executeDeleteWithoutDetachingEntities();
                DaoManager.getForumQiNiuKeyDao().queryBuilder().where(ForumQiNiuKeyEntityDao.Properties.Uid.eq("" + UserSession.getInstance().getUid2())).buildDelete().executeDeleteWithoutDetachingEntities();

                adapter.clear();
                clearDialog.dismiss();
                loadingView.showEmpty(R.mipmap.draft_empty, "取消发送或发送失败的内容可以被存为草稿", true);
                tv_clean.setVisibility(View.INVISIBLE);
                FileUtils2.deleteFile(ScreenConfig.DRAFT_TEMP_DIR);
                FileUtils2.deleteFile(ScreenConfig.DRAFT_CACHE_DIR);
            }
        });

        clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearDialog.dismiss();
            }
        });
    }



    /**
     * Refreshes DraftService, loads the drafts for the current uid and appends them to the
     * adapter; both callers clear the adapter first so entries are not doubled. An empty result
     * shows the empty view and hides the clear button, and the adapter still receives the empty
     * list.
     */
    private void loadAdConfig() {

        DraftService.initDrafts();
        drafts = DraftService.getDrafts(String.valueOf(UserSession.getInstance().getUid2()));
        if (drafts.size() == 0) {
            loadingView.showEmpty(R.mipmap.draft_empty, "取消发送或发送失败的内容可以被存为草稿", true);
            tv_clean.setVisibility(View.INVISIBLE);

        }
        for(MyDraftEntity draftEntity :drafts){
            Log.e(TAG,"type:" + draftEntity.getContent()+"title:"+draftEntity.getTitle());
        }
        adapter.addData(drafts);

    }



    /**
     * Deletes one draft and its linked rows. When the draft has a pid, the video row is found
     * through the Pai publish row before that row is deleted, since the video id comes from it;
     * then the publish row and the image paths with that pid are deleted. The draft row and image
     * rows whose draftId matches follow. DraftService.getDraft must return a draft for the id, or
     * getPid throws.
     */
    public void deleteDateById(Long id) {

        MyDraftEntity draftEntity = DraftService.getDraft(id);
        if (draftEntity.getPid() != null) {
            Pai_PublishEntity publishEntity  = DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(draftEntity.getPid())).unique();
            if(publishEntity != null){
                //视频数据表
                DaoManager.getPublishVideoDao().queryBuilder().where(PublishVideoEntityDao.Properties.Id.eq(publishEntity.getVideo())).buildDelete().executeDeleteWithoutDetachingEntities();
            }

            //发布帖表
            DaoManager.getPaiPublishDao().queryBuilder().where(Pai_PublishEntityDao.Properties.Id.eq(draftEntity.getPid())).buildDelete().executeDeleteWithoutDetachingEntities();
            //图片数据表
            DaoManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.Pid.eq(draftEntity.getPid())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        //草稿发布表
        DaoManager.getMyDraftDao().delete(draftEntity);
        //图文发布表
        DaoManager.getImageDao().queryBuilder().where(ImageEntityDao.Properties.DraftId.eq(draftEntity.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list when the activity is destroyed.
        mRecyclerView.setAdapter(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        adapter.clear();
        loadAdConfig();
    }

    @Override
    protected void initLayout() {

    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({ R.id.rl_finish, R.id.tv_clean })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_clean:
                clearDialog.showWithButtons("确定是清空草稿箱", "确定", "取消");
                break;
        }
    }
}
