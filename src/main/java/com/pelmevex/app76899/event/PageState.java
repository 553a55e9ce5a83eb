/*
 * Mutable message whose fields fall into separate groups, one per use; a sender fills only the
 * group its receiver reads, and the rest keep the Java defaults null, 0 and false. Several
 * accessors are named after something other than what they store, so go by the field each one
 * touches.
 */
package com.pelmevex.app76899.event;

/**
 * List state message with three uses. For the forum tabs (Forum24HotFragment,
 * ForumLatestPublishFragment, ForumLatestReplyFragment) it names a tab by its order type and says
 * whether to scroll to the top before reloading. PaiReplyAdapter sends a tapped reply to
 * ReplyListDialog: page is the pai id, total the reply id, label the user name. PersonHomeActivity,
 * opened from an active-users list, sends a follow change: position of the row, the new follow
 * state, the be-followed state and the privacy values; Pai24hActiveFragment updates the row when
 * updated is set.
 */
public class PageState {

    /** Order type of the forum tab meant. */
    private String orderType;

    /** True scrolls the tab to the top and reloads a second later; false reloads at once. */
    private boolean scrollToTop;

    /**
     * page, total and label are set together for one tapped reply; messages for the other uses
     * leave them 0 and null.
     */
    private int page;
    private int total;
    private String label;

    /** Row of the active-users list the profile was opened from. */
    private int position;

    /** Set when the profile was opened from the 24h active list. */
    private boolean updated;

    /** Set when the profile was opened from the all-time active list. */
    private boolean refreshing;

    /** The new follow state. */
    private int state;

    /**
     * pageSize and pageNo belong to none of the three uses above and stay 0 unless a sender sets
     * them.
     */
    private int pageSize;
    private int pageNo;

    /**
     * Stores the order type; the paired getter is isVisible, which returns this string, not a
     * flag.
     */
    public void setVisible(String orderType) {
        this.orderType = orderType;
    }

    public String isVisible() {
        return orderType;
    }

    /**
     * Stores the scroll flag, read back through getUrl.
     */
    public void setUrl(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    public boolean getUrl() {
        return scrollToTop;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Stores the row position, read back through getPosition.
     */
    public void setEnd(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Stores the updated flag read by isUpdated.
     */
    public void setLoading(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Stores the follow state read by getState.
     */
    public void setStart(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
