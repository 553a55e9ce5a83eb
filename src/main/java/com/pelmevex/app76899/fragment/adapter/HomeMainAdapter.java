/*
 * Subclass of FeedAdapter that hands its context, shared view pool and virtual layout manager
 * straight to FeedAdapter and contributes no module types, so the home feed renders only what
 * FeedAdapter builds. It also declares HomeTopItemViewHolder, a holder with no fields that only
 * wraps its item view.
 */
package com.pelmevex.app76899.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * The module feed of the home main page (HomeMainFragment), with the module types FeedAdapter
 * knows. Its top-item holder is also used by the home info-flow list.
 */
public class HomeMainAdapter extends FeedAdapter {

    public HomeMainAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                           VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
    }

    /**
     * Adds nothing beyond FeedAdapter's own module types.
     */
    @Override
    protected void appendItems(List<BaseDelegateAdapter> items, ModuleItemEntity model) {
    }

    /**
     * Holder of the home top row (item_home_top).
     */
    public static class HomeTopItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Finds no child views; it keeps only itemView.
         */
        public HomeTopItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
