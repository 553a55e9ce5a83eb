/*
 * Renames the listener's calls. Each interface method only forwards to one empty public hook,
 * passing any int through unchanged, so a screen subclasses this and overrides only the hooks it
 * uses.
 */
package com.pelmevex.app76899.wedgit.share;

/**
 * ShareListener that passes each option on to a named hook; a screen overrides the hooks it
 * needs, and the others do nothing.
 */
public class ShareListenerAdapter implements ShareListener {

    @Override
    public void onOthersClick() {
        onRefresh();
    }

    @Override
    public void onMomentsClick() {
        onDelete();
    }

    @Override
    public void onCopyLinkClick(int state) {
        onCollectChanged(state);
    }

    @Override
    public void onForumOptionClick(int viewMode) {
        onViewModeChanged(viewMode);
    }

    @Override
    public void onForumItemClick() {
        onJumpPage();
    }

    @Override
    public void onReportClick() {
        onBlacklistAdd();
    }

    @Override
    public void onForumActionClick(int sortType) {
        onSortTypeChanged(sortType);
    }

    @Override
    public void onShareAction() {
        onBlacklistRemove();
    }

    public void onRefresh() {
    }

    public void onDelete() {
    }

    /**
     * type is the collect state as passed through: 1 collected, 0 not.
     */
    public void onCollectChanged(int type) {
    }

    public void onViewModeChanged(int type) {
    }

    public void onJumpPage() {
    }

    /**
     * type is the sort order as passed through: 0 descending, 1 ascending.
     */
    public void onSortTypeChanged(int type) {
    }

    public void onBlacklistAdd() {
    }

    public void onBlacklistRemove() {
    }
}
