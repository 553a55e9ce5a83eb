/*
 * Adapts vlayout's DelegateAdapter so subclasses bind in bindItem, which gets the offset-aware
 * call, while the plain onBindViewHolder does nothing.
 */
package com.pelmevex.app76899.base.adapter2;

import android.support.v7.widget.RecyclerView;

public abstract class BaseDelegateAdapter<T, VH extends RecyclerView.ViewHolder> extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<VH> {
    public abstract T getItem();
    public abstract void bindItem(VH holder, int position, int offset);

    @Override public void onBindViewHolder(VH holder, int i) {
    }

    @Override
    protected void onBindViewHolderWithOffset(VH holder, int position, int offset) {
        bindItem(holder, position, offset);
    }
}
