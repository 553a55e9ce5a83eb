// Stand-in for SwipeRecyclerView 1.0 (com.yanzhenjie.recyclerview.swipe): hears taps on swipe menu items.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Hears a tap on a swipe menu item: the row (to close it), its adapter position, the item's index
 * in its menu and the menu's side ({@link SwipeMenuRecyclerView#RIGHT_DIRECTION}).
 */
public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
