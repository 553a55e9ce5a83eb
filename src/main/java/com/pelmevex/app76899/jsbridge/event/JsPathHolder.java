/*
 * Carries one path string, set at construction and read through getPath.
 */
package com.pelmevex.app76899.jsbridge.event;

/**
 * 传递path值，带初始化参数
 */
public class JsPathHolder {

    private String path;

    public JsPathHolder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

}
