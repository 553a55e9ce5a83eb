/*
 * Same list as MyPublishForumListFragment, with list type 2 sent to both request and adapter.
 */
package com.pelmevex.app76899.activity.My.myforums;

/**
 * 我回复的帖子
 * The threads the user replied to (ApiRequest.loadByOffset type 2).
 */
public class MyReplyForumListFragment extends MyPublishForumListFragment {

    @Override
    protected int getListType() {
        return 2;
    }
}
