/*
 * Builds JSON request bodies for assorted app-level calls and hands each one to the inherited
 * requestWithParams, together with an ApiUrls endpoint and the caller's callback. The calls cover
 * share reporting, content reports, app config, channel lookup, version checks, name searches and
 * statistics upload. Every method creates its own JSONObject, so calls share no state and need no
 * particular order. The generic T only passes through to the callback type.
 */
package com.pelmevex.app76899.api;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.base.BaseApiRequest;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.entity.StatisticsEntity;

import java.util.List;

public class MiscApi<T> extends BaseApiRequest<T> {

    /**
     * Key names differ from parameter names: objectId goes out as "id", type as "share_type",
     * applicationId as "type" and uid as "url".
     */
    public void reportShare(String objectId, int type, int applicationId, String uid,
                            HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        try {
            param.put("id", objectId);
            param.put("share_type", type);
            param.put("type", applicationId);
            param.put("url", uid);

        } catch (Exception e) {
            // An exception while filling the body is only printed, and the request below still
            // goes out with whatever keys were already set.
            e.printStackTrace();
        }

        requestWithParams(ApiUrls.REPORT_SHARE, param, httpCallback);
    }

    /**
     * belongType only picks the endpoint and is never a body field for values 1 to 3. Any value
     * outside 0 to 4, such as 5, matches no branch, so no request is made and httpCallback is
     * never used.
     */
    public void submitReport(int userId, String content, int belongType,
                             int type, int belongId, int extendId, HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        try {
            param.put("user_id", userId);
            param.put("reason", content);
            param.put("type", type);
            param.put("belong_id", belongId);
            param.put("extend_id", extendId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (belongType == 1) {
            requestWithParams(ApiUrls.REPORT_BELONG_TYPE_1, param, httpCallback);
        } else if (belongType == 2) {
            requestWithParams(ApiUrls.REPORT_BELONG_TYPE_2, param, httpCallback);
        } else if (belongType == 3) {
            requestWithParams(ApiUrls.REPORT_BELONG_TYPE_3, param, httpCallback);
        } else if (belongType == 4 || belongType == 0) {
            // 上传 belong_type 字段
            param.put("belong_type", belongType);
            // Values 0 and 4 share one URL, so the belong_type field added just above is the only
            // thing that tells them apart.
            requestWithParams(ApiUrls.REPORT_WITH_BELONG_TYPE, param, httpCallback);
        }
    }

    public void getAppConfig(HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        requestWithParams(ApiUrls.APP_CONFIG, param, httpCallback);
    }

    public void fetchChannel(String channel,
                             HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        param.put("channel", channel);
        requestWithParams(ApiUrls.CHANNEL, param, httpCallback);
    }

    public void checkVersion(String verCodePack, String verCodeOut, String verCode,
                             HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        param.put("version_code_pack",  verCodePack);
        param.put("version_code_out",  verCodeOut);
        param.put("version_code_android",  verCode);
        requestWithParams(ApiUrls.CHECK_VERSION, param, httpCallback);
    }

    /**
     * This method and the two below it send the same {"name": str} body and differ only in the
     * endpoint they call.
     */
    public void searchByName(String str, HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        param.put("name", str);
        requestWithParams(ApiUrls.SEARCH_BY_NAME, param, httpCallback);
    }

    public void lookupByName(String str, HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        param.put("name", str);
        requestWithParams(ApiUrls.LOOKUP_BY_NAME, param, httpCallback);
    }

    public void findByName(String str, HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        param.put("name", str);
        requestWithParams(ApiUrls.FIND_BY_NAME, param, httpCallback);
    }

    /**
     * The list is stored as given under "info_list"; it is not wrapped or converted here.
     */
    public void uploadStatistics(List<StatisticsEntity> list, HttpCallback<T> httpCallback) {
        JSONObject param = new JSONObject();
        param.put("info_list", list);
        requestWithParams(ApiUrls.UPLOAD_STATISTICS, param, httpCallback);
    }

}
