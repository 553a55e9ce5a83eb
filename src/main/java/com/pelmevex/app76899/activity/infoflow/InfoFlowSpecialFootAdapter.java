/*
 * Adds a single footer row to a special-topic block. It inflates the footer layout into a
 * BannerViewHolder, sets a fixed label on the subject text, and makes the whole row open the topic
 * entity's target with the entity's login requirement.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.infoflow3.BannerViewHolder;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.pelmevex.app76899.util.ResourceUtil;

public class InfoFlowSpecialFootAdapter extends BaseDelegateAdapter {

    private Context context;

    private InfoFlowSpecialEntity entity;

    public InfoFlowSpecialFootAdapter(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns a new LinearLayoutHelper on every call rather than a cached one.
        return new LinearLayoutHelper();
    }

    public BannerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_foot, parent, false);
        return new BannerViewHolder(v);
    }

    /**
     * Takes a BaseViewHolder because bindItem casts to that type, so the holder returned by
     * createItemHolder has to be one.
     */
    public void bindItemHolder(final BaseViewHolder holder, final int position, int offsetTotal) {
        // The listener is set on the holder's root view, so a tap anywhere on the footer opens the
        // target.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResourceUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
            }
        });

        // The subject view is looked up on each bind, and the same fixed label is written every
        // time.
        TextView textView = (TextView) holder.findViewById(R.id.tv_subject);
        textView.setText("查看专题全部内容");
    }

    //=========================RecyclerView adapter func=========================
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItemHolder((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public Object getItem() {
        return getEntity();
    }

    public InfoFlowSpecialEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the entity holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1008;
    }
}
