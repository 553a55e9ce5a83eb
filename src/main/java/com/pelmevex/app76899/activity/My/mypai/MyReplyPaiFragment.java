/*
 * Reuses all of MyPublishPaiFragment's paging, refresh and footer handling; only the request for
 * each page differs.
 */
package com.pelmevex.app76899.activity.My.mypai;

import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;

/**
 * 我回复的拍拍
 * The pai posts the user replied to, page by page from CommunityApi.loadPage.
 */
public class MyReplyPaiFragment extends MyPublishPaiFragment {

    @Override
    protected void requestPage(int page, HttpCallback<PaiListResult> callback) {
        new CommunityApi<PaiListResult>().loadPage(page, callback);
    }
}
