/*
 * One implementation per tab, read for its title and for the icon matching the tab's state.
 */
package com.pelmevex.app76899.wedgit.tab;

/**
 * One tab of a CommonTabLayout: its title and its icons (0 for none).
 */
public interface TabEntry {

    String getTitle();

    int getSelectedIcon();

    int getUnselectedIcon();
}
