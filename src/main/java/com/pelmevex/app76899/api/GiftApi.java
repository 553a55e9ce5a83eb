/*
 * Sends gift requests through the inherited requestWithParams: fetchGifts sends an empty parameter
 * object to GIFTS, and sendGift sends six int fields to SEND_GIFT.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

/**
 * # 礼物系统接口
 */
public class GiftApi<T> extends BaseApiRequest<T> {

    public GiftApi() {
    }

    /**
     * 获取礼物列表
     *
     */
    public void fetchGifts(HttpCallback<T> callback) {
        JSONObject parameters = new JSONObject();
        this.requestWithParams(ApiUrls.GIFTS, parameters, callback);
    }
    /**
     * 赠送礼物
     *
     */
    public void sendGift(int gid, int num, int type, int target_id, int to_uid, int fid, HttpCallback<T> callback) {
        // The puts are not wrapped in try/catch, so a failing put reaches the caller before any
        // request is made; each key matches its parameter name.
        JSONObject parameters = new JSONObject();
        parameters.put("gid", gid);
        parameters.put("num", num);
        parameters.put("type", type);
        parameters.put("target_id", target_id);
        parameters.put("to_uid", to_uid);
        parameters.put("fid", fid);
        this.requestWithParams(ApiUrls.SEND_GIFT, parameters, callback);
    }
}
