/*
 * Base for a module feed adapter whose content is held as three lists of delegate adapters, with
 * storage and redrawing left to subclasses. A card that removes itself edits one of the lists
 * returned by the three getters and then calls refresh, so the getters have to hand out the lists
 * the adapter actually draws from.
 */
package com.pelmevex.app76899.activity.infoflow.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;

import java.util.List;

/**
 * A module feed kept as three lists: the header (main) and the feeds of two tabs (second and
 * third). Pai cards remove themselves from the lists and call refresh to redraw.
 */
public abstract class InfoFlowDataSource extends FeedAdapter {

    /**
     * The shared view pool and layout manager are passed unchanged to FeedAdapter.
     */
    public InfoFlowDataSource(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                              VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
    }

    public abstract List<BaseDelegateAdapter> getMainItems();

    public abstract List<BaseDelegateAdapter> getSecondItems();

    public abstract List<BaseDelegateAdapter> getThirdItems();

    /**
     * Shows the header and the current tab's feed again after the lists changed.
     */
    public abstract void refresh();
}
