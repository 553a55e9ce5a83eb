/*
 * Renders a list of topic entries followed by one load-more footer row, with sticky section
 * headers. The adapter keeps a reference to the list given to its constructor, and addTopics,
 * clearTopics and removeTopic change that same list. Each row's view type comes from its entity
 * type: type 1 uses the created-topic layout, any other type uses the followed-topic layout, and
 * the last position is always the footer. The footer shows whichever state setTabType last set.
 * Its retry view sends message 1 to the handler supplied by the caller.
 */
package com.pelmevex.app76899.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.entity.pai.PaiMyTopicActivityEntity;
import com.pelmevex.app76899.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * Shows created topics, then followed topics, plus one trailing footer row. Sticky headers group
 * rows by the entity type that getHeaderId(int) returns.
 */
public class PaiMyTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {//粘性头接口
    private LayoutInflater inflater;//加载item布局
    private Context context;
    private List<PaiMyTopicActivity_AdapterEntity> topicList;
    /**
     * Footer state: 1 shows the spinner, 2 shows the no-more text, 3 shows the retry text; any
     * other value leaves the footer views as they were. It starts in the loading state.
     */
    private int tabType = 1;//加载更多状态
    /**
     * Receives an empty message with what = 1 when the footer's retry view is tapped.
     */
    private Handler handler;//用于刷新  状态的处理器

    public PaiMyTopicAdapter(Context context, List<PaiMyTopicActivity_AdapterEntity> mytopicList, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topicList = mytopicList;
    }

    @Override
    public long getHeaderId(int position) {//头id

        try {
            // Header ids group rows: a topic row uses its entity type and the footer position (==
            // list size) uses 1000, so the footer never joins a topic section. Example: types
            // [1,1,2] give ids 1,1,2 and 1000 for the footer. With an empty list the footer at
            // position 0 gets the default 2, and any exception also returns 2.
            int type = 2;
            if (this.topicList != null && !this.topicList.isEmpty() && position < topicList.size())
                type = topicList.get(position).getType();
            if (this.topicList != null && !this.topicList.isEmpty() && position == topicList.size())
                type = 1000;
            return type;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pai_mytopic_head, parent, false);


        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        //正常头数据
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // Types 1 and 2 set the views back to visible because a header holder may be reused after
        // an earlier bind hid it; other types hide the whole root.
        if (this.topicList != null && !this.topicList.isEmpty() && position < topicList.size()) {
            switch (topicList.get(position).getType()) {
                case 1://我创建的话题
                    headerViewHolder.rootLayout.setVisibility(View.VISIBLE);
                    headerViewHolder.headerLayout.setVisibility(View.VISIBLE);
                    headerViewHolder.titleView.setText("我创建的" + ResourceUtil.getString(R.string.topic_name));
                    break;
                case 2://我关注的话题
                    headerViewHolder.rootLayout.setVisibility(View.VISIBLE);
                    headerViewHolder.headerLayout.setVisibility(View.VISIBLE);
                    headerViewHolder.titleView.setText("我关注的" + ResourceUtil.getString(R.string.topic_name));
                    break;
                default://无数据，隐藏头
                    headerViewHolder.rootLayout.setVisibility(View.GONE);
                    break;

            }
        }
        //脚头数据
        if (this.topicList != null && !this.topicList.isEmpty() && position == topicList.size()) {
            headerViewHolder.rootLayout.setVisibility(View.GONE);
            headerViewHolder.titleView.setVisibility(View.GONE);
            headerViewHolder.headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType values come from getItemViewType: 0 is a created topic, 1 is a followed topic,
        // and anything else is the footer.
        if (viewType == 0) {//我创建的话题
            View view = inflater.inflate(R.layout.item_pai_mytopic_my, parent, false);
            return new MyTopicViewHolder(view);
        } else if (viewType == 1) {//关注的其他人的话题
            View view = inflater.inflate(R.layout.item_pai_mytopic_follow, parent, false);
            return new FollowTopicViewHolder(view);
        } else {//实际就是 加载更多 的脚item
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyTopicViewHolder) {//我创建的话题

            MyTopicViewHolder myViewHolder = (MyTopicViewHolder) holder;
            // The entity is read at bind time, and the click listener below captures this object,
            // not the position.
            final PaiMyTopicActivity_AdapterEntity entity = topicList.get(position);

            // The "" + prefix turns a null field into the text "null" instead of throwing.
            ImageLoader2.loadImage(myViewHolder.iconView, "" + entity.getIcon(), 100, 100);
            myViewHolder.descView.setText("" + entity.getNum_str());
            myViewHolder.nameView.setText("" + entity.getName());

            myViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the tag screen, passing the topic id and name as strings.
                    Intent intent = new Intent(context, PaiTagActivity.class);
                    intent.putExtra("tag_id", "" + entity.getId());
                    intent.putExtra("tag_name", "" + entity.getName());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FollowTopicViewHolder) {//关注其他话题

            FollowTopicViewHolder followViewHolder = (FollowTopicViewHolder) holder;
            final PaiMyTopicActivity_AdapterEntity entity = topicList.get(position);

            ImageLoader2.loadImage(followViewHolder.iconView, "" + entity.getIcon(), 100, 100);
            followViewHolder.descView.setText("" + entity.getNum_str());
            followViewHolder.nameView.setText("" + entity.getName());

            followViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PaiTagActivity.class);
                    intent.putExtra("tag_id", "" + entity.getId());
                    intent.putExtra("tag_name", "" + entity.getName());
                    // Followed rows also pass a flag of 1 and the adapter position captured when
                    // this row was bound.
                    intent.putExtra("pai_follow_topic", 1);
                    intent.putExtra("pai_follo_topic_item_position",position);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

            //加载更多状态,先引用，再设置可见状态
            switch (this.tabType) {
                case 1://加载中
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2://加载完成
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3://加载失败
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            //重新尝试点击监听器
            footerViewHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Always one more than the list, so an empty list still shows one row: the footer.
        return topicList.size()+1;//list大小+脚item
    }

    @Override
    public int getItemViewType(int position) {

        // The footer check comes first so that topicList.get is never called with index == size;
        // after it, type 1 maps to 0 and every other type maps to 1.
        if ((position + 1) == this.getItemCount()) {
            return 2;
        } else if (topicList.get(position).getType() == 1) {
            return 0;
        } else {

            return 1;
        }
    }

    /**
     * MyTopicViewHolder and FollowTopicViewHolder look up the same view ids and differ only in the
     * layout they are inflated from.
     */
    static class MyTopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        TextView descView;
        RelativeLayout itemLayout;

        public MyTopicViewHolder(View view) {
            super(view);
            iconView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            descView = (TextView) view.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rel_item_topic);


        }

    }

    static class FollowTopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        TextView descView;
        RelativeLayout itemLayout;//item 整体

        public FollowTopicViewHolder(View view) {
            super(view);
            iconView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            descView = (TextView) view.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rel_item_topic);


        }

    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;//根加载更多布局
        TextView noMoreView;//无更多帖可显示
        TextView againView;//再次加载
        ProgressBar progressBar;//进度条


        public FooterViewHolder(View view) {
            super(view);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) view.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);//根加载更多布局
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;//头标题
        LinearLayout rootLayout;//整个根布局
        LinearLayout headerLayout;//根头频道布局

        public HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_head);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);//整个根布局
            headerLayout = (LinearLayout) view.findViewById(R.id.ll_header);//根头频道布局
        }

    }

    //添加话题数据
    public void addTopics(List<PaiMyTopicActivityEntity.DataEntity.MyCreatedTopicsEntity> myCreateopicslist,
                          List<PaiMyTopicActivityEntity.DataEntity.MyFollowedTopicsEntity> myFollowTopicslist,
                          int page) {

        // The insert starts at the old size. Example: 3 rows, then 2 created plus 4 followed
        // topics give start 3 and count 6, so rows 3–8 are inserted and the footer moves to
        // position 9. If both lists are null or empty the count is 0.
        int start = topicList.size();
        if (myCreateopicslist != null && !myCreateopicslist.isEmpty()) {//加入我创建的话题

            // addAll onto the adapter-entity list compiles only because both topic entity types
            // are subtypes of PaiMyTopicActivity_AdapterEntity.
            topicList.addAll(myCreateopicslist);
        }
        if (myFollowTopicslist != null && !myFollowTopicslist.isEmpty()) {//加入我关注的话题

            topicList.addAll(myFollowTopicslist);
        }
        notifyItemRangeInserted(start, topicList.size() - start);
    }

    //清空话题数据
    public void clearTopics() {

        // After clearing, the footer remains as the only row.
        topicList.clear();
        notifyDataSetChanged();

    }

    //删除单个话题
    public void removeTopic(int position) {
        // Removes by list index, so the footer position (== size) or any out-of-range value throws
        // IndexOutOfBoundsException.
        topicList.remove(position);
        notifyDataSetChanged();

    }

    /**
     * Only the footer row is refreshed, since getItemCount() - 1 is always the footer position.
     */
    public void setTabType(int taptype) {
        this.tabType = taptype;
        //脚item位于最后一个位置
        notifyItemChanged(getItemCount() - 1);
    }

}
