/*
 * Shows group notifications as a paged list and acts on a tapped item according to its type.
 * initData binds the views, sets up the list, then loads page 1; scrolling to the last item
 * increments the shared page field and loads again. Page 1 replaces the adapter data and later
 * pages are appended. Type 1 opens a review screen whose result updates the matching row, type 2
 * asks the server whether the group can be joined, and type 3 opens the group chat.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Chat.adapter.GroupInformAdapter;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.chat.CanAddGroupEntity;
import com.pelmevex.app76899.entity.chat.GroupInformData;
import com.pelmevex.app76899.entity.chat.GroupInformEntity;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupInformActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    private GroupInformAdapter adapter;
    private LinearLayoutManager layoutManager;

    private SocialApi<GroupInformEntity> groupInformRequest;
    private SocialApi<CanAddGroupEntity> canAddGroupRequest;

    /**
     * Starts at 1 and is incremented only by the scroll listener before the next load; retries
     * reload whatever page it currently holds.
     */
    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_inform);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        clearCurrentActivity();
        // Shows the loading state until the first response replaces it with the list, an empty
        // state or a failure.
        if (loadingView != null)
            loadingView.showLoading();
        loadAdConfig();
    }

    @Override
    protected void initLayout() {

    }

    private void clearCurrentActivity() {

        adapter = new GroupInformAdapter(this);
        // The third argument reverses the layout, so adapter position 0 sits at the bottom and
        // later items stack upward.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        groupInformRequest = new SocialApi<>();
        canAddGroupRequest = new SocialApi<>();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll and read when scrolling stops.
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int total = adapter.getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page when scrolling stops with the last item visible; with 10
                    // items and index 9 visible, 9 + 1 == 10, so page 2 is requested.
                    if (lastVisiblePosition + 1 == total) {
                        page++;
                        loadAdConfig();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        adapter.setOnItemClickListener(new GroupInformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupInformData data) {
                // Types other than 1, 2 and 3 are ignored.
                switch (data.getType()) {
                    case 1: //处理加群验证问题
                        Intent intent = new Intent(context, AddGroupCheckActivity.class);
                        intent.putExtra("APPLY_ID", data.getApply_id());
                        // Request code 1001 is matched in onActivityResult to update this row with
                        // the review result.
                        startActivityForResult(intent, 1001);
                        break;
                    case 2: //检测是否可以加入群聊
                        checkGroupJoinable(data.getGid());
                        break;
                    case 3:
                        // Wrapped in a catch, so a missing group object makes the tap do nothing
                        // instead of crashing.
                        try {
                            Intent intent2 = new Intent(context, ChatActivity.class);
                            intent2.putExtra("chatType", 2);
                            intent2.putExtra("uid", data.getGroup().getEid());
                            intent2.putExtra("nickname",data.getGroup().getName());
                            intent2.putExtra("headimagename",data.getGroup().getCover());

                            startActivity(intent2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Opens the apply screen with the server's tip text and the group id when ret is 0 and the
     * user is not already a member (in != 1). Otherwise the user gets an "already in group" toast,
     * or the server's text for a non-zero ret; ret 0 with no data does nothing.
     */
    private void checkGroupJoinable(final int groupId) {
        canAddGroupRequest.dissolveGroup(groupId, new HttpCallback<CanAddGroupEntity>() {
            @Override
            public void onSuccess(CanAddGroupEntity canAddGroupEntity) {
                super.onSuccess(canAddGroupEntity);
                try {
                    if (canAddGroupEntity.getRet() == 0) {
                        if (canAddGroupEntity.getData() != null) {
                            if (canAddGroupEntity.getData().getIn() == 1) {
                                Toast.makeText(context, "您已经在此群中", Toast.LENGTH_LONG).show();
                            } else {
                                Intent addGroupIntent = new Intent(context, ApplyAddGroupActivity.class);
                                addGroupIntent.putExtra("add_tips", canAddGroupEntity.getData().getText());
                                addGroupIntent.putExtra("add_gid",groupId);
                                startActivity(addGroupIntent);
                            }
                        }
                    } else {
                        Toast.makeText(context, canAddGroupEntity.getText(), Toast.LENGTH_LONG).show();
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
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }
        });
    }

    /**
     * Requests notifications for the current page and fills or extends the adapter from the reply.
     */
    private void loadAdConfig() {

        groupInformRequest.getJoinRequests(page, new HttpCallback<GroupInformEntity>() {
            @Override
            public void onSuccess(GroupInformEntity groupInformEntity) {
                super.onSuccess(groupInformEntity);
                try {
                    if (groupInformEntity.getRet() == 0) {
                        if (loadingView != null)
                            loadingView.dismissLoadingView();
                        if (groupInformEntity.getData() != null && groupInformEntity.getData().getList() != null) {
                            int count = groupInformEntity.getData().getList().size();
                            if (count > 0) {
                                // Page 1 replaces the list, so a reload from the first page does
                                // not duplicate rows; later pages append.
                                if (page == 1) {
                                    adapter.setData(groupInformEntity.getData().getList());
                                } else {
                                    adapter.addData(groupInformEntity.getData().getList());
                                }
                                // A page with fewer than 10 items is taken as the last one; 7
                                // items marks the list as having no more.
                                if (count < 10) {
                                    adapter.setHasMore(false);
                                }
                            } else {
                                adapter.setHasMore(false);
                            }
                        } else {
                            // A reply with no data or no list shows the empty state.
                            loadingView.showEmpty();
                        }
                    } else {
                        if (loadingView != null) {
                            // A non-zero ret shows the failure view with that code, and tapping it
                            // reloads the current page.
                            loadingView.showFailed(groupInformEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadAdConfig();
                                }
                            });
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
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                if (loadingView != null) {
                    // Network or HTTP errors show the failure view with the error code; tapping it
                    // switches back to loading and retries the current page.
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (loadingView != null)
                                loadingView.showLoading();
                            loadAdConfig();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result from the review screen (1001) that carries data.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            int aid = data.getIntExtra("APPLY_ID", 0);
            int status = data.getIntExtra("STATUS", 0);
            List<GroupInformData> list = adapter.getData();
            int index = 0;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    GroupInformData info = list.get(i);
                    // E.g. APPLY_ID 42 with STATUS 2 finds the row whose apply id is 42, sets its
                    // bottom text to 已拒绝 and its color to #222222, then refreshes only that
                    // position; other statuses change just the color.
                    if (info.getApply_id() == aid) {
                        if (status == 1) {
                            info.setBottom("已通过");
                        } else if (status == 2) {
                            info.setBottom("已拒绝");
                        }
                        info.setBottom_color("#222222");
                        index = i;
                        break;
                    }
                }
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
