/*
 * Tells a repeat tap on the current tab apart from a change of tab; both pass the tab's position.
 */
package com.pelmevex.app76899.wedgit.tab;

/**
 * Hears taps on the tabs of a CommonTabLayout: a new tab selected, or the current one tapped
 * again.
 */
public interface ForumTabCallback {

    void onTabSelected(int index);

    void onTabReselected(int index);
}
