/*
 * Plain RecyclerView adapter for recommended topics, each shown with an image, a #-wrapped name
 * and a description. setData replaces the item list and a placeholder flag in one call. While the
 * flag is true, every row hides its cover and blanks both texts but still loads its image and
 * keeps its tap handler. Once data arrives with the flag false, the full text appears.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.StaticUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicRecommendAdapter extends RecyclerView.Adapter {

    /**
     * True from construction until setData is called with false; it applies to all rows at once,
     * not per item.
     */
    private boolean placeholder = true;
    private Context context;
    private List<InfoFlowTopicRecommendEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;

    public TopicRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflater.inflate(R.layout.item_topic_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder viewHolder = (TopicViewHolder) holder;
        InfoFlowTopicRecommendEntity.ItemsBean item = items.get(position);
        // Placeholder rows still need an ItemsBean at this position, because the image and click
        // handler below read from it.
        if(placeholder){
            viewHolder.cover.setVisibility(View.GONE);
            viewHolder.topicName.setText("");
            viewHolder.topicDesc.setText("");
        }else{
            viewHolder.cover.setVisibility(View.VISIBLE);
            // The name is wrapped in hash marks; for example, "Travel" is shown as "#Travel#".
            viewHolder.topicName.setText("#"+item.getName()+"#");
            viewHolder.topicDesc.setText(item.getDesc());
        }


        loadImage(viewHolder.image, item.getImage());

        // Taps are ignored while ResourceUtil.isFastClick() returns true; otherwise the item's
        // direct target opens with its need_login value.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResourceUtil.isFastClick()) {
                    return;
                }
                ResourceUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });

    }

    /**
     * Clears, copies and notifies in that order, so the flag and the rows it governs change in the
     * same refresh.
     */
    public void setData( List<InfoFlowTopicRecommendEntity.ItemsBean> data,boolean placeholder){
        this.placeholder = placeholder;
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }


    private void loadImage(SimpleDraweeView draweeView, String url) {
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        Drawable placeholder = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(placeholder);
        // Requested at 200 by 150. A null url reaches the loader as the text "null" because of the
        // string concatenation.
        ImageLoader2.load(draweeView, "" + url, 200, 150);
    }

    @Override
    public int getItemViewType(int position) {
        return 1004;
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout root;
        SimpleDraweeView image;
        TextView topicName;
        TextView topicDesc;
        View cover;
        public TopicViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_root);
            image = itemView.findViewById(R.id.simpleDraweeView);
            topicName = itemView.findViewById(R.id.tv_topic_name);
            topicDesc = itemView.findViewById(R.id.tv_topic_desc);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
