/*
 * Shows the logged-in user's saved collection as a paged feed and lets the user remove entries.
 * initData sends users who are not logged in to LoginActivity; otherwise clearCurrentActivity
 * builds the screen and loadData fetches the first page. The fields sideFavId and postFavId act as
 * a shared paging cursor: both zero means the first page, each successful response overwrites them
 * through saveLastIds, and pull-to-refresh resets them. Scrolling to the end fetches the next
 * page, guarded by loadingMore, while a long press asks for confirmation and calls
 * deleteCollection to remove an entry on the server and in the list.
 */
package com.pelmevex.app76899.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.infoflow.InfoFlowListAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowNoImageAdapter;
import com.pelmevex.app76899.activity.infoflow.InfoFlowOneImageAdapter;
import com.pelmevex.app76899.activity.infoflow.delegate.InfoFlowDelegateAdapter;
import com.pelmevex.app76899.api.PostApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleDataEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;
import com.pelmevex.app76899.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyCollectionActivity extends BaseActivity {


    private InfoFlowDelegateAdapter adapter;
    private VirtualLayoutManager layoutManager;

    private PostApi<SimpleReplyEntity> deleteLoader;


    // 是否正在加载更多
    private boolean loadingMore = false;
    private PostApi<ModuleDataEntity> moduleLoader;
    /**
     * Paging cursor sent with every getSidePosts request; together with postFavId, both zero means
     * the first page. saveLastIds copies the last ids from each successful response, so the next
     * scroll-triggered load continues after them.
     */
    private int sideFavId = 0;
    private int postFavId = 0;

    @BindView(R.id.coll_title)
    TextView collTitle;
    @BindView(R.id.listView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.coll_swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    private ProgressDialog progressDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!UserSession.getInstance().isLogin()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        clearCurrentActivity();
        // Retrying from the failed or empty state reuses the current cursor, so after a first-page
        // failure (both ids still zero) it asks for the first page again.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadData();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoading(false);
                loadData();
            }
        });
        loadingView.showLoading(true);
        loadData();
    }



    /**
     * Inflates the layout and binds the ButterKnife fields; binding must come before collTitle,
     * swipeRefreshLayout or rl_finish are touched, or they are still null. It also creates
     * moduleLoader, which loadData needs, and ends by setting up the list in loadAdConfig.
     */
    private void clearCurrentActivity() {
        setContentView(R.layout.activity_personal_collection);
        setSlidrCanBack();
        ButterKnife.bind(MyCollectionActivity.this);
        //设置标题
        collTitle.setText("我的收藏");
        moduleLoader = new PostApi<>();
        //设置下拉刷新
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting both ids makes isFirstPage true, so the response clears the list
                // instead of appending to it.
                sideFavId = 0;
                postFavId = 0;
                loadData();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadAdConfig();
    }


    /**
     * Puts the RecyclerView under a VirtualLayoutManager and an InfoFlowDelegateAdapter that
     * shares the view's recycled view pool, installs the one-item swipe menu, and adds the
     * scroll-to-end paging and long-press delete handlers.
     */
    private void loadAdConfig() {


        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InfoFlowDelegateAdapter(context, recyclerView.getRecycledViewPool(), layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load more only when scrolling has stopped and the last adapter position is
                // visible, e.g. 20 items with position 19 on screen. The adapter must also still
                // report more data, and the top of the refresh layout's last child must be at or
                // above zero.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    if (adapter.isLoadMore() && swipeRefreshLayout.getChildAt(swipeRefreshLayout.getChildCount() - 1).getTop() <= 0) {
                        // loadingMore stays true until the request's onAfter, so repeated idle
                        // events at the bottom start only one load; footer state 1103 is set while
                        // it runs.
                        if (!loadingMore) {
                            loadingMore = true;
                            adapter.setFooterState(1103);
                            loadData();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setItemLongClickListener(new FeedAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseDelegateAdapter adapter, final int position) {
                // Only rows from these three adapters are cast to InfoFlowListEntity; long presses
                // on other rows do nothing.
                if (adapter instanceof InfoFlowNoImageAdapter || adapter instanceof InfoFlowOneImageAdapter || adapter instanceof InfoFlowListAdapter) {
                    final InfoFlowListEntity entity = (InfoFlowListEntity) adapter.getItem();
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.showWithButtons("确定删除此收藏？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The side flag comes from the entity's direct string: a value
                            // containing side sends 1, anything else 0.
                            int side = entity.getDirect().contains("side") ? 1 : 0;
                            deleteCollection(entity.getId(), side, position);
                            dialog.dismiss();
                        }
                    });

                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
    }


    /**
     * Requests one page for the current cursor. On ret 0 the footer becomes 1104 when top, head or
     * feed has items and 1105 otherwise; the first page replaces the list, later pages append, and
     * the returned last ids become the next cursor. A non-zero ret or an error shows the failed
     * view on the first page and footer state 1106 on later pages.
     */
    private void loadData() {
        moduleLoader.getSidePosts(sideFavId, postFavId, new HttpCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    loadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        if (response.getData().getTop() != null && response.getData().getTop().size() > 0 ||
                                response.getData().getHead() != null && response.getData().getHead().size() > 0 ||
                                response.getData().getFeed() != null && response.getData().getFeed().size() > 0) {
                            adapter.setFooterState(1104);
                        } else {
                            adapter.setFooterState(1105);
                        }
                        // isFirstPage is read before saveLastIds overwrites the cursor, so it
                        // reflects the ids this request was sent with; after a refresh, swapping
                        // the two steps would append the new first page to the old list.
                        if (isFirstPage()) {
                            adapter.clearItems();
                            adapter.addData(response.getData());
                        } else {
                            adapter.addData(response.getData());
                        }
                        saveLastIds(response.getData());

                    } else {
                        // Footer state 3 is set first; on later pages it is replaced by 1106,
                        // while on the first page it stays and the failed view is shown.
                        adapter.setFooterState(3);
                        if (isFirstPage()) {
                            loadingView.showFailed(false, response.getRet());
                        } else {
                            adapter.setFooterState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e, int errorStatus) {
                try {
                    adapter.setFooterState(1106);
                    if (isFirstPage()) {
                        loadingView.showFailed(errorStatus);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


            }
        });
    }






    /**
     * Deletes one saved entry by passing its id and side flag to deleteLoader.getThreadPosts. The
     * progress dialog is created once and reused, shown in onBefore and dismissed on success or
     * error; the row at position is removed only when the server answers ret 0. position is the
     * adapter index captured at long-press time.
     */
    public void deleteCollection(int id, int side, final int position) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);

        }
        deleteLoader = new PostApi<>();
        deleteLoader.getThreadPosts(id, side, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    adapter.removeItemAt(position);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.setMessage("正在删除");
                progressDialog.show();

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorStatus) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    @Override
    protected void initLayout() {

    }

    /**
     * Reads the next cursor from ext.last_id of the response; a missing ext or last_id throws
     * here, and the catch in loadData's onSuccess prints it after the list has already been
     * updated.
     */
    private void saveLastIds(ModuleDataEntity.DataEntity data) {
        postFavId = data.getExt().getLast_id().getPost_favid();
        sideFavId = data.getExt().getLast_id().getSide_favid();
    }

    /**
     * Both ids zero is the state before any page has loaded or right after a refresh.
     */
    private boolean isFirstPage() {
        return this.sideFavId == 0 && this.postFavId == 0;
    }

    /**
     * Adds one red delete item, 70 dp wide and as tall as the row, to the right-side menu of every
     * row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            int width = ResourceUtil.dp2px(context, 70.0F);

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

            // The right menu holds one item, so menuPosition 0 is the delete button; it removes
            // the row from the adapter only, without calling deleteCollection.
            if (menuPosition == 0) {

                adapter.removeItemAt(adapterPosition);

            }
        }
    };



    @Override
    public void onBackPressed() {
        finish();
    }
}
