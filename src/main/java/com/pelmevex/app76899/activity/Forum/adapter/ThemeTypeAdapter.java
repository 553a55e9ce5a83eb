/*
 * Binds each TypesBean to a label whose colours follow its isSelect flag, and passes taps, with
 * the label view and its position, to an optional listener. Selection lives in the TypesBean list
 * the caller shares, so labels redraw from it only when they are rebound.
 */
package com.pelmevex.app76899.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.entity.forum.TypesBean;
import com.pelmevex.app76899.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

/**
 * A horizontal row of theme labels on the publish screen. The item view is the label itself,
 * which the click listener receives and restyles.
 */
public class ThemeTypeAdapter extends RecyclerView.Adapter<ThemeTypeAdapter.ThemeViewHolder> {

    private Context context;
    private List<TypesBean> types;
    private OnItemClickListener onItemClickListener;

    public ThemeTypeAdapter(Context context, List<TypesBean> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThemeViewHolder holder, int position) {
        TypesBean item = types.get(position);
        holder.labelView.setText(item.getTypename());
        // Same colours the publish screen sets when a label is tapped.
        if (item.isSelect()) {
            // Each branch sets both text colour and background, so a recycled label never keeps
            // the other state's look.
            holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.color_vice));
            holder.labelView.setBackgroundResource(R.drawable.label_selected_themecolor);
        } else {
            holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.label_unselected));
            holder.labelView.setBackgroundResource(R.drawable.label_unselected);
        }
        // The listener sits on the label, which is also the item view, so the view passed on is
        // the label itself.
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        SingleLabelTextView labelView;

        ThemeViewHolder(View itemView) {
            super(itemView);
            // The root of item_theme_type must be a SingleLabelTextView, since it is cast
            // directly.
            labelView = (SingleLabelTextView) itemView;
        }
    }
}
