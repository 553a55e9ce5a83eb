/*
 * Supplies "like" as the notice type and "赞" as the title; loading and paging all happen in
 * MessageNoticeActivity.
 */
package com.pelmevex.app76899.activity.Chat;

/**
 * Likes (赞): the notices of the "like" type, opened from its system conversation.
 */
public class MessageLikeActivity extends MessageNoticeActivity {

    @Override
    protected String getNoticeType() {
        return "like";
    }

    @Override
    protected String getTitleText() {
        return "赞";
    }
}
