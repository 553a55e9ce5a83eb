/*
 * Null gives null, and a string is parsed as JSON text. Any other object is written to JSON by
 * fastjson and parsed back into the class, which turns maps into beans. parseObject only delegates
 * to fromJson.
 */
package com.pelmevex.app76899.util.json;

import com.alibaba.fastjson.JSON;

/**
 * Turns loosely typed JSON data (a module item's "data", a parsed map or a JSON string) into a bean.
 */
public class JsonUtil {

    public static <T> T fromJson(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        String json = data instanceof String ? (String) data : JSON.toJSONString(data);
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parseObject(Object data, Class<T> clazz) {
        return fromJson(data, clazz);
    }
}
