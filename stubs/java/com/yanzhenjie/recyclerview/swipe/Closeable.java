// Stand-in for SwipeRecyclerView 1.0 (com.yanzhenjie.recyclerview.swipe): closes an open swipe menu.
package com.yanzhenjie.recyclerview.swipe;

/**
 * A row whose swipe menu can be closed.
 */
public interface Closeable {

    void smoothCloseMenu();
}
