/*
 * Shows a paged list of notices: loadData asks CommunityApi for the current page and fills the
 * adapter's list. Three fields are shared by the refresh listener, the scroll listener and the
 * callbacks. page is the next page to fetch, loading blocks a second scroll-triggered request, and
 * noMore stops paging once a page comes back empty. A pull-to-refresh resets page and noMore, and
 * then the first-page branch replaces the list instead of appending to it.
 */
package com.pelmevex.app76899.activity.My.mypai;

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
import com.pelmevex.app76899.activity.Chat.MessageNoticeActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.base.BaseActivity;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.my.TipMessageEntity;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.util.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍拍消息
 * The notices about the user's pai posts (replies and likes), page by page from
 * CommunityApi.loadNotices; a row opens the pai post. Opened from a push (type 60, "type" 1).
 */
public class PaiMessageActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    private MessageAdapter adapter;
    private CommunityApi<MessageNoticeActivity.NoticeResult> request;
    /**
     * The next page to request. It starts at 1 and goes up only after a page that had rows, so a
     * failed or empty load asks for the same page again next time.
     */
    private int page = 1;
    /**
     * Set by loadData and cleared in onAfter. The scroll listener reads it to avoid asking for the
     * same page twice.
     */
    private boolean loading;
    /**
     * Set when a page comes back with no rows and cleared by a refresh. While it is set, scrolling
     * to the bottom requests nothing.
     */
    private boolean noMore;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_list);
        setSlidrCanBack();
        setupToolbar((Toolbar) findViewById(R.id.tool_bar), "拍拍消息");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onSuccess clear the list, so the refreshed rows
                // replace the old ones.
                page = 1;
                noMore = false;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging happens only when scrolling stops on the last row. For example, with 20
                // rows the last visible position 19 plus 1 equals 20, so page 2 is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && !noMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    loadData();
                }
            }
        });
        request = new CommunityApi<>();
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        // Raised before the request so a scroll that ends while the request is running does not
        // start another one.
        loading = true;
        request.loadNotices(page, new HttpCallback<MessageNoticeActivity.NoticeResult>() {
            @Override
            public void onSuccess(MessageNoticeActivity.NoticeResult result) {
                super.onSuccess(result);
                // A non-zero ret is handled like a network error. The loading view stays up and
                // showFailed decides whether to show it.
                if (result.getRet() != 0) {
                    showFailed(result.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                // Only the first page clears the list. Later pages append to what is there.
                if (page == 1) {
                    adapter.messages.clear();
                }
                if (result.getData() != null && result.getData().size() > 0) {
                    adapter.messages.addAll(result.getData());
                    // The page advances only when rows arrived. The else branch marks the end
                    // instead.
                    page++;
                } else {
                    noMore = true;
                    // An empty first page means there are no notices at all. An empty later page
                    // only ends paging.
                    if (page == 1) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "暂无消息");
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                showFailed(code);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Both flags set by loadData and the refresh spinner are reset here, in one place.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showFailed(int code) {
        // Only a failed first page takes over the screen with a retry view. A failed later page
        // shows nothing, and the next scroll to the bottom tries that page again.
        if (page == 1) {
            loadingView.showFailed(code);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    loadData();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * One row per notice: who, what and when; a tap opens the pai post ("belong_id").
     */
    static class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
        private Context context;
        /**
         * Filled and cleared directly by the activity's callbacks, followed by
         * notifyDataSetChanged.
         */
        private List<TipMessageEntity> messages = new ArrayList<>();

        MessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            final TipMessageEntity message = messages.get(position);
            // Concatenating with "" passes the loader a String built from whatever the getter
            // returns.
            ImageLoader.loadImage(context, holder.avatarView, message.getFriend_icon() + "");
            holder.nameText.setText(message.getFriend_name());
            holder.contentText.setText(EmojiTextUtils.displayEmoji(context, holder.contentText, message.getContent() + ""));
            holder.timeText.setText(message.getTime());
            // A new listener is set on each bind, so a recycled row opens the post it currently
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    // The post is identified to PaiDetailActivity by the notice's belong_id under
                    // the key "id".
                    intent.putExtra("id", message.getBelong_id());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        static class MessageViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView avatarView;
            TextView nameText;
            TextView contentText;
            TextView timeText;

            MessageViewHolder(View itemView) {
                super(itemView);
                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                contentText = (TextView) itemView.findViewById(R.id.tv_content);
                timeText = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
