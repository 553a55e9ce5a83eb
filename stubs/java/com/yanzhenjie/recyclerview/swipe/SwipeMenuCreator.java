// Stand-in for SwipeRecyclerView 1.0 (com.yanzhenjie.recyclerview.swipe): builds the menus of a row.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Fills the left and right swipe menus of a row of the given view type.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
