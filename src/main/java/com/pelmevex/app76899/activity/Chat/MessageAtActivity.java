/*
 * Supplies "at" as the notice type and "@我的" as the title; loading and paging all happen in
 * MessageNoticeActivity.
 */
package com.pelmevex.app76899.activity.Chat;

/**
 * Mentions of the user (@我的): the notices of the "at" type, opened from its system conversation.
 */
public class MessageAtActivity extends MessageNoticeActivity {

    @Override
    protected String getNoticeType() {
        return "at";
    }

    @Override
    protected String getTitleText() {
        return "@我的";
    }
}
