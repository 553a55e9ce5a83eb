/*
 * Builds a thread-detail request: eight arguments go into the URL query string. The nine others,
 * together with the callback, go to the inherited requestWithFields.
 */
package com.pelmevex.app76899.api;

import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

public class ThreadApi2<T> extends BaseApiRequest<T> {
    public void loadThreadDetail(String tid, String token, String type, String id, String user_id, String mif, String platform, String version, String pageSize, String system_version, String isSeeMaster, String supportOrder, String replyOrder, String viewpid, String page, String point, String isAdmin, HttpCallback<T> callback) {
        // Values are appended as given, in a fixed order. For example, tid "7" and page "1" give
        // URL_THREAD_DETAIL followed by ?tid=7&isSeeMaster=…&page=1&point=…&isAdmin=….
        String url = ApiUrls.URL_THREAD_DETAIL + "?tid=" + tid + "&isSeeMaster=" + isSeeMaster + "&supportOrder=" + supportOrder + "&replyOrder=" + replyOrder + "&viewpid=" + viewpid + "&page=" + page + "&point=" + point + "&isAdmin=" + isAdmin;
        requestWithFields(url, token, type, id, user_id, mif, platform, version, pageSize, system_version, callback);
    }
}
