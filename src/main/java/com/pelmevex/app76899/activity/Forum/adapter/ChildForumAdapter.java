/*
 * Shows one row per sub-forum plus a trailing row, so positions 0 to size-1 map to subforums and
 * position size is the "more" row. Tapping a sub-forum opens ForumPlateActivity. Its follow button
 * calls collectForum with the opposite state; on success it posts what 1 to the handler (arg1
 * position, arg2 new state) and also updates the row here. The "more" button only posts what 2.
 * The owner fills the rows through addSubForums and clear, and controls the last row with
 * setShowExtra and setButtonState.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.ForumPlateActivity;
import com.pelmevex.app76899.api.ThreadApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.SimpleReplyEntity;
import com.pelmevex.app76899.entity.forum.ResultAllForumEntity;
import com.pelmevex.app76899.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-forums of the selected parent on the all-forums screen. A row opens the board, its follow
 * button collects or uncollects it, and the last row is a "more" button shown while the parent
 * has more pages. Follows and "more" are reported to the handler (what 1 and 2, as
 * Forum_AllActivity defines them).
 */
public class ChildForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    private ThreadApi<SimpleReplyEntity> threadApi = new ThreadApi<>();
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums = new ArrayList<>();
    /**
     * 1 shows the "more" row, 0 hides it.
     */
    private int showExtra = 0;
    /**
     * Optional; when set, it is applied to the "more" button each time the last row is bound.
     */
    private ButtonStateSetter buttonState;

    public ChildForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns type 1 only for the last position.
        if (viewType == 1) {
            return new LoadMoreViewHolder(inflater.inflate(R.layout.item_load_more_forum, parent, false));
        }
        return new ChildViewHolder(inflater.inflate(R.layout.item_child_forum, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        if (holder0 instanceof ChildViewHolder) {
            final ChildViewHolder holder = (ChildViewHolder) holder0;
            final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);
            // The + "" turns a null logo or name into the text "null" instead of throwing.
            ImageLoader2.loadResizedImage(holder.logoView, subforum.getLogo() + "", 200, 200);
            holder.nameView.setText(subforum.getName() + "");
            holder.favorView.setText(subforum.getFavors() + "");
            // Selected means followed; the value comes from the cached isfavor, which updateFavor
            // changes after a successful request.
            holder.followButton.setSelected(subforum.getIsfavor() == 1);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ForumPlateActivity.class);
                    intent.putExtra("fid", subforum.getFid() + "");
                    intent.putExtra("FNAME", subforum.getName() + "");
                    context.startActivity(intent);
                }
            });
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so a row that has
                    // moved reports its current index; updateFavor ignores a position outside the
                    // list, such as -1.
                    follow(holder.getAdapterPosition(), subforum);
                }
            });
        } else {
            LoadMoreViewHolder holder = (LoadMoreViewHolder) holder0;
            // The row stays in the count even when hidden; showExtra only toggles its visibility.
            holder.itemView.setVisibility(showExtra == 1 ? View.VISIBLE : View.GONE);
            if (buttonState != null) {
                buttonState.apply(holder.loadMoreButton);
            }
            // Message 2 carries no data, only the request for more.
            holder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Sends the opposite of the row's follow state and, on success, reports the new state.
     */
    private void follow(final int position, ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum) {
        // Any isfavor other than 0 counts as followed. Example: isfavor 1 sends 0 (unfollow), and
        // isfavor 0 sends 1.
        final int requestedState = subforum.getIsfavor() == 0 ? 1 : 0;
        threadApi.collectForum(subforum.getFid(), requestedState, new HttpCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    msg.arg2 = requestedState;
                    handler.sendMessage(msg);
                    updateFavor(position, requestedState);
                } else {
                    // A non-zero ret leaves the row unchanged and shows the server's text.
                    Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the "more" row, present even with no sub-forums, so an empty list still
        // has one item.
        return subforums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 sub-forums the count is 4, so only position 3 gets type 1.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    public void addSubForums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> list) {
        // A null list adds nothing but still refreshes every row.
        if (list != null) {
            subforums.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // The "more" row and its showExtra setting survive a clear.
        subforums.clear();
        notifyDataSetChanged();
    }

    public void setShowExtra(int showExtra) {
        this.showExtra = showExtra;
        // Only the last row is rebound, since it is the only one that reads showExtra.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Applies the setter to the "more" button now and on every later bind.
     */
    public void setButtonState(ButtonStateSetter setter) {
        this.buttonState = setter;
        notifyItemChanged(getItemCount() - 1);
    }

    public void updateFavor(int position, int isfavor) {
        // Out-of-range positions are ignored, so a stale or -1 position cannot throw.
        if (position >= 0 && position < subforums.size()) {
            subforums.get(position).setIsfavor(isfavor);
            notifyItemChanged(position);
        }
    }

    /**
     * Lets the owner change the "more" button directly; it is called again on every bind of that
     * row.
     */
    public interface ButtonStateSetter {
        void apply(Button button);
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        Button loadMoreButton;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreButton = (Button) itemView.findViewById(R.id.btn_load_more_forum);
        }
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logoView;
        TextView nameView;
        TextView favorView;
        ImageButton followButton;

        ChildViewHolder(View itemView) {
            super(itemView);
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.img_forum);
            nameView = (TextView) itemView.findViewById(R.id.child_forum_title);
            favorView = (TextView) itemView.findViewById(R.id.tv_forum_num);
            followButton = (ImageButton) itemView.findViewById(R.id.img_btn_follow);
        }
    }
}
