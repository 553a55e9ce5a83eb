/*
 * Stands in for the app's backend (test sources only): one request to the stand-in server, with
 * the form fields the app sends and the params inside its "data" field.
 */
package com.pelmevex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One API call: the form fields, the params of {"params":{...}}, the signed-in user (null when
 * the call carries no valid user_id/login_token), and the base URL files are served under.
 */
final class Call {

    final Store store;
    final Map<String, String> fields;
    final Map<String, byte[]> files;
    final JSONObject p;
    final Store.User me;
    final String base;
    /** The answer's text; handlers may set it. */
    String text = "";

    Call(Store store, Map<String, String> fields, Map<String, byte[]> files, String base) {
        this.store = store;
        this.fields = fields;
        this.files = files;
        this.base = base;
        JSONObject data = null;
        String raw = fields.get("data");
        if (raw != null && !raw.isEmpty()) {
            data = JSON.parseObject(raw).getJSONObject("params");
        }
        this.p = data == null ? new JSONObject() : data;
        Store.User user = null;
        String token = fields.get("login_token");
        if (token != null) {
            Integer uid = store.tokens.get(token);
            if (uid != null && String.valueOf(uid).equals(fields.get("user_id"))) {
                user = store.user(uid);
            }
        }
        this.me = user;
    }

    /** A handler's refusal: answered as {ret, text}. */
    static final class Fail extends RuntimeException {
        final int ret;

        Fail(int ret, String text) {
            super(text);
            this.ret = ret;
        }
    }

    static Fail fail(String text) {
        return new Fail(1, text);
    }

    static Fail fail(int ret, String text) {
        return new Fail(ret, text);
    }

    /** The signed-in user; ret 4 (sign in again) when there is none. */
    Store.User user() {
        if (me == null) {
            throw new Fail(4, "请先登录");
        }
        return me;
    }

    int uid() {
        return me == null ? 0 : me.uid;
    }

    /** A param as text; missing and the app's "null" text both give "". */
    String str(String key) {
        Object v = p.get(key);
        String s = v == null ? "" : String.valueOf(v).trim();
        return "null".equals(s) ? "" : s;
    }

    int num(String key) {
        String s = str(key);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double dbl(String key) {
        String s = str(key);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The 1-based page; 0 and less mean the first page. */
    int page() {
        return Math.max(1, num("page"));
    }

    /** A param that is a JSON array, or a JSON array sent as text. */
    JSONArray array(String key) {
        Object v = p.get(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        String s = str(key);
        if (s.startsWith("[")) {
            return JSON.parseArray(s);
        }
        JSONArray list = new JSONArray();
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    /** A key as stored by an upload, or an absolute URL, made into an absolute URL. */
    String url(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) {
            return keyOrUrl == null ? "" : keyOrUrl;
        }
        return base + "files/" + keyOrUrl;
    }

    /** A placeholder picture drawn by the server, e.g. for a board logo of the seed. */
    String picture(String label) {
        return label == null || label.isEmpty() ? "" : base + "img/" + Views.encode(label) + ".png";
    }
}
