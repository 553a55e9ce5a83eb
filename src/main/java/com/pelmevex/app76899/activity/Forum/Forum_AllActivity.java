/*
 * Presents all forums as two linked lists: the parent forums, and the subforums of the selected
 * parent. loadAdConfig fetches the parent list, marks the first parent as selected, then posts
 * EVENT_CLICK_PARENT_FORUM to the handler, where every selection change rebuilds both adapters.
 * Both adapters are given that handler, whose message codes cover parent selection, follow changes
 * and load-more requests, and loadSubForums appends further subforum pages to the selected parent.
 * Follow state lives in parentForums, is copied into MyApplication after each change, and travels
 * over the application bus as ItemConfig events.
 */
package com.pelmevex.app76899.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.activity.Forum.adapter.ChildForumAdapter;
import com.pelmevex.app76899.activity.Forum.adapter.ParentForumAdapter;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.model.ItemConfig;
import com.pelmevex.app76899.entity.forum.ResultAllForumEntity;
import com.pelmevex.app76899.entity.forum.ResultSubForumEntity;
import com.pelmevex.app76899.util.AppConfig;
import com.pelmevex.app76899.util.ResourceUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Forum_AllActivity extends BaseActivity {
    /**
     * Handler message codes: EVENT_CLICK_PARENT_FORUM carries the parent index in arg1,
     * EVENT_FOLLOW_CHILD_FORUM carries the child index in arg1 and the favor count in arg2, and
     * EVENT_LOAD_MORE_FORUM uses no arguments.
     */
    public static final int EVENT_CLICK_PARENT_FORUM = 0;
    public static final int EVENT_FOLLOW_CHILD_FORUM = 1;
    public static final int EVENT_LOAD_MORE_FORUM = 2;

    @BindView(R.id.parent_fourm_recyclerview)
    RecyclerView parent_forum_recyclerview;
    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;
    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;

    ParentForumAdapter parentAdapter;
    ChildForumAdapter childAdapter;
    ThreadApi<ResultAllForumEntity> parentLoader;
    List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForums;
    ThreadApi<ResultSubForumEntity> subForumLoader;

    /**
     * Index into parentForums of the selected parent; onEventMainThread applies the same index to
     * MyApplication's parent list.
     */
    private int selectedParentIndex = 0;
    /**
     * Next subforum page to request; reset to 1 on each parent selection and advanced only by a
     * successful response that still matches the current request.
     */
    private int subForumPage = 1;
    /**
     * Chooses whether back returns to the main tab or simply finishes the activity.
     */
    private boolean goToMain = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_forum);

        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);

        parentLoader = new ThreadApi<ResultAllForumEntity>();
        subForumLoader = new ThreadApi<ResultSubForumEntity>();
        parentForums = new ArrayList<ResultAllForumEntity.DataEntity.ForumsEntity>();
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        // An ACTION_VIEW launch overrides the isGoToMain extra: goToMain becomes true when this
        // activity is the root of its task, and false otherwise.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            boolean taskRoot = isTaskRoot();
            if (taskRoot) {

                goToMain = true;
            } else {
                goToMain = false;
            }
        }

        // The adapters have to exist before loadAdConfig runs, because its success path fills
        // them.
        clearCurrentActivity();

        // Empties the application-wide parent list before a fresh load replaces it.
        if (MyApplication.getInstance().getParentForumsList().size() != 0) {
            MyApplication.getInstance().getParentForumsList().clear();
        }
        loadAdConfig();
        AppConfig.getInstance().init();
    }

    private void clearCurrentActivity() {
        parentAdapter = new ParentForumAdapter(context, handler);
        parent_forum_recyclerview.setAdapter(parentAdapter);
        LinearLayoutManager parentLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        parent_forum_recyclerview.setLayoutManager(parentLayoutManager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        childAdapter = new ChildForumAdapter(context, handler);
        child_forum_recyclerview.setAdapter(childAdapter);
        LinearLayoutManager childLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        child_forum_recyclerview.setLayoutManager(childLayoutManager);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        child_forum_recyclerview.setNestedScrollingEnabled(false);
        child_forum_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0 && Forum_AllActivity.this.iv_publish != null) {
                    Forum_AllActivity.this.iv_publish.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && Forum_AllActivity.this.iv_publish != null) {
                    Forum_AllActivity.this.iv_publish.show();
                }
            }
        });
    }

    /**
     * Fetches the parent forum list. Both a network error and a non-zero ret show the failure
     * view, whose click repeats this method.
     */
    private void loadAdConfig() {
        parentLoader.fetchById(0, 1, new HttpCallback<ResultAllForumEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingView.startLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                loadingView.dismissLoading();
                loadingView.showFailed(errCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAdConfig();
                    }
                });
            }

            @Override
            public void onSuccess(ResultAllForumEntity response) {
                super.onSuccess(response);
                loadingView.dismissLoading();
                if (response.getRet() == 0) {
                    parentForums.clear();
                    parentForums.addAll(response.getData().getForums());
                    // Requires the response to hold at least one forum; the first one is
                    // preselected.
                    parentForums.get(0).setIsSelected(true);// 默认第一项被选中
                    parentAdapter.clear();
                    parentAdapter.addForums(parentForums);
                    // Copies the list into MyApplication, as the code below does after every
                    // change.
                    MyApplication.getInstance().addAllForumData(parentForums);
                    // Index 0 is selected by posting a message to the handler, so the child list
                    // is filled by the same code that handles a parent selection.
                    Message msg = new Message();
                    msg.what = EVENT_CLICK_PARENT_FORUM;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else {
                    loadingView.showFailed(response.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAdConfig();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Bus callback for ItemConfig events that acts only on enabled items, so the configs this
     * activity posts with enabled false are ignored here. getSortOrder serves as the child index
     * within the selected parent; an out-of-range index is caught and printed.
     */
    public void onEventMainThread(ItemConfig item) {
        try {
            if (item.isEnabled()) {//关注与取消关注时
                int count = item.getCount();
                ResultAllForumEntity.DataEntity.ForumsEntity parent = MyApplication.getInstance().getParentForumsList().get(selectedParentIndex);
                ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity child =
                        parent.getSubforum().get(item.getSortOrder());
                child.setIsfavor(count);
                childAdapter.updateFavor(item.getSortOrder(), count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            backToMainTab();
        } else {
            finish();
        }

    }


    @ OnClick({R.id.btn_finish, R.id.iv_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.iv_publish:
                ResourceUtil.openPublish(this);
                break;
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @ Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CLICK_PARENT_FORUM: {
                    // Example: arg1 = 2 clears every isSelected flag, selects parent 2, rebuilds
                    // the parent adapter, replaces the child list with parent 2's subforums,
                    // copies its showextra value to the adapter and resets paging to page 1.
                    selectedParentIndex = msg.arg1;
                    for (ResultAllForumEntity.DataEntity.ForumsEntity temp : parentForums) {
                        temp.setIsSelected(false);
                    }
                    parentForums.get(selectedParentIndex).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addForums(parentForums);
                    MyApplication.getInstance().addAllForumData(parentForums);

                    childAdapter.clear();
                    childAdapter.addSubForums(parentForums.get(selectedParentIndex).getSubforum());
                    childAdapter.setShowExtra(parentForums.get(selectedParentIndex).getShowextra());
                    subForumPage = 1;
                }
                break;
                case EVENT_FOLLOW_CHILD_FORUM: {
                    int childIndex = msg.arg1;
                    int count = msg.arg2;
                    // Updates the favor count in place, then broadcasts an ItemConfig built from
                    // the child's fid, name, logo and count.
                    parentForums.get(selectedParentIndex).getSubforum().get(childIndex).setIsfavor(count);
                    MyApplication.getInstance().addAllForumData(parentForums);
                    ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity temp = parentForums.get(selectedParentIndex).getSubforum().get(childIndex);
                    String fid = temp.getFid();
                    String name = temp.getName();
                    String logo = temp.getLogo();

                    ItemConfig config = new ItemConfig();
                    // fid must be numeric text; otherwise Integer.valueOf throws
                    // NumberFormatException, and nothing in this handler catches it.
                    config.setItemId(Integer.valueOf(fid));
                    config.setTitle(name);
                    config.setSubtitle(logo);
                    config.setCount(count);
                    // With enabled set to false, this activity's own onEventMainThread does not
                    // apply the change a second time.
                    config.setEnabled(false);
                    MyApplication.getBus().post(config);
                }
                break;
                case EVENT_LOAD_MORE_FORUM:
                    loadSubForums();
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, which this anonymous
            // Handler does not override.
            return false;
        }
    });

    // 加载子版块
    private void loadSubForums() {
        // Records which parent and page this request is for, so onSuccess can compare them with
        // the values current when the reply arrives.
        final int requestParentIndex = selectedParentIndex;
        final int requestPage = subForumPage;
        subForumLoader.fetchForumPage("" + parentForums.get(selectedParentIndex).getFid(), "" + subForumPage, new HttpCallback<ResultSubForumEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // 加载期间禁用按钮
                childAdapter.setButtonState(new ChildForumAdapter.ButtonStateSetter() {
                    @Override
                    public void apply(Button button) {
                        button.setEnabled(false);
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enables the buttons that onBefore disabled once the request finishes.
                childAdapter.setButtonState(new ChildForumAdapter.ButtonStateSetter() {
                    @Override
                    public void apply(Button button) {
                        button.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // A failure shows only a toast; subForumPage is unchanged, so the next load-more
                // requests the same page.
                String errorHint = Forum_AllActivity.this.context.getString(R.string.http_request_failed);
                Toast.makeText(Forum_AllActivity.this.context, errorHint, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResultSubForumEntity response) {
                super.onSuccess(response);
                // Discards stale replies. If parent 0 page 2 was requested and parent 1 was then
                // selected, selectedParentIndex is 1 and subForumPage is back to 1, so the reply
                // is ignored. A page that was already applied also fails the check, because
                // subForumPage has moved past it.
                if (response.getRet() == 0 && requestParentIndex == selectedParentIndex
                        && requestPage == subForumPage) {
                    subForumPage++;
                    List<ResultSubForumEntity.SubForumEntity> data = response.getData();
                    // Each returned subforum is converted to the parent list's entry type and
                    // appended to the selected parent, then the child adapter is rebuilt from the
                    // whole list.
                    if (data != null && data.size() > 0) {
                        for (ResultSubForumEntity.SubForumEntity item : data) {
                            ResultAllForumEntity. DataEntity.ForumsEntity.SubforumEntity newChild =
                                    new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            newChild.setFid(item.getFid());
                            newChild.setLogo(item.getLogo());
                            newChild.setIsfavor(item.getIsfavor());
                            newChild.setFavors(item.getFavors());
                            newChild.setName(item.getName());
                            parentForums.get(selectedParentIndex).getSubforum().add(newChild);
                        }
                        MyApplication.getInstance().addAllForumData(parentForums);
                        childAdapter.clear();
                        childAdapter.addSubForums(parentForums.get(selectedParentIndex).getSubforum());
                    } else {
                        // An empty page sets showextra to 0 on the parent and on the adapter; if
                        // this parent is selected again later, getShowextra passes that 0 back to
                        // the adapter.
                        parentForums.get(selectedParentIndex).setShowextra(0);
                        MyApplication.getInstance().addAllForumData(parentForums);
                        childAdapter.setShowExtra(0);
                    }
                }
            }
        });
    }

    @ Override
    protected void initLayout() {
    }
}
