/*
 * Shows an information feed in which each entry's show mode picks its row layout, followed by one
 * footer row at the last position. setData replaces the internal list and appendData extends it;
 * both ignore null and redraw the whole list. Row taps go through ItemClickListener, which
 * navigates with ResourceUtil.jumpTo, reports advert clicks, and records the entry's uqid so the
 * row is redrawn as clicked. The footer shows one of four states set through setFooterState, and
 * its retry view calls the OnLoadMoreListener.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.home.InfoFlowEntity;
import com.pelmevex.app76899.util.AdStatisticsUtil;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.wedgit.infoflow.InfoFlowItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter extends RecyclerView.Adapter{

    //footer正在加载
    public static final int FOOTER_LOADING = 1;
    //没有更多
    public static final int FOOTER_NOMORE = 2;
    //加载失败
    public static final int FOOTER_AGAIN = 3;
    //加载更多
    public static final int FOOTER_LOADMORE = 4;


    /**
     * The footer type is 1000, which is none of the show-mode values below (0, 1, 4, 8, 9, 10,
     * 998), so it cannot clash with an entry layout.
     */
    public static final int FOOTER = 1000;

    // 定义一些不同类型标识常量
    //默认
    public static final int NORMAL_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int GIF_TYPE = 4;
    public static final int MONEY_TYPE = 10;
    public static final int PAIHEAD_TYPE = 8;
    public static final int PAIFOOT_TYPE = 9;
    public static final int HOMETOP_TYPE = 998;

    /**
     * The adapter's own list: setData and appendData copy entries into it, and getData returns it
     * itself.
     */
    private List<InfoFlowEntity> items = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;
    /**
     * Starts as loading, so the first footer bind shows the spinner.
     */
    private int footerState = FOOTER_LOADING;

    private OnLoadMoreListener listener;

    //存放已经被点过的UQIDs
    private List<Integer> clickedUqids = new ArrayList<>();

    public InfoFlowAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()){
            return FOOTER;
        }
        // The entry's show mode is used directly as the view type, so it has to be one of the type
        // constants handled in onCreateViewHolder.
        return items.get(position).getShow_mode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are picked by type. For example, show mode 8 (PAIHEAD_TYPE) inflates the
        // subject-head layout, and 998 builds HomeMainAdapter's top holder.
        if (viewType == NORMAL_TYPE){

            View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);
            return new InfoFlowItemViewHolder(view);

        }else if(viewType == VIDEO_TYPE){

            View view = inflater.inflate(R.layout.item_info_flow_mode_simple, parent, false);
            return new InfoFlowItemViewHolder(view);

        }else if(viewType == GIF_TYPE){


            View view = inflater.inflate(R.layout.item_info_flow_mode_multi, parent, false);
            return new InfoFlowItemViewHolder(view);

        }else if (viewType == MONEY_TYPE){

            View view = inflater.inflate(R.layout.item_info_flow_mode_banner, parent, false);
            return new InfoFlowItemViewHolder(view);

        }else if (viewType == PAIHEAD_TYPE){

            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_head, parent, false);
            return new InfoFlowItemViewHolder(view);

        }else if (viewType == PAIFOOT_TYPE){

            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_foot, parent, false);
            return new InfoFlowItemViewHolder(view);

        }else if (viewType == HOMETOP_TYPE){

            View view = inflater.inflate(R.layout.item_home_top, parent, false);
            return new HomeMainAdapter.HomeTopItemViewHolder(view);

        } else if (viewType == FOOTER){
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FooterViewHolder){

            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (footerState){
                case FOOTER_LOADING:    //正在加载
                    //显示正在加载的控件
                    footerViewHolder.progressView.setVisibility(View.VISIBLE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case FOOTER_AGAIN:      //加载失败
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case FOOTER_NOMORE:     //无更多
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case FOOTER_LOADMORE:   //加载更多
                    footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.againView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            // The retry tap calls the listener only if one is set; footerState is not checked
            // here.
            footerViewHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            });

        }else {
            //绑定item布局控件
            int type = getItemViewType(position);
            final InfoFlowEntity entity = items.get(position);
            boolean isClick = false;
            // clickedUqids gets one entry for each successful navigation from ItemClickListener,
            // so an entry tapped before is bound with isClick true.
            if (clickedUqids.contains(entity.getUqid())){
                isClick = true;
            }

            boolean showSeparation = true;
            //下一条为专题头时不显示分隔
            if (position < items.size() - 1) {
                InfoFlowEntity entity1 = items.get(position + 1);
                if (entity1.getShow_mode() == 8) {
                    showSeparation = false;
                }
            }

            InfoFlowItemViewHolder holder1 = (InfoFlowItemViewHolder) holder;

            // A new listener is attached on every bind, holding this entry and its bound position.
            holder1.getClickView().setOnClickListener(new ItemClickListener(entity,position));
            holder1.bind(context,type,isClick,entity,position,showSeparation);
        }
    }

    public void setData(List<InfoFlowEntity> entities) {
        if (entities != null) {
            items.clear();
            items.addAll(entities);
            // The list is replaced only when entities is not null; otherwise the current content
            // and display stay as they are.
            notifyDataSetChanged();
        }
    }

    public void appendData(List<InfoFlowEntity> entities) {
        if (entities != null) {
            // Appends and then redraws everything rather than a range, so the footer moves to the
            // new end.
            items.addAll(entities);
            notifyDataSetChanged();
        }
    }
    /**
     * 功能：设置footer的显示状态
     * 参数：1、正在加载
     * 2、没有更多了
     * 3、加载失败，点击重试
     * 4、点击加载更多
     */
    public void setFooterState(int footerState){
        this.footerState = footerState;
        //footer是最后一条
        notifyItemChanged(getItemCount()-1);
    }


    public List<InfoFlowEntity> getData() {
        // Returns the internal list itself. A caller that changes it has to notify the adapter.
        return items;
    }

    public static interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }



    static class FooterViewHolder extends RecyclerView.ViewHolder{
        //底部无更多
        TextView noMoreView;
        //加载失败
        TextView againView;
        //底部加载更多
        TextView loadMoreView;
        //footer的布局
        LinearLayout footerLayout;
        //正在加载动画
        ProgressBar  progressView;
        public FooterViewHolder(View view) {
            super(view);
            //底部无更多
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            //加载失败
            againView = (TextView) view.findViewById(R.id.tv_footer_again);
            //底部加载更多
            loadMoreView = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            //正在加载动画
            progressView = (ProgressBar) view.findViewById(R.id.pro_footer);
            //footer布局
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    public class ItemClickListener implements View.OnClickListener{
        private InfoFlowEntity entity;
        private int position = -1;
        public ItemClickListener(InfoFlowEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }
        @Override
        public void onClick(View view) {

            // lastClickTime is one field for the whole adapter, so a tap on any row within a
            // second of the previous tap on any row is dropped.
            if (isFastClick()) return;

            int toType = entity.getTo_type();
            // The jump target comes from the entry's to_type, to_id, to_url, is_skip and
            // direct_url. Only a true result counts the click.
            boolean isNavigate = ResourceUtil.jumpTo(context, toType,
                    entity.getTo_id(),  entity.getTitle(),
                    entity.getTo_url() + "", position,
                    entity.getIs_skip(), entity.getDirect_url());
            if (isNavigate) {
                // Only entries with a nonzero advert id report the click, sending the uqid as a
                // string.
                if (entity.getAdvert_id() != 0) {
                    AdStatisticsUtil.report(context, 0, "4_2", String.valueOf(entity.getUqid()));
                }
                // The uqid is read from the item at the bound position. Rebinding that row makes
                // it pick up isClick as true.
                int uqid = items.get(position).getUqid();
                clickedUqids.add(uqid);
                notifyItemChanged(position);
            }

        }
    }

    /**
     * 处理快速点击
     */
    long lastClickTime = 0;
    /**
     * Returns true when 1000 ms or less have passed since the previous call, and stores the
     * current time either way. The first call compares against 0, so it returns false.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }
}
