/*
 * Supplies "comment" as the notice type and "评论" as the title; loading and paging all happen in
 * MessageNoticeActivity.
 */
package com.pelmevex.app76899.activity.Chat;

/**
 * Comments (评论): the notices of the "comment" type, opened from its system conversation.
 */
public class MessageCommentActivity extends MessageNoticeActivity {

    @Override
    protected String getNoticeType() {
        return "comment";
    }

    @Override
    protected String getTitleText() {
        return "评论";
    }
}
