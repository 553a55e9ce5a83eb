package com.pelmevex.app76899.wedgit.share;

/**
 * What ShareDialog reports from its option row, by the message code each option posts:
 * 1 refresh, 4 deleted, 7 collect state, 12 view mode, 13 sort order, 14 jump to page, 10 and 11
 * blacklist add and remove. ShareListenerAdapter turns these into named hooks.
 */
public interface ShareListener {

    /** Code 1: the refresh option. */
    void onOthersClick();

    /** Code 4: the content was deleted. */
    void onMomentsClick();

    /** Code 7: the collect state changed to state (1 collected, 0 not). */
    void onCopyLinkClick(int state);

    /** Code 12: the author-only view was switched (1 on, 0 off). */
    void onForumOptionClick(int viewMode);

    /** Code 14: the jump-to-page option. */
    void onForumItemClick();

    /** Code 10: add the user to the blacklist. */
    void onReportClick();

    /** Code 13: the sort order was switched (0 descending, 1 ascending). */
    void onForumActionClick(int sortType);

    /** Code 11: take the user off the blacklist. */
    void onShareAction();
}
