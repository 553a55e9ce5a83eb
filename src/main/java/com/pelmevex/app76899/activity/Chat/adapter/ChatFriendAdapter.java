/*
 * Feeds a RecyclerView with a list of chat friends followed by one footer row whose look depends
 * on a load state. The adapter keeps the caller's list by reference, so the position count is
 * always friends.size() plus one and the caller must notify after changing it. Each friend row
 * shows avatar, name, content and time, and a tap opens the person page when the session is logged
 * in, otherwise the login screen. The footer shows one of spinner, load-more, no-more or retry
 * views according to footerState. setFooterState stores a new state and rebinds only the last row,
 * and a retry tap posts message 1103 to the shared Handler.
 */
package com.pelmevex.app76899.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.LoginActivity;
import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.entity.chat.ChatFriendEntity;
import com.pelmevex.app76899.util.ImageLoader;
import com.pelmevex.app76899.util.LogUtil;
import com.pelmevex.app76899.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChatFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG="e";
    /**
     * Held by reference, not copied; getItemCount and the friend rows read it directly, so the
     * caller changes it and must call the notify methods itself.
     */
    List<ChatFriendEntity.ChatFriendData> friends;
    Context context;
    private LayoutInflater inflater;
    // 1103 loading, 1104 load more, 1105 no more, 1106 retry
    private int footerState = 1103;
    /**
     * Used only by the retry view, which sends it an empty message with what=1103.
     */
    Handler handler;
    public ChatFriendAdapter(Context context,List<ChatFriendEntity.ChatFriendData> friends,Handler handler){
        super();
        this.context = context;
        this.friends = friends;
        this.handler = handler;
        // The inflater is built once from the given context and reused for every row.
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Every position before the last is a friend row and the last is the footer: with an empty
     * list the only position, 0, is the footer; with 3 friends positions 0 to 2 are rows and 3 is
     * the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 1204 item, 1203 footer
        if(position<getItemCount()-1){
            return 1204;
        }else{
            return 1203;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types are only logged and null is returned; getItemViewType yields only
        // 1204 and 1203.
        switch (viewType) {
            case 1204:
                View itemView = inflater.inflate(R.layout.item_chat_friend, parent,false);
                return new FriendViewHolder(itemView);
            case 1203:
                View	footerView= inflater.inflate(R.layout.item_footer,parent,false);
                return new FooterViewHolder(footerView);
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FriendViewHolder) {
            FriendViewHolder viewHolder = (FriendViewHolder)holder;
            // Friend rows occupy positions 0 to size-1, so the adapter position is the list index
            // with no offset.
            final ChatFriendEntity.ChatFriendData chatFriend = friends.get(position);

            // Concatenating with an empty string turns a null icon into the text null rather than
            // passing null to the loader.
            String imgUrl = chatFriend.getUser_icon()+"";
            ImageLoader.loadImage(context,viewHolder.avatarView,imgUrl);
            viewHolder.nameView.setText(chatFriend.getUser_name());
            viewHolder.contentView.setText(chatFriend.getContent());
            viewHolder.timeView.setText(chatFriend.getCreated_at());
            // The listener captures this row's entity, so the tap uses the data bound here.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The session is checked at tap time, not at bind time, so a login that
                        // happens after binding is honored.
                        if (UserSession.getInstance().isLogin()) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            // The user id is sent as a string together with a fixed entry type.
                            intent.putExtra("uid",chatFriend.getUser_id()+"");
                            intent.putExtra("enter_type","enter_jiayou");
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else if(holder instanceof FooterViewHolder) {
            // Footer rows take their look from footerState at the moment of binding.
            bindFooter(holder);
        }

    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so the count is never below one.
        return friends.size()+1;
    }

    class FriendViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        public FriendViewHolder(View view){
            super(view);
            this.rootView = view;
            avatarView = (SimpleDraweeView)view.findViewById(R.id.smv_header);
            nameView = (TextView)view.findViewById(R.id.tv_name);
            contentView = (TextView)view.findViewById(R.id.tv_content);
            timeView = (TextView)view.findViewById(R.id.tv_time);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        LinearLayout footerLayout;

        public FooterViewHolder(View view){
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.pro_footer);
            noMoreView = (TextView)view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView)view.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView)view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout)view.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Each known state shows exactly one of the four footer views and hides the rest; a state
     * outside 1103 to 1106 matches no case and leaves the views as they were last bound.
     */
    private void bindFooter(RecyclerView.ViewHolder holder){
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        switch (footerState){
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1105:
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1106:
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.VISIBLE);
                // A new listener is set on each bind in the retry state; tapping sends what=1103,
                // the same number as the loading state, to the shared handler.
                footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重试
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;

        }
    }

    /**
     * Stores the state and rebinds only the footer position, which equals the list size, so friend
     * rows are not rebound; with 10 friends it notifies position 10.
     */
    public void setFooterState(int state){
        this.footerState = state;
        notifyItemChanged(getItemCount()-1);
    }
}
