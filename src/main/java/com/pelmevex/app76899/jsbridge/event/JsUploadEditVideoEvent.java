/*
 * Bundles the data for a video upload-and-edit task: an int type, the function name and tag, the
 * JsUploadOptions and the video path. Values come only from the full constructor, because the
 * class has no setters; the empty constructor leaves type at 0 and every other field null.
 */
package com.pelmevex.app76899.jsbridge.event;

import com.pelmevex.app76899.entity.js.JsUploadOptions;

/**
 * 编辑任务
 */
public class JsUploadEditVideoEvent {

    private int    type;
    private String functionName;
    private String tag;
    private JsUploadOptions uploadOptions;
    private String videoPath;

    public JsUploadEditVideoEvent() {
    }

    public JsUploadEditVideoEvent(int type, String functionName, String tag,
                                  JsUploadOptions uploadOptions,
                                  String videoPath) {
        this.type = type;
        this.functionName = functionName;
        this.tag = tag;
        this.uploadOptions = uploadOptions;
        this.videoPath = videoPath;
    }

    public JsUploadOptions getUploadOptions() {
        return uploadOptions;
    }

    public int getType() {
        return type;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Prints type under the label jsType and the options through their own toString; null fields
     * print as null, so a default instance gives jsType=0, functionName='null' and
     * jsUploadOptions=null.
     */
    @Override
    public String toString() {
        return "JsUploadEditVideoEvent{" +
                "jsType=" + type +
                ", functionName='" + functionName + '\'' +
                ", tag='" + tag + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", jsUploadOptions=" + uploadOptions +
                '}';
    }
}
