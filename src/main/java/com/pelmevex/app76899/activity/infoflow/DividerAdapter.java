/*
 * Inserts a single divider row whose look is chosen by the type given to the constructor.
 * getItemViewType returns that type, RecyclerView passes it back to onCreateViewHolder as its
 * second argument, and createHolder inflates the matching divider layout. Binding does nothing
 * because the row carries no data.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter.BaseViewHolder;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;

public class DividerAdapter extends BaseDelegateAdapter {

    private Context context;
    /**
     * Doubles as the view type reported to RecyclerView, so holders built for one divider style
     * are not reused for another.
     */
    private int viewType;
    public DividerAdapter(Context context, int type) {
        this.context = context;
        this.viewType = type;

    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }
    @Override
    public Object getItem() {
        return null;
    }
    @Override
    public int getItemCount() {
        return 1;
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, int position1) {
        bindHolder((BaseViewHolder) viewHolder, position, position1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.LayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        return helper;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        // 1: thread divider, 2: short thread divider, 3: thick divider
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_short_thread, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thick, parent, false);
                break;
            // Any type other than 1, 2 or 3 falls back to the plain thread divider; for example,
            // type 0 gives the same row as type 1.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.info_flow_item_divider_thread, parent, false);
                break;
        }
        return new BaseViewHolder(view);
    }

    public void bindHolder(BaseViewHolder holder, final int position, final int offset) {

    }

}
