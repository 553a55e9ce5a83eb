/*
 * Lists viewing-history entries and keeps them in step with the stored history. Removing one row
 * or clearing all also deletes the matching records through DaoManager's history DAO. Each row
 * shows content, user name, time and reply count, and shows the like count only when it is not -1.
 * A tap opens the Pai detail screen or the post screen, according to the entry type.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.ViewHistoryItemEntity;
import com.pelmevex.app76899.util.EmojiTextUtils;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.greendao.ViewHistoryItemEntityDao;

import java.util.ArrayList;
import java.util.List;

public class ViewHistoryAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * setItems replaces this list with the caller's own list, so clearHistory and removeItem also
     * change the caller's list.
     */
    List<ViewHistoryItemEntity> items = new ArrayList<>();
    public ViewHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_history, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final ViewHistoryItemEntity item = items.get(position);
        itemViewHolder.content.setText(EmojiTextUtils.buildContentText(context,itemViewHolder.content,item.getContent()));
        itemViewHolder.numComment.setText(item.getNum_replay() + "");
        // A like count of -1 hides the like view; because rows are recycled, visibility is set on
        // both branches.
        if (item.getNum_like() != -1) {
            itemViewHolder.numLike.setVisibility(View.VISIBLE);
            itemViewHolder.numLike.setText(item.getNum_like() + "");
        } else {
            itemViewHolder.numLike.setVisibility(View.GONE);
        }
        itemViewHolder.time.setText(item.getTime());
        itemViewHolder.userName.setText(item.getUser_name());
        itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens PaiDetailActivity with an id extra, and type 1 opens PostActivity
                // with a tid extra, both built from the side id as a string; other types do
                // nothing.
                switch (item.getType()) {
                    case 0:
                        Intent paiIntent = new Intent(context, PaiDetailActivity.class);
                        paiIntent.putExtra("id", item.getSide_id() + "");
                        context.startActivity(paiIntent);
                        break;
                    case 1:
                        Intent postIntent = new Intent(context, PostActivity.class);
                        postIntent.putExtra("tid", item.getSide_id() + "");
                        context.startActivity(postIntent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ViewHistoryItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearHistory() {
        items.clear();
        // Deletes every stored history record, not only the ones currently shown.
        DaoManager.getViewHistoryDao().deleteAll();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Deletes every stored record whose side id equals this entry's, without detaching
        // entities already loaded. This runs before the list removal because it reads the entry at
        // position.
        DaoManager.getViewHistoryDao().queryBuilder().where(ViewHistoryItemEntityDao.Properties.Side_id.eq(Integer.valueOf(items.get(position).getSide_id()))).buildDelete().executeDeleteWithoutDetachingEntities();
        items.remove(position);
        // Only the removed row is notified, so rows below it shift without a full rebind.
        notifyItemRemoved(position);
    }

    /**
     * 浏览历史条目的viewHolder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.num_like)
        TextView numLike;
        @BindView(R.id.num_comment)
        TextView numComment;
        @BindView(R.id.container)
        LinearLayout container;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
