package com.pelmevex.app76899.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.GroupSelectContactsEntity;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.Request;

/**
 * 选择提醒的人
 * Picks the member of group "groupId" that a typed '@' mentions. The chosen member is returned as
 * the ContactsDetailEntity extra "entity"; the user's own row is left out.
 */
public class PickAtUserActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GroupMembersActivity.MemberAdapter adapter;
    private SocialApi<GroupSelectContactsEntity> memberRequest;
    private int groupId;
    private int page = 1;
    private boolean loading;
    private boolean noMore;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_members);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.tv_right_title).setVisibility(View.GONE);
        findViewById(R.id.swiperefreshlayout).setEnabled(false);
        setupToolbar(toolbar, "选择提醒的人");
        groupId = getIntent().getIntExtra("groupId", 0);
        memberRequest = new SocialApi<>();
        adapter = new GroupMembersActivity.MemberAdapter(this, new GroupMembersActivity.OnMemberClickListener() {
            @Override
            public void onMemberClick(ContactsDetailEntity member) {
                Intent intent = getIntent();
                intent.putExtra("entity", member);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadMembers();
                }
            }
        });
        loadingView.showLoading();
        loadMembers();
    }

    private void loadMembers() {
        loading = true;
        memberRequest.getGroupMembers(groupId, page, new HttpCallback<GroupSelectContactsEntity>() {
            @Override
            public void onSuccess(GroupSelectContactsEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    showFailed(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                if (entity.getData() != null && entity.getData().size() > 0) {
                    // one cannot mention oneself
                    for (int i = entity.getData().size() - 1; i >= 0; i--) {
                        if (entity.getData().get(i).getUid() == UserSession.getInstance().getUid2()) {
                            entity.getData().remove(i);
                        }
                    }
                    adapter.addData(entity.getData());
                    page++;
                } else {
                    noMore = true;
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                showFailed(code);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
            }
        });
    }

    private void showFailed(int code) {
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    loadMembers();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
