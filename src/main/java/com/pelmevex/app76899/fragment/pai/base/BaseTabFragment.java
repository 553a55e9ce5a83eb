/*
 * Nothing is implemented here, so each tab must supply its own statistics name, scroll test and
 * return to the top.
 */
package com.pelmevex.app76899.fragment.pai.base;

import com.pelmevex.app76899.base.BaseFragment;

/**
 * Fragment shown as one tab of a pai page: it names itself for statistics, says whether its list
 * can still scroll, and scrolls back to the top on request.
 */
public abstract class BaseTabFragment extends BaseFragment {

    public abstract String getPageName();

    public abstract boolean canScroll(int direction);

    public abstract void scrollToTop();
}
