/*
 * Holder of one video's text, link, author, attachments, duration string and like state, whose
 * identity for equals and hashCode rests on id alone.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.entity.common.CommonUserEntity;

import java.util.List;

/**
 * One short video of the short video list.
 */
public class ShortVideoEntity {
    private int id;
    private String content;
    private String direct;
    private CommonUserEntity author;
    private List<CommonAttachEntity> attaches;
    /**
     * Duration is kept as text, so nothing here parses or compares it as a number.
     */
    private String video_time;
    private int show_ad;
    private int is_liked;
    /**
     * Count stored as given; nothing here keeps it in step with is_liked.
     */
    private int like_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public void setAuthor(CommonUserEntity author) {
        this.author = author;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    /** The same video has the same id; the list uses this to skip videos already shown. */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, without reading id.
        if (this == o) return true;
        // instanceof also rejects null, and it lets a subclass instance compare equal when the ids
        // match.
        if (!(o instanceof ShortVideoEntity)) return false;
        // Only id counts: two objects with id 7 but different content or like_num are equal, and
        // two unset objects (id 0) are equal too.
        return id == ((ShortVideoEntity) o).id;
    }

    /**
     * Must agree with equals: equal ids give equal hashes (id 7 hashes to 7), so hash-based sets
     * find the duplicate.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
