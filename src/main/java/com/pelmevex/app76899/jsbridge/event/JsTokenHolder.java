/*
 * Carries one token string, set at construction and read through getToken.
 */
package com.pelmevex.app76899.jsbridge.event;

/**
 * 传递token值，带初始化参数
 */
public class JsTokenHolder {

    private String token;

    public JsTokenHolder(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
