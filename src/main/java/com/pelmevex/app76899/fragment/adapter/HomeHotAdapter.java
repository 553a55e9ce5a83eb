/*
 * Lists hot home items, each made of a header (time, title, cover image) above a nested vertical
 * list of body entries. One footer row follows that shows loading, no more data, or a retry
 * prompt. The item count is the data size plus one, and the last position is the footer. Tapping
 * the cover opens a screen chosen by the header's type. Tapping retry sends message 1 to the
 * handler given in the constructor, for the caller to handle. Callers add pages with insertData
 * and update the footer through setFooterState.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.Forum.PostActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.activity.Pai.PaiTagActivity;
import com.pelmevex.app76899.entity.home.HomeHotEntity;
import com.pelmevex.app76899.util.CameraLauncher;
import com.pelmevex.app76899.wedgit.FullyLinearLayoutManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class HomeHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    /**
     * Held by reference, so insertData and clearData change the caller's list.
     */
    private List<HomeHotEntity.DataEntity> dataList;

    private LayoutInflater inflater;

    /**
     * Receives an empty message with what = 1 each time the footer's retry view is tapped.
     */
    private Handler handler;

    /**
     * 1 means loading, 2 no more data, 3 load failed. It starts at 1, so a new list shows the
     * spinner. Any other value leaves the footer views as they were last set.
     */
    private int footerState = 1;

    //构造方法
    public HomeHotAdapter(Context context, List<HomeHotEntity.DataEntity> dataList, Handler handler){
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        //如果当前position为最后一条（数据总数基础上加1），则当前为footer
        if (position + 1 == getItemCount()){
            // The footer sits at position dataList.size(). With an empty list, position 0 is the
            // only row and it is the footer.
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0){
            View view = inflater.inflate(R.layout.item_homehot_adapter, parent, false);
            HotViewHolder homeTopViewHolder = new HotViewHolder(view);

            //设置RecyclerView的布局管理器
            FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // The layout manager is attached to the RecyclerView inside view, so the holder built
            // again from the same view below finds it already set.
            homeTopViewHolder.bodyList.setLayoutManager(fullyLinearLayoutManager);
            //设置默认的Item动画
            homeTopViewHolder.bodyList.setItemAnimator(new DefaultItemAnimator());

            return new HotViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotViewHolder){
            try {
                //实现绑定
                HotViewHolder viewHolder = (HotViewHolder) holder;

                // Only content rows reach this point, so position is always below dataList.size().
                final HomeHotEntity.DataEntity entity = dataList.get(position);
                //时间
                viewHolder.timeView.setText(""+entity.getPushtime());
                //标题
                viewHolder.titleView.setText(""+entity.getItems().getHeader().getNew_title());
                //图片
                ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse("" + entity.getItems().getHeader().getCover()))
                        .setResizeOptions(new ResizeOptions(200, 200))
                        .build();
                // The view's current controller is passed to the builder as the old one, and the
                // cover is requested resized to 200 by 200.
                PipelineDraweeController controller2 = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(viewHolder.coverView.getController())).setImageRequest(request2).build();
                viewHolder.coverView.setController(controller2);
                // A new nested adapter is created on every bind, built from this entry's body
                // list.
                HomeHotListAdapter homeHotListAdapter = new HomeHotListAdapter(context, entity.getItems().getBody());
                viewHolder.bodyList.setAdapter(homeHotListAdapter);

                viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type is read when the tap happens. 1 opens a post by tid, 2 a detail
                        // screen by id, 3 a link, and 4 a topic by tag_id; any other value does
                        // nothing. The data id is passed as a string.
                        int type = entity.getItems().getHeader().getType();
                        switch (type){
                            case 1://帖子
                                Intent intentPost = new Intent(context, PostActivity.class);
                                intentPost.putExtra("tid",""+entity.getItems().getHeader().getDataid());
                                context.startActivity(intentPost);
                                break;
                            case 2:
                                Intent intentPai = new Intent(context, PaiDetailActivity.class);
                                intentPai.putExtra("id",""+entity.getItems().getHeader().getDataid());
                                context.startActivity(intentPai);
                                break;
                            case 3://链接
                                CameraLauncher.openLink(context, entity.getItems().getHeader().getUrl(),null);
                                break;
                            case 4://话题
                                Intent tagIntent = new Intent(context, PaiTagActivity.class);
                                tagIntent.putExtra("tag_id",""+entity.getItems().getHeader().getDataid());
                                context.startActivity(tagIntent);
                                break;
                            default:
                                break;
                        }

                    }
                });

            }catch (Exception e){
                // A failure while filling the row is printed, and the row keeps whatever was set
                // before the failure.
                e.printStackTrace();
            }

        }else {
            // Exactly one of the three footer views is made visible for each known state.
            switch (footerState){
                case 1://正在加载
                    //可见
                    ((FooterViewHolder)holder).progressView.setVisibility(View.VISIBLE);
                    ((FooterViewHolder)holder).againView.setVisibility(View.GONE);
                    ((FooterViewHolder)holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 2://没有更多
                    //可见
                    ((FooterViewHolder)holder).progressView.setVisibility(View.GONE);
                    ((FooterViewHolder)holder).againView.setVisibility(View.GONE);
                    ((FooterViewHolder)holder).noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3://加载失败
                    //可见
                    ((FooterViewHolder)holder).progressView.setVisibility(View.GONE);
                    ((FooterViewHolder)holder).againView.setVisibility(View.VISIBLE);
                    ((FooterViewHolder)holder).noMoreView.setVisibility(View.GONE);
                    break;


            }

            ((FooterViewHolder)holder).againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //添加加载下一页的方法
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return dataList.size() + 1;
    }

    public void insertData(List<HomeHotEntity.DataEntity> entities,int position) {
        // position is taken as one past the target index, counting the footer. With 5 entries,
        // getItemCount() is 6, and insertData(list, 6) inserts at index 5, just before the footer.
        // position must be at least 1, since 0 would give index -1 and ArrayList.addAll throws for
        // that.
        dataList.addAll(position - 1, entities);
        notifyItemRangeInserted(position - 1, entities.size());
    }
    public void clearData(){
        dataList.clear();
        // The footer remains after clearing, because the count is still size + 1.
        notifyDataSetChanged();
    }

    /**
     * 功能：设置footer的显示状态
     * 参数：1、正在加载
     * 2、没有更多了
     * 3、加载失败，点击重试
     */
    public void setFooterState(int footerState){
        this.footerState = footerState;
        // Only the footer is rebound, which applies the new visibility without redrawing the
        // entries.
        notifyItemChanged(getItemCount() - 1);
    }

    static class HotViewHolder extends RecyclerView.ViewHolder{
        TextView timeView;
        TextView titleView;
        SimpleDraweeView coverView;
        /**
         * Nested list of body entries, filled by a HomeHotListAdapter on each bind.
         */
        RecyclerView bodyList;

        public HotViewHolder(View view) {
            super(view);
                timeView = (TextView) view.findViewById(R.id.tv_hot_time);
                titleView = (TextView) view.findViewById(R.id.tv_hot_title);
                coverView = (SimpleDraweeView) view.findViewById(R.id.hot_simpleDraweeView);
                bodyList = (RecyclerView) view.findViewById(R.id.hot_recyclerview);

        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder{
        //底部无更多
        TextView noMoreView;
        //加载失败
        TextView againView;
        //正在加载动画
        ProgressBar progressView;
        public FooterViewHolder(View view) {
            super(view);
            //底部无更多
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            //加载失败
            againView = (TextView) view.findViewById(R.id.tv_footer_again);
            //正在加载动画
            progressView = (ProgressBar) view.findViewById(R.id.pro_footer);
        }
    }
}
