// Stand-in for SwipeRecyclerView 1.0 (com.yanzhenjie.recyclerview.swipe): an adapter whose rows are
// wrapped, when a menu creator is set, in a layout holding the row's swipe menu.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a {@link SwipeMenuRecyclerView}. Subclasses create the row's content view and then
 * the view holder for the (possibly wrapped) row view.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    SwipeMenuCreator swipeMenuCreator;
    OnSwipeMenuItemClickListener swipeMenuItemClickListener;

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (swipeMenuCreator != null) {
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            // Only right-menu items cause wrapping here, while the library also wraps a row whose
            // creator filled only the left menu.
            if (!rightMenu.items.isEmpty()) {
                contentView = new SwipeMenuLayout(parent.getContext(), contentView, rightMenu, swipeMenuItemClickListener);
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }
}
