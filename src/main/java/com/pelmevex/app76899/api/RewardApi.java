/*
 * Sends reward requests. Each method places its arguments in a fastjson JSONObject under fixed
 * lowercase keys. It then passes the object, an ApiUrls constant and the callback to the inherited
 * requestWithParams. No state is kept between calls.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;

public class RewardApi<T> extends BaseApiRequest<T> {

    /**
     * The keys run together without separators, such as rewardtype and touid. gold is stored as a
     * float, so fractional amounts are kept.
     */
    public void rewardUser(int rewardType, int targetId, int targetType, String targetLink,
                           int targetSource, int toUid, float gold, String desc, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("rewardtype", rewardType);
            json.put("targetid", targetId);
            json.put("targettype", targetType);
            json.put("targetlink", targetLink);
            json.put("targetsource", targetSource);
            json.put("touid", toUid);
            json.put("gold", gold);
            json.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_REWARD, json, callback);
    }

    public void getUserReward(int uid, HttpCallback<T> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWithParams(ApiUrls.URL_USER_REWARD, json, callback);
    }
}
