/*
 * Shows a list of sub-forums in a RecyclerView, followed by one extra last row that holds a
 * load-more button. Callers fill the list with addSubforums, empty it with clear, and choose
 * whether the last row is visible with setMode; each of these calls redraws the whole list.
 * Tapping a sub-forum row passes its fid, name, is_sort and type to the OnForumClickListener.
 * Tapping load-more first sends a message with what=2 to the Handler given at construction, then
 * calls the OnLoadMoreListener with the button.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.ResultAllForumEntity;
import com.pelmevex.app76899.entity.forum.ThemeTypeEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级版块列表适配器，末尾带查看更多按钮
 */

public class ChildForumAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only when the last row is bound: 1 shows it and wires its button, 0 hides it with GONE,
     * and any other value leaves its visibility as it was from an earlier bind.
     */
    private int mode = 0; //查看更多模式：0为普通，1为FooterView
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Starts empty and is owned by the adapter; callers add to it only through addSubforums, and
     * clear empties it.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums;
    OnForumClickListener forumClickListener; //二级版块点击事件
    OnLoadMoreListener loadMoreListener; //查看更多版块事件

    public ChildForumAdapter2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.subforums = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is given only to the last position (see getItemViewType), so every other
        // position inflates a sub-forum row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_child_forum, parent, false);
            ChildViewHolder holder1 = new ChildViewHolder(view);
            return holder1;
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_load_more_forum, parent, false);
            LoadMoreViewHolder holder2 = new LoadMoreViewHolder(view);
            return holder2;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        try {
            if (holder0 instanceof ChildViewHolder) {
                ChildViewHolder holder = (ChildViewHolder) holder0;
                // Captured as final so the click listener below reads the fid, name, is_sort and
                // type of this exact entry when tapped, not of whatever the holder shows later.
                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);
                // Appending "" turns a null logo or name into the text "null" instead of passing
                // null on; the image is requested at 200 by 200.
                ImageLoader2.loadResizedImage(holder.logoView, subforum.getLogo() + "",200, 200);
                holder.nameView.setText(subforum.getName() + "");
                holder.favorView.setText(subforum.getFavors() + "");


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fid = subforum.getFid();
                        String fname = subforum.getName();
                        int is_sort = subforum.getIs_sort();
                        ThemeTypeEntity type = subforum.getType();
                        if (forumClickListener != null) {
                            forumClickListener.onForumClick(fid, fname, is_sort, type);
                        }
                    }
                });
            } else if (holder0 instanceof LoadMoreViewHolder) {
                final LoadMoreViewHolder holder = (LoadMoreViewHolder) holder0;
                // The footer view holder is reused across binds, so both branches must set
                // visibility explicitly; setMode forces this rebind through notifyDataSetChanged.
                if (mode == 1) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Handler message goes out before the listener call, and it is
                            // sent whether or not a listener is set.
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMoreClick(holder.loadMoreButton);
                            }
                        }
                    });
                } else if (mode == 0) {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换列表显示模式方法
     *
     * @param modeMsg 0为普通，1为FooterView
     */
    public void setMode(int modeMsg) {
        // The footer's look depends on mode only at bind time, so the whole list is redrawn to
        // apply the new value at once.
        mode = modeMsg;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one more than the data: with 5 sub-forums the count is 6 and position 5 is the
        // load-more row; with none, position 0 is that row.
        return subforums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches only the final index, for example position 5 when the count is 6, so exactly one
        // row is of type 1.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    /**
     * 追加二级菜单
     *
     * @param sub
     */
    public void addSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> sub) {
        // Appends after the existing entries without removing duplicates; call clear first to
        // replace the list.
        subforums.addAll(sub);
        notifyDataSetChanged();
    }

    public void clear() {
        subforums.clear();
        notifyDataSetChanged();
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        Button loadMoreButton;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            loadMoreButton = (Button) itemView.findViewById(R.id.btn_load_more_forum);
        }
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView logoView;
        TextView nameView, favorView;
        ImageButton followButton;

        public ChildViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.img_forum);
            nameView = (TextView) itemView.findViewById(R.id.child_forum_title);
            favorView = (TextView) itemView.findViewById(R.id.tv_forum_num);
            followButton = (ImageButton) itemView.findViewById(R.id.img_btn_follow);
            // The follow button from the shared row layout is always hidden in this list.
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置查看更多版块事件
     *
     * @param listener
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 设置二级版块点击事件
     *
     * @param listener
     */
    public void setForumClickListener(OnForumClickListener listener) {
        forumClickListener = listener;
    }


    /**
     * 查看更多版块接口
     */
    public interface OnLoadMoreListener {
        void onLoadMoreClick(Button button);
    }

    /**
     * 二级版块点击事件
     */
    public interface OnForumClickListener {
        void onForumClick(String fid, String fname, int is_sort, ThemeTypeEntity type);
    }
}
