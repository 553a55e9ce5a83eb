/*
 * Sends user requests through the inherited requestWithParams: fetchTypePage pages through
 * USER_TYPE_PAGE by type, and fetchUser looks up USER by uid. Each call builds a fresh JSONObject,
 * so calls share no state.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

/**
 * 用户
 *
 * @param <T>
 */
public class UserApi<T> extends BaseApiRequest<T> {

    public UserApi() {
    }

    /**
     * @param type
     * @param page 页数
     */
    public void fetchTypePage(int type, int page, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("type", type);
            parameters.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.USER_TYPE_PAGE, parameters, callback);
    }


    /**
     * 请求用户
     *
     * @param uid
     */
    public void fetchUser(int uid, HttpCallback<T> callback) {
        // uid is put as an int; a failed put is only printed, and the request still goes out.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.USER, parameters, callback);
    }

}
