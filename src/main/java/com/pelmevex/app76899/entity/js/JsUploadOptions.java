/*
 * Serializable holder of three int upload options, each 0 until its setter runs.
 */
package com.pelmevex.app76899.entity.js;

import java.io.Serializable;

/**
 * The web page's upload options: compression quality, largest image size and upload type.
 */
public class JsUploadOptions implements Serializable {

    private int compressOption;

    /**
     * No range or unit check is made here; the value is kept exactly as set.
     */
    private int picMaxSize;

    /**
     * Int code kept as given; its allowed values are not checked in this class.
     */
    private int uploadType;

    public JsUploadOptions() {
    }

    public int getCompressOption() {
        return compressOption;
    }

    public void setCompressOption(int compressOption) {
        this.compressOption = compressOption;
    }

    public int getPicMaxSize() {
        return picMaxSize;
    }

    public void setPicMaxSize(int picMaxSize) {
        this.picMaxSize = picMaxSize;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
