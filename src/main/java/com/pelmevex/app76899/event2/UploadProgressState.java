/*
 * Mutable holder set field by field; each value is read back unchanged, and an unset one keeps its
 * default: null for origin and key, false for success, 0 for the size.
 */
package com.pelmevex.app76899.event2;

/**
 * Result of uploading an avatar image, posted by UpLoadService: the screen that asked (fromType,
 * read as getTitle), whether it worked (read as isSelected), the stored key (read as
 * getDescription) and the image size.
 */
public class UploadProgressState {

    private String fromType;
    /**
     * False by default, so a message where it was never set reads as failed.
     */
    private boolean success;
    private String key;
    /**
     * Width and height are stored as given.
     */
    private int width;
    private int height;

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getTitle() {
        return fromType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSelected() {
        return success;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
