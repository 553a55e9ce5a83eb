/*
 * Describes one classified field and, for image fields, the picked image as a nested ImageData. It
 * has only the implicit no-argument constructor, and every value is a plain field with a getter
 * and setter.
 */
package com.pelmevex.app76899.entity.forum;

/**
 * One filled-in classified field of a thread being published (kindid, kind, value).
 */
public class ClassifyInfoEntity {
    private int kindid;
    private String identifier;
    private String name;
    private String type;
    /**
     * An int that starts at 0; nothing in this class enforces it before a thread is published.
     */
    private int required;
    /**
     * Kept as a String and may be null, so whoever applies a numeric limit must parse it, for
     * example "50" to 50.
     */
    private String maxlength;
    /**
     * A single String, not a list; this class does not split any choices it may hold.
     */
    private String select;
    /**
     * Null until set. Its width and height are ints that read 0 when unset, so sizing from them
     * needs a check.
     */
    private ImageData image;

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    /**
     * The image picked for an image field.
     */
    public static class ImageData {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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
}
