/*
 * Shows forum theme types as tappable labels and highlights the entries whose select flag is set.
 * A tap marks that type selected and posts an IndexedLabel on the application bus, labelled
 * "THEME_CHANGE" and carrying the type id, so listeners elsewhere can react. setData replaces the
 * whole list and rebinds.
 */
package com.pelmevex.app76899.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.TypesBean;
import com.pelmevex.app76899.event.IndexedLabel;
import com.pelmevex.app76899.wedgit.TextSpaceView;

import java.util.ArrayList;
import java.util.List;

public class FilterThemeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TypesBean> types;

    public FilterThemeAdapter(Context context) {
        this.context = context;
        types = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_theme, parent, false);
        return new FilterThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterThemeViewHolder viewHolder = (FilterThemeViewHolder) holder;
        final TypesBean typesBean = types.get(position);
        viewHolder.nameView.setText(typesBean.getTypename());
        // Letter spacing is set on every bind.
        viewHolder.nameView.setSpacing(4.0F);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped entry's flag is set here. Other entries keep their flags, and no
                // rebind is triggered, so the highlight below changes only at the next bind, such
                // as after setData.
                typesBean.setSelect(true);
                IndexedLabel indexedLabel = new IndexedLabel();
                indexedLabel.setIndex(typesBean.getTypeid());
                indexedLabel.setLabel("THEME_CHANGE");
                MyApplication.getBus().post(indexedLabel);
            }
        });
        // Both branches set colour and background so that recycled views drop a previous
        // highlight. A background resource of 0 clears the background.
        if (typesBean.isSelect()) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
            viewHolder.itemView.setBackgroundResource(R.drawable.bg_radius_border);
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.itemView.setBackgroundResource(0);
        }
    }

    /**
     * Clears and refills the adapter's own list rather than keeping the caller's list object.
     */
    public void setData(List<TypesBean> types) {
        this.types.clear();
        this.types.addAll(types);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class FilterThemeViewHolder extends RecyclerView.ViewHolder {

        private TextSpaceView nameView;

        public FilterThemeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextSpaceView) itemView.findViewById(R.id.tv_name);
        }
    }
}
