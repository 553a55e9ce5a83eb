/*
 * Adapter for one board tab's thread list. Pages of modules come in through addItems, and the
 * footer is set through setStatus and read through hasMore. clear() and updateDelegates work as a
 * pair: during a delegate hand-over the item list is kept, while a direct clear() empties it and
 * redraws.
 */
package com.pelmevex.app76899.activity.infoflow2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmevex.app76899.base.adapter2.BaseDelegateAdapter;
import com.pelmevex.app76899.base.adapter2.FeedAdapter;
import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * Thread list of one tab of a board (ForumPlateActivity): feed modules appended page by page,
 * then the loading footer. The footer states are FeedAdapter's (1103 loading, 1104 more, 1105 no
 * more, 1106 retry).
 */
public class ModuleAdapter extends FeedAdapter {

    /**
     * Which tab of the board this list shows: 0 replies, 1 new threads, 2 hot.
     */
    private int listType;
    /**
     * True only while updateDelegates runs; clear() reads it to tell the hand-over call from a
     * real request to empty the list.
     */
    private boolean handingOver;

    public ModuleAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool,
                         VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(context, recycledViewPool, layoutManager);
    }

    /**
     * Adds nothing beyond FeedAdapter's own module types.
     */
    @Override
    protected void appendItems(List<BaseDelegateAdapter> items, ModuleItemEntity model) {
    }

    public void addItems(List<ModuleItemEntity> modules) {
        // Modules are added one by one, and refreshItems runs once after the whole page rather
        // than once per module; an empty page still triggers it.
        for (ModuleItemEntity module : modules) {
            addItem(module);
        }
        refreshItems();
    }

    /**
     * Empties the list; only the footer stays. While the delegates are handed over, clear() is
     * DelegateAdapter's own first step and leaves the list alone.
     */
    @Override
    public void clear() {
        // Outside a hand-over the module list is emptied before the delegates, and the adapter is
        // told to redraw afterwards.
        if (!handingOver) {
            getItems().clear();
        }
        super.clear();
        if (!handingOver) {
            notifyDataSetChanged();
        }
    }

    @Override
    protected void updateDelegates(List<BaseDelegateAdapter> items) {
        // The flag brackets the superclass call, so the clear() made during it keeps the items
        // being rebuilt.
        handingOver = true;
        super.updateDelegates(items);
        handingOver = false;
    }

    /**
     * Takes one of FeedAdapter's footer states, 1103 to 1106.
     */
    public void setStatus(int state) {
        setFooterState(state);
    }

    public boolean hasMore() {
        return isLoadMore();
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
