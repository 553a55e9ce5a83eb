// Stand-in for Scrollable (ru.noties.scrollable): hears the scroll of a ScrollableLayout.
package ru.noties.scrollable;

/**
 * Hears each change of a {@link ScrollableLayout}'s scroll.
 */
public interface OnScrollChangedListener {

    void onScrollChanged(int y, int oldY, int maxY);
}
