/*
 * A plain RecyclerView adapter for entrance rows. setData copies the list and redraws everything.
 * Each bind loads the row's icon, sets its title and attaches a click that passes the row's direct
 * and need-login value to ResourceUtil.openDirect.
 */
package com.pelmevex.app76899.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.pelmevex.app76899.util.ImageLoader2;
import com.pelmevex.app76899.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a user-entrance module (208): an icon and a title each, opening the row's direct.
 */
public class EntranceAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * The adapter's own list, never null; setData replaces its contents.
     */
    private List<InfoFlowUserSettingEntity.ItemsBean> items = new ArrayList<>();

    public EntranceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<InfoFlowUserSettingEntity.ItemsBean> list) {
        items.clear();
        // A null list just empties the adapter.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_entrance, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Final so the click listener keeps this row's item.
        final InfoFlowUserSettingEntity.ItemsBean item = items.get(position);
        ImageLoader2.loadImage((SimpleDraweeView) holder.getView(R.id.sdv_icon), item.getIcon() + "");
        // A null title shows as empty text.
        holder.setText(R.id.tv_title, item.getTitle() == null ? "" : item.getTitle());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
