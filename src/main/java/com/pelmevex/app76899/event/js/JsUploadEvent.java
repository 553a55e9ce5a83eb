/*
 * Plain holder set field by field by the bridge: the tag picks the web view, action the kind of
 * upload, callback the JS function told the result, and the options and path what to upload.
 * Fields are independent, so any left unset keeps its default, null for objects and 0 for action.
 */
package com.pelmevex.app76899.event.js;

import com.pelmevex.app76899.entity.js.JsUploadOptions;

/**
 * Upload request from the page: the kind of upload (action), the JS function to call back, the
 * upload options and, for a video, its path. Posted by the page's JS bridge; SystemPostActivity
 * acts on it only when the tag is its own web view tag.
 */
public class JsUploadEvent {

    private String tag;
    /**
     * action codes are read by the receiver; nothing here limits them.
     */
    private int action;
    private String callback;
    private JsUploadOptions jsUploadOptions;
    private String videoPath;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public JsUploadOptions getJsUploadOptions() {
        return jsUploadOptions;
    }

    public void setJsUploadOptions(JsUploadOptions jsUploadOptions) {
        this.jsUploadOptions = jsUploadOptions;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
