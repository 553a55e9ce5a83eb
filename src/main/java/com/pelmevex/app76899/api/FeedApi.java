/*
 * Requests the home list by handing an empty JSON body and the caller's callback to the inherited
 * requestWithParams.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

public class FeedApi<T> extends BaseApiRequest<T> {

    public void getHomeList(HttpCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        requestWithParams(ApiUrls.HOME_LIST, jsonObject, callback);
    }
}
