/*
 * Describes one published pai for display. The id, content, date, direct link and imgstr are text,
 * tags are plain strings, images come as a list of PaiImageEntity, and video is a nested
 * VideoEntity with a url and width. Nothing links imgstr to images or checks whether images or a
 * video is present, so callers must handle each case.
 */
package com.pelmevex.app76899.entity.my;

import java.util.List;

/**
 * One pai the user published, as listed on the user's page.
 */
public class MyPublishPaiEntity {

    /**
     * A String, unlike MyDraftEntity.pid, which is a Long.
     */
    private String id;

    private String content;

    /**
     * Plain strings here, unlike the TagsData objects used for profile tags.
     */
    private List<String> tags;

    /**
     * Kept as text; no time parsing is done here.
     */
    private String dateline;

    private String direct;

    /**
     * A single string kept next to images; this class derives neither one from the other.
     */
    private String imgstr;

    private List<PaiImageEntity> images;

    /**
     * Null when there is no video object, so check it before reading url or width.
     */
    private VideoEntity video;

    public MyPublishPaiEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getImgstr() {
        return imgstr;
    }

    public void setImgstr(String imgstr) {
        this.imgstr = imgstr;
    }

    public List<PaiImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PaiImageEntity> images) {
        this.images = images;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    /**
     * The pai's video.
     */
    public static class VideoEntity {

        private String url;

        /**
         * Holds a width but no height, so an aspect ratio cannot be worked out from this object
         * alone.
         */
        private int width;

        public VideoEntity() {
        }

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
    }
}
