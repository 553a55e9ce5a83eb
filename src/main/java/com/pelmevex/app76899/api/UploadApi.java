/*
 * Sends two upload-related requests through the inherited requestWithParams. One asks
 * FETCH_UPLOAD_KEYS for keys by a numeric type; the other sends a list of JsUploadCallBack
 * entries, with a video flag, to UPLOAD_KEYS. Both put the caller's number under the key type.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.entity.js.JsUploadCallBack;

import java.util.List;

/**
 * # 上传
 */
public class UploadApi<T> extends BaseApiRequest<T> {

    public UploadApi() {
    }

    /**
     * @param number 以 "type" 发送
     */
    public void fetchUploadKeysByType(int number, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("type", number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.FETCH_UPLOAD_KEYS, parameters, callback);
    }
    /**
     *  上传信息
     * @param number 以 "type" 发送
     */
    public void uploadKeys(int number, int is_video, List<JsUploadCallBack> keys, HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("type", number);
            // The list is stored as the value of keys; an empty list is put like any other, and a
            // null list is put as null.
            parameters.put("keys", keys);
            parameters.put("is_video", is_video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestWithParams(ApiUrls.UPLOAD_KEYS, parameters, callback);
    }
}
