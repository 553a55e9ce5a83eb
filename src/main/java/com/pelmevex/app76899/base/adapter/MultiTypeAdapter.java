/*
 * Adapter for lists of BaseItemEntity rows with several layouts. Each item reports its type
 * through getItemType, addItemType maps a type to a layout, and createItemHolder inflates the
 * layout registered for the holder's type. convert passes the raw base-class call on to the typed
 * subclass convert.
 */
package com.pelmevex.app76899.base.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.pelmevex.app76899.base.adapter.entity.BaseItemEntity;

import java.util.List;

public abstract class MultiTypeAdapter<T extends BaseItemEntity> extends BaseRecyclerAdapter {

    public MultiTypeAdapter(List data) {
        super(data);
    }

    @Override
    protected int getItemType(int position) {
        return ((T) data.get(position)).getItemType();
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createDefaultHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        // Every type must be registered through addItemType before its holders are created; a
        // missing type gives null, which fails when unboxed to int.
        return layoutIds.get(viewType);
    }

    private SparseArray<Integer> layoutIds;

    protected void addItemType(int type, int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseArray<>();
        }
        layoutIds.put(type, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convert(holder, (T) item);
    }

    protected abstract void convert(BaseViewHolder holder, T item);
}
