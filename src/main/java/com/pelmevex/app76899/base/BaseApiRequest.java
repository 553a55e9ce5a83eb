/*
 * Builds and sends API requests through ImageLoader.send, expanding relative URLs with UrlBuilder.
 * Each construction configures a static OkHttp client with 15-second connect, write and read
 * timeouts and retry on connection failure. requestWithParams wraps the caller's JSON under a
 * "params" key and signs it with a fresh nonce and millisecond timestamp. It adds device, network,
 * screen and version fields, plus the user id and login token when a user is logged in.
 * requestWithFields sends only the caller-provided fields, without a nonce, timestamp or
 * signature.
 */
package com.pelmevex.app76899.base;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.base.ImageLoader.HttpParam;
import com.pelmevex.app76899.callback.ScreenConfig;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.callback.endpoints.ApiUrls;
import com.pelmevex.app76899.callback.endpoints.UrlBuilder;
import com.pelmevex.app76899.util.DeviceInfo;
import com.pelmevex.app76899.util.PreferenceHelper;
import com.pelmevex.app76899.util.Signer;
import com.pelmevex.app76899.util.UserSession;
import com.squareup.okhttp.OkHttpClient;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * T is the response type delivered to the HttpCallback passed to each request method.
 */
public abstract class BaseApiRequest<T> {

    /**
     * Static, so the client configured by the most recently constructed instance replaces any
     * earlier one for all instances.
     */
    private static OkHttpClient httpClient;

    public BaseApiRequest() {
        if (httpClient == null) {
            httpClient = ImageLoader.createClient();
        }
        httpClient = ImageLoader.createClient();
        httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(15, TimeUnit.SECONDS);
        httpClient.setReadTimeout(15, TimeUnit.SECONDS);
        httpClient.setRetryOnConnectionFailure(true);
    }


    protected void requestWithParams(
            String url, final JSONObject params, HttpCallback<T> callback) {
        // A URL that contains neither scheme anywhere is treated as relative. For example,
        // "user/info" becomes UrlBuilder.build("user/info"). The check uses contains, not
        // startsWith.
        if (!url.contains("http://") && !url.contains("https://")) {
            url = UrlBuilder.build(url);
        }
        // Removing the four dashes from the 36-character UUID leaves 32 hex characters. The nonce
        // and timestamp go into codeSign and are also sent as separate fields.
        String nonce = UUID.randomUUID().toString().replaceAll("-", ""); // 移除UUID中的"-"
        long timestamp = System.currentTimeMillis();
        // The data field and the signature both use {"params": params}, not the caller's object
        // directly.
        JSONObject wrappedParams = wrapParams(params);
        HttpParam screenHeightParamItem = null;
        String boundUrl = UrlBuilder.build(ApiUrls.realScreenHeightPath);
        // Only URLs containing the real-screen-height endpoint send the measured real height. A
        // value of 0 or below (not measured) falls back to ScreenConfig.screenHeight, which every
        // other URL also uses.
        if (url.contains(boundUrl)) {
            int screenRealHeight = MyApplication.getInstance().getScreenRealHeight();
            if (screenRealHeight <= 0) {
                screenRealHeight = ScreenConfig.screenHeight;
            }
            screenHeightParamItem = new HttpParam("screen_height", "" + screenRealHeight);
        } else {
            screenHeightParamItem = new HttpParam("screen_height", "" + ScreenConfig.screenHeight);
        }

        // When logged in, the user id is both sent and included in the signature; the anonymous
        // branch signs only the nonce, data and timestamp.
        if (UserSession.getInstance().isLogin()) {
            ImageLoader.send(url,
                    new HttpParam[]{
                            new HttpParam("user_id", "" + UserSession.getInstance().getUid2()),
                            new HttpParam("login_token", "" + UserSession.getInstance().getLoginToken()),
                            new HttpParam("nonce", nonce),
                            new HttpParam("codeSign", Signer.sign(nonce, wrappedParams, "" + UserSession.getInstance().getUid2(), timestamp)),
                            new HttpParam("timestamp", timestamp + ""),
                            new HttpParam("data", wrappedParams.toString()),
                            new HttpParam("version", "" + ScreenConfig.version),
                            new HttpParam("product_version", "340"),
                            new HttpParam("platform", DeviceInfo.getPlatform()),
                            new HttpParam("network", "" + MyApplication.getNetworkType()),
                            new HttpParam("device", "" + MyApplication.getDeviceId_2()),
                            new HttpParam("screen_width", "" + ScreenConfig.screenWidth),
                            screenHeightParamItem,
                            new HttpParam("system", "2"),
                            new HttpParam("system_version", "" + Build.VERSION.SDK_INT),
                            new HttpParam("new_device", "" + PreferenceHelper.getInstance().getNewDevice())
                    },
                    callback);
        } else {
            ImageLoader.send(url,
                    new HttpParam[]{
                            new HttpParam("nonce", nonce),
                            new HttpParam("codeSign", Signer.sign(nonce, wrappedParams, timestamp)),
                            new HttpParam("timestamp", timestamp + ""),
                            new HttpParam("data", wrappedParams.toString()),
                            new HttpParam("version", "" + ScreenConfig.version),
                            new HttpParam("product_version", "340"),
                            new HttpParam("platform", DeviceInfo.getPlatform()),
                            new HttpParam("network", "" + MyApplication.getNetworkType()),
                            new HttpParam("device", "" + MyApplication.getDeviceId_2()),
                            new HttpParam("screen_width", "" + ScreenConfig.screenWidth),
                            screenHeightParamItem,
                            new HttpParam("system", "2"),
                            new HttpParam("system_version", "" + Build.VERSION.SDK_INT),
                            new HttpParam("new_device", "" + PreferenceHelper.getInstance().getNewDevice())
                    },
                    callback);
        }

    }

    /**
     * Every field is sent as "" + value, so a null argument is sent as the text "null". The
     * timeout, signature and screen-height handling of requestWithParams does not apply here.
     */
    protected void requestWithFields(String url, String useId, String loginToken,
                                     String device, String system,
                                     String screenWidth, String userAgent, String network,
                                     String productVersion, String currentVersion, HttpCallback<T> callback) {
        if (!url.contains("http://") && !url.contains("https://")) {
            url = UrlBuilder.build(url);
        }
        ImageLoader.send(url,
                new HttpParam[]{
                        new HttpParam("user_id", "" + useId),
                        new HttpParam("login_token", "" + loginToken),
                        new HttpParam("device", "" + device),
                        new HttpParam("system", "" + system),
                        new HttpParam("screen_width", "" + screenWidth),
                        new HttpParam("useragent", "" + userAgent),
                        new HttpParam("network", "" + network),
                        new HttpParam("product_version", "" + productVersion)
                },
                callback);
    }

    /**
     * Returns a new object whose only key, "params", holds the given object. If put throws, the
     * error is printed and the empty wrapper is returned.
     */
    protected JSONObject wrapParams(JSONObject params) {
        JSONObject wrappedParams = new JSONObject();
        try {
            wrappedParams.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrappedParams;
    }
}
