/*
 * Builds request signatures by MD5-hashing the parameter JSON, the uid, a derived key and the
 * time, optionally followed by an extra key, then upper-casing the result. The derived key comes
 * from getSignKey, which passes a resource string through ResourceUtil.encryptWith.
 */
package com.pelmevex.app76899.util;

import com.alibaba.fastjson.JSONObject;
import com.pelmevex.app76899.R;

public class Signer {
    /**
     * 签名：MD5(参数 + uid + 密钥 + 时间 + key) 转大写
     */
    public static String sign(String uid, JSONObject param, String key, long time) {
        String pKey = getSignKey();
        // The parts are joined without separators, so callers that verify the signature must use
        // this exact order.
        String sign = Md5Utils.md5(param.toString() + uid + pKey + time + key);
        return sign.toUpperCase();
    }

    /**
     * 签名：MD5(参数 + uid + 密钥 + 时间) 转大写
     */
    public static String sign(String uid, JSONObject param, long time) {
        String pKey = getSignKey();

        String sign = Md5Utils.md5(param.toString() + uid + pKey + time);
        return sign.toUpperCase();
    }


    private static String getSignKey() {
        return mixKey(ResourceUtil.getString(R.string.forum_key), "");
    }

    /**
     * 加密混淆
     */
    private static String mixKey(String channel, String pKey) {
        String muMa = ResourceUtil.encryptWith(channel + pKey, ResourceUtil.getString(R.string.upload_key));
        return muMa;
    }
}
