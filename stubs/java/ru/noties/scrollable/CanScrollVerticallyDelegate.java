// Stand-in for Scrollable (ru.noties.scrollable): asks the content whether it can still scroll.
package ru.noties.scrollable;

/**
 * Tells a {@link ScrollableLayout} whether its scrolling content can scroll in a direction
 * (negative: up towards its start, positive: down).
 */
public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
