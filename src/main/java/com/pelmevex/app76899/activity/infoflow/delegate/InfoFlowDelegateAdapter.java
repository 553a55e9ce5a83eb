/*
 * Concrete FeedAdapter for feeds that need no delegates of their own. Its only change is an empty
 * appendItems override, so this subclass contributes nothing for any module and every row comes
 * from what FeedAdapter builds itself.
 */
package com.pelmevex.app76899.activity.infoflow.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * A module feed with only the module types FeedAdapter itself knows (the collection list shows
 * threads and pai posts as list rows).
 */
public class InfoFlowDelegateAdapter extends FeedAdapter {

    /**
     * The recycled view pool and layout manager come from the hosting list and go to FeedAdapter
     * as they are.
     */
    public InfoFlowDelegateAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                                   VirtualLayoutManager layoutManager) {
        super(context, recycledViewPool, layoutManager);
    }

    /**
     * Adds nothing beyond FeedAdapter's own module types.
     */
    @Override
    protected void appendItems(List<BaseDelegateAdapter> items, ModuleItemEntity model) {
    }
}
