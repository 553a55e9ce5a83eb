/*
 * Lists a forum's pinned posts, showing only the first limit of them plus a trailing
 * expand/collapse row when there are more than limit. itemCount is kept apart from the data:
 * addTopped sets it from the list size and the limit, and expand and collapse switch it between
 * all posts plus the toggle row and limit posts plus the toggle row. getItemViewType marks the
 * last position as the toggle row whenever the list is longer than limit, and tapping that row
 * calls expand or collapse according to expanded. Tapping a post opens PostActivity with its tid.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.entity.forum.ForumListActivityEntity.DataEntity.Topped;
import com.pelmevex.app76899.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子置顶帖adapter
 */
public class ForumTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<Topped> topped;

    /**
     * How many posts show while collapsed; each addTopped call overwrites it.
     */
    private int limit;
    /**
     * The number of rows RecyclerView sees, kept in step by addTopped, expand and collapse rather
     * than derived from topped.
     */
    private int itemCount = 0;
    /**
     * Chooses the toggle row's text and arrow, and whether its click collapses or expands.
     */
    private boolean expanded = false;
    private Context context;

    public ForumTopAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        topped = new ArrayList<>();
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a post row and 0 is the toggle row.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_forumlist_top_detail, parent, false);
            TopHolder holder = new TopHolder(view);
            return holder;
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_more_top_item, parent, false);
            MoreHolder holder = new MoreHolder(view);
            return holder;

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopHolder) {
            TopHolder topHolder = (TopHolder) holder;
            // Prefixing "" shows a null subject as the text "null".
            topHolder.titleView.setText("" + topped.get(position).getSubject());
            topHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PostActivity.class);
                    // The position captured at bind time picks the post whose tid is passed as a
                    // string extra.
                    intent.putExtra("tid", "" + topped.get(position).getTid());
                    context.startActivity(intent);}
            });
        }else if (holder instanceof MoreHolder) {
            MoreHolder moreHolder = (MoreHolder) holder;
            // The toggle row is filled in only while there are more posts than the limit.
            if (topped.size() > limit) {
                // 箭头图片以资源id拼成res://地址
                String uriPrefix = "res://" + context.getPackageName() + "/";
                String imgUri;
                // Expanded shows the collapse text with one arrow image, collapsed shows the
                // expand text with another; either arrow is requested at 50 by 50.
                if (expanded) {
                    moreHolder.textView.setText(context.getString(R.string.plate_collapse));
                    imgUri = uriPrefix + "2131558856";
                } else {
                    moreHolder.textView.setText(context.getString(R.string.plate_expand));
                    imgUri = uriPrefix + "2131558882";
                }
                ImageLoader2.loadResizedImage(moreHolder.arrowIcon, imgUri, 50, 50);
                moreHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (expanded) {
                            collapse();
                        } else {
                            expand();
                        }
                    }
                });
            } else {
                // When every post fits within the limit, the toggle row's root is hidden.
                moreHolder.root.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with limit 3 and five posts, collapsed gives itemCount 4 with posts at 0 to
        // 2 and the toggle at 3; expanded gives itemCount 6 with posts at 0 to 4 and the toggle at
        // 5.
        if(topped.size() > limit&&(position+1)==getItemCount()){
            return 0;
        }
        return 1;
    }

    public class MoreHolder extends RecyclerView.ViewHolder{
        View root;
        TextView textView;
        SimpleDraweeView arrowIcon;
        public MoreHolder(View view) {
            super(view);
            root=view;
            textView=(TextView)view.findViewById(R.id.tv_view_more);
            arrowIcon=(SimpleDraweeView) view.findViewById(R.id.img_down);
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder{
        View root;
        TextView titleView;

        public TopHolder(View view) {
            super(view);
            root=view;
            titleView=(TextView) view.findViewById(R.id.tv_top_title);
        }
    }

    /**
     * 添加数据
     */
    public void addTopped(List<Topped> list, int limit) {
        // Appends to the existing posts rather than replacing them, then recomputes the row count
        // from the whole list and the new limit in its collapsed shape.
        topped.addAll(list);
        this.limit = limit;

        if (topped.size()== 0) {
            itemCount = 0;
        } else if (topped.size() > this.limit) {
            // For example, five posts with limit 3 give 4 rows (three posts and the toggle); two
            // posts with limit 3 give 2 rows and no toggle.
            itemCount = this.limit  +1;
        } else {
            itemCount = topped.size();
        }
        notifyDataSetChanged();
    }

    /**
     * 展开
     */
    public void expand() {
        // All posts plus the toggle row, so the toggle moves to the end of the full list.
        itemCount = topped.size() + 1;
        expanded = true;
        notifyDataSetChanged();
    }

    /**
     * 收起
     */
    public void collapse() {
        // Back to limit posts plus the toggle row.
        itemCount = limit + 1;
        expanded = false;
        notifyDataSetChanged();
    }
}
