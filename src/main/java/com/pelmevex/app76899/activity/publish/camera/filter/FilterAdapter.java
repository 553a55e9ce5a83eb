/*
 * Feeds the recorder's built-in filters into a RecyclerView through InfiniteAdapter, inflating one
 * item layout per row. Each row shows the filter's asset image and display name. The bound
 * position is used directly as an index into the filter array and is passed to the registered
 * listener on click.
 */
package com.pelmevex.app76899.activity.publish.camera.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.activity.publish.camera.CameraConfig;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.util.BitmapLoader;
import com.pelmevex.app76899.wedgit.camera.filter.InfiniteAdapter;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

import de.hdodenhof.circleimageview.CircleImageView;

public class FilterAdapter extends InfiniteAdapter {

    private Context context;
    private PLBuiltinFilter[] filters;

    @Override
    public void bindRealItem(RecyclerView.ViewHolder holder, int position, int viewType) {
        bindFilterItem((BaseViewHolder) holder, position, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public FilterAdapter(Context context, PLBuiltinFilter[] filters) {
        this.context = context;
        this.filters = filters;
    }

    /**
     * Inflates the row without attaching it to the parent, so the RecyclerView can add the row
     * itself.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_display_filter, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * position must be a valid index into filters.
     */
    public void bindFilterItem(BaseViewHolder holder, final int position, int viewType) {
        CircleImageView cirFilter = (CircleImageView) holder.getView(R.id.imv_filter);
        TextView tvFilter = (TextView) holder.getView(R.id.tv_filter);
        // The "0_none" entry stands for no filter, so it gets a fixed icon and label instead of an
        // image loaded from assets.
        if ("0_none".equals(filters[position].getName())) {
            cirFilter.setImageResource(R.mipmap.icon_camera_no_filter);
            tvFilter.setText("滤镜");
        } else {
            cirFilter.setImageBitmap(BitmapLoader.loadFromAssets(context, filters[position].getAssetFilePath()));
            tvFilter.setText(CameraConfig.getFilterDisplayName(filters[position].getName()));
        }

        // position is captured at bind time, but listener is read at click time, so a listener set
        // after binding still receives the clicks.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    /**
     * Gives InfiniteAdapter the number of real items, one per filter.
     */
    @Override
    public int getRealItemCount() {
        return filters.length;
    }

    public interface OnFilterClickListener {
        void onClick(int position);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setOnFilterClickListener is called; clicks before that are ignored.
     */
    private OnFilterClickListener listener;


}
