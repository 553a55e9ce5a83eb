/*
 * Feeds a board's thread list to a RecyclerView as one flat sequence: the topped entries in
 * toppeds, then the caller's shared thread list, then one footer row that is always last.
 * getItemViewType and onBindViewHolder map positions to these sections using toppeds.size() as the
 * offset. Because of that offset, both lists must change only through the methods here or be
 * followed by a notify call. The owning screen drives paging with addData, setTopData and
 * setFooterState, and learns of retries through its Handler. Topped and normal rows reuse the
 * thread layout; topped rows hide the avatar and blank the author and info.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.entity.forum.ForumListActivityEntity;
import com.pelmevex.app76899.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread list of a board: its topped threads first, then the threads, then a footer. A tap opens
 * the thread; the footer's retry sends message 1 to the handler.
 */
public class ForumThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types. Topped and thread rows share ThreadViewHolder and differ only in how
     * onBindViewHolder fills them.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_THREAD = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private Handler handler;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threads;
    /**
     * Owned by the adapter and never null; setTopData refills it. threads, by contrast, is the
     * caller's own list.
     */
    private List<ForumListActivityEntity.DataEntity.Topped> toppeds = new ArrayList<>();
    /**
     * Read only in onBindViewHolder to pick which footer view to show; any other value hides all
     * three.
     */
    private int footerState = 1; // 1 加载更多，2 没有更多，3 重新加载
    private int listType;

    /**
     * The thread list is shared with the caller. listType is the kind of list the caller shows:
     * 2 (the replied and the hot lists) shows when a thread last got a reply, the others when it
     * was posted.
     */
    public ForumThreadAdapter(Context context, List<ForumListActivityEntity.DataEntity.ThreadEntity> threads,
                              Handler handler, int listType) {
        this.context = context;
        this.threads = threads;
        this.handler = handler;
        this.listType = listType;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so with no threads and no topped entries the only row,
        // position 0, is still the footer. Example: 2 topped and 3 threads give 6 rows: 0–1
        // topped, 2–4 threads, 5 footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return position < toppeds.size() ? TYPE_TOP : TYPE_THREAD;
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, which is present even when both lists are empty.
        return toppeds.size() + threads.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Topped and thread rows both get ThreadViewHolder; only the footer has its own layout.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return new ThreadViewHolder(inflater.inflate(R.layout.item_forum_thread, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(footerState == 1 ? View.VISIBLE : View.GONE);
            footer.noMoreView.setVisibility(footerState == 2 ? View.VISIBLE : View.GONE);
            footer.againView.setVisibility(footerState == 3 ? View.VISIBLE : View.GONE);
            // The retry listener is set again on every bind; what message 1 does is up to the
            // handler's owner.
            footer.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
            return;
        }
        ThreadViewHolder row = (ThreadViewHolder) holder;
        final int tid;
        // Topped rows index toppeds directly because they occupy the first positions.
        if (getItemViewType(position) == TYPE_TOP) {
            ForumListActivityEntity.DataEntity.Topped topped = toppeds.get(position);
            tid = topped.getTid();
            // Holders are recycled between topped and thread rows, so each branch sets every view
            // to keep a previous binding from showing through.
            row.avatarView.setVisibility(View.GONE);
            row.subjectView.setText("[置顶] " + topped.getSubject());
            row.authorView.setText("");
            row.infoView.setText("");
        } else {
            // Thread rows are offset by the topped count: with 2 topped rows, position 4 reads
            // threads.get(2).
            ForumListActivityEntity.DataEntity.ThreadEntity thread = threads.get(position - toppeds.size());
            tid = thread.getTid();
            row.avatarView.setVisibility(View.VISIBLE);
            // The + "" turns a null icon, subject or author into the text "null" rather than
            // passing null on.
            ImageLoader2.loadImage(row.avatarView, thread.getIcon() + "");
            row.subjectView.setText(thread.getSubject() + "");
            row.authorView.setText(thread.getAuthor() + "");
            // Only listType 2 shows the last-reply date with its label; other lists show the raw
            // post date.
            String time = listType == 2 ? "最后回复 " + thread.getLastdate() : thread.getPostdate() + "";
            row.infoView.setText(time + "  " + thread.getHits() + "浏览  " + thread.getReplies() + "回复");
        }
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostActivity.class);
                // The id goes out as a String extra, not an int.
                intent.putExtra("tid", "" + tid);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows at most limit topped threads above the list.
     */
    public void setTopData(List<ForumListActivityEntity.DataEntity.Topped> list, int limit) {
        // Clearing first means a null list removes all topped rows; a limit of zero or less does
        // the same.
        toppeds.clear();
        if (list != null) {
            for (int i = 0; i < list.size() && i < limit; i++) {
                toppeds.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void addData(List<ForumListActivityEntity.DataEntity.ThreadEntity> list) {
        if (list != null) {
            // Appends to the caller's own list, so the caller sees the new threads too; a null
            // page only refreshes the view.
            threads.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        toppeds.clear();
        // Also empties the caller's list, since threads is that same list.
        threads.clear();
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer is rebound; getItemCount() - 1 is always its position.
        notifyItemChanged(getItemCount() - 1);
    }

    static class ThreadViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView subjectView;
        TextView authorView;
        TextView infoView;

        ThreadViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            subjectView = (TextView) itemView.findViewById(R.id.tv_subject);
            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreView;
        TextView againView;

        FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
