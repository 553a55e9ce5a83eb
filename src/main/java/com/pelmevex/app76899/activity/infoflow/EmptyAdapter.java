/*
 * Supplies a single placeholder row to a vlayout delegate list. The constructor fixes the count at
 * one and keeps one linear layout helper; createHolder inflates the empty-list layout, and binding
 * does nothing because the row carries no data.
 */
package com.pelmevex.app76899.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmevex.app76899.R;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;

public class EmptyAdapter extends BaseDelegateAdapter {

    private LayoutHelper layoutHelper;

    /**
     * Starts at zero, but the constructor always sets it to 1, so the adapter reports exactly one
     * row.
     */
    private int itemCount = 0;
    private Context context;


    private LayoutInflater inflater;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int offset) {
        bindEmpty((EmptyViewHolder) holder, position, offset);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EmptyAdapter(Context context) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        itemCount = 1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Same type for every position and different from the types of the other adapters here;
        // the cast in bindItem relies on this adapter only ever receiving EmptyViewHolder.
        return 1012;
    }

    public EmptyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_participate_list_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    /**
     * Left empty because the inflated layout is static and there is nothing to fill per position.
     */
    public void bindEmpty(EmptyViewHolder holder, int position, int subposition) {
    }

    @Override
    public Object getItem() {
        // Null because this row has no backing entity.
        return null;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

}
