/*
 * Base for every typed answer: subclasses add only their data field and inherit ret and text.
 */
package com.pelmevex.app76899.entity;

/**
 * The envelope of every backend answer: {@code ret} (0 = success) and {@code text} (the message).
 * Answers that carry data extend it with their typed {@code data}.
 */
public class BaseResultEntity {

    /**
     * Reads 0 until set, which is the same value as success.
     */
    private int ret;

    private String text;

    public BaseResultEntity() {
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
