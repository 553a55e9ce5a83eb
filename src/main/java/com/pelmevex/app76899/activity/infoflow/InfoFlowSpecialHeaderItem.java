/*
 * A one-row vlayout delegate that shows a special topic's image, title and description from the
 * entity given at construction. A tap on the row hands the entity's direct and need-login value to
 * ResourceUtil.openDirect. It reports a fixed view type of 1007, so its rows are never mixed up
 * with other delegates' holders.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;

/**
 * One-row header above a special topic's modules: its picture, title and description. Tapping it
 * opens the topic's target; InfoFlowSpecialFootAdapter closes the topic.
 */
public class InfoFlowSpecialHeaderItem extends BaseDelegateAdapter<InfoFlowSpecialEntity, BaseViewHolder> {

    private Context context;
    /**
     * Set only in the constructor and never replaced, so showing another topic needs a new
     * instance.
     */
    private InfoFlowSpecialEntity entity;

    public InfoFlowSpecialHeaderItem(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_head, parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, int offset) {
        ImageLoader2.loadImage((SimpleDraweeView) holder.getView(R.id.sdv_image), entity.getImage() + "");
        // A null title or description shows as empty text.
        holder.setText(R.id.tv_title, entity.getTitle() == null ? "" : entity.getTitle());
        holder.setText(R.id.tv_desc, entity.getDesc() == null ? "" : entity.getDesc());
        // Set on the whole row, so a tap anywhere on the header opens the target.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
            }
        });
    }

    @Override
    public InfoFlowSpecialEntity getItem() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Always one header row per topic.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed view type for this header; the footer uses 1008.
        return 1007;
    }
}
