/*
 * Lists a group's members page by page, with pull-to-refresh and loading more when scrolling stops
 * at the end, and hands a tapped member to onMemberClick. Paging goes by page number: page starts
 * at 1 and moves on only after a page with rows. A successful answer for page 1 clears the adapter
 * first, so a refresh replaces the rows in place. The loading and noMore flags keep the scroll
 * listener from overlapping requests or asking past the last page. title, addMembers and
 * onMemberClick are the points a subclass overrides, as PickAtUserActivity does, while the loading
 * and paging flow stays here.
 */
package com.pelmevex.app76899.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.api.SocialApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;
import com.pelmevex.app76899.entity.chat.GroupSelectContactsEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员
 * All members of group "groupId", loaded page by page from SocialApi.getGroupMembers. The title
 * shows "groupNum"/"groupMaxNum"; an admin ("is_admin" 1) gets "删除" to remove members. A row
 * opens the member's home page. PickAtUserActivity lists them the same way to pick one.
 */
public class GroupMembersActivity extends BaseActivity {

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MemberAdapter adapter;
    private SocialApi<GroupSelectContactsEntity> memberRequest;
    /**
     * Read from the launching intent; 0 when the extra is missing.
     */
    private int groupId;
    /**
     * The next page to request, starting at 1; the success handler and showFailed also use it to
     * tell a first load from a load-more.
     */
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
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        groupId = getIntent().getIntExtra("groupId", 0);
        setupToolbar(toolbar, title());
        TextView deleteText = (TextView) findViewById(R.id.tv_right_title);
        // The delete entry depends only on "is_admin" in the launching intent, so a subclass shows
        // it too when that extra is 1.
        if (getIntent().getIntExtra("is_admin", 0) == 1) {
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GroupMemberDeleteActivity receives only the group id.
                    Intent intent = new Intent(context, GroupMemberDeleteActivity.class);
                    intent.putExtra("groupId", groupId);
                    startActivity(intent);
                }
            });
        } else {
            deleteText.setVisibility(View.GONE);
        }
        memberRequest = new SocialApi<>();
        // Adapter taps are routed back through the overridable onMemberClick, so a subclass
        // changes what a tap does without touching the adapter.
        adapter = new MemberAdapter(this, new OnMemberClickListener() {
            @Override
            public void onMemberClick(ContactsDetailEntity member) {
                GroupMembersActivity.this.onMemberClick(member);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are not cleared here; the page-1 success clears them just before adding, so
                // the old list stays visible until the new one arrives.
                page = 1;
                noMore = false;
                loadMembers();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs when scrolling stops with the last row visible, e.g. with 40 rows loaded,
                // position 39 must be in view.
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
                // page is still 1 on the first answer after a refresh, so the old rows go only
                // when the replacements are ready.
                if (page == 1) {
                    adapter.clear();
                }
                // A page with rows moves page on, 1 to 2; an empty or missing one sets noMore and
                // leaves page as it is, and no empty view is shown even when the first page has no
                // rows.
                if (entity.getData() != null && entity.getData().size() > 0) {
                    addMembers(entity.getData());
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
                // Clears the guard so the next scroll or pull can start another request.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Built from intent extras, e.g. groupNum 12 and groupMaxNum 200 give "群成员(12/200)"; a missing
     * extra shows as 0.
     */
    protected String title() {
        return "群成员(" + getIntent().getIntExtra("groupNum", 0) + "/"
                + getIntent().getIntExtra("groupMaxNum", 0) + ")";
    }

    /**
     * Sits between a loaded page and the adapter so subclasses can filter a page before it is
     * shown.
     */
    protected void addMembers(List<ContactsDetailEntity> members) {
        adapter.addData(members);
    }

    /**
     * Default tap opens the member's profile; the uid is passed as a string.
     */
    protected void onMemberClick(ContactsDetailEntity member) {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        intent.putExtra("uid", member.getUid() + "");
        startActivity(intent);
    }

    private void showFailed(int code) {
        // Only a first-page failure is shown, as a full-page failure view whose tap retries. A
        // later page's failure changes nothing on screen, and since page was not advanced, the
        // next scroll to the end asks for the same page again.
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

    public interface OnMemberClickListener {
        void onMemberClick(ContactsDetailEntity member);
    }

    /**
     * Group members, one row each: avatar and nickname.
     */
    public static class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<ContactsDetailEntity> members = new ArrayList<>();
        private OnMemberClickListener listener;

        public MemberAdapter(Context context, OnMemberClickListener listener) {
            this.context = context;
            this.listener = listener;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the contacts-detail item layout; the holder hides the parts of it
            // this list does not use.
            return new MemberViewHolder(inflater.inflate(R.layout.item_chat_contacts_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            final ContactsDetailEntity member = members.get(position);
            // Adding "" turns a null avatar into the text "null" before it reaches ImageLoader.
            ImageLoader.loadImage(context, holder.avatarView, member.getAvatar() + "");
            holder.nameView.setText(member.getNickname());
            // The listener is set again on every bind because holders are reused for other
            // members.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMemberClick(member);
                }
            });
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        public void addData(List<ContactsDetailEntity> data) {
            // Appends to the rows already held, so pages show in the order they arrive.
            members.addAll(data);
            notifyDataSetChanged();
        }

        public void clear() {
            // Called before page 1 is added, so a refresh replaces rows instead of repeating them.
            members.clear();
            notifyDataSetChanged();
        }

        static class MemberViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;

            MemberViewHolder(View itemView) {
                super(itemView);
                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
                nameView = (TextView) itemView.findViewById(R.id.tv_fans_name);
                // Rows of this list never show the follow icon or an index letter.
                itemView.findViewById(R.id.icon_follow).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
            }
        }
    }
}
