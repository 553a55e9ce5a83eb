/*
 * Holds the detail of one pai post: the author, the text and address, the attachments, the reply
 * and like counts, and an is_liked flag. It does not extend BaseResultEntity, and every field is
 * set through its setter, with nothing computed here.
 */
package com.pelmevex.app76899.entity.pai.newpai;

import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.entity.common.CommonUserEntity;

import java.util.List;

/**
 * The detail of a pai post (module 125).
 */
public class PaiNewDetailEntity {
    private int id;
    private CommonUserEntity author;
    private String content;
    private String address;
    /**
     * Null until set, and nothing here turns null into an empty list.
     */
    private List<CommonAttachEntity> attaches;
    private int reply_num;
    private int like_num;
    /**
     * An int flag rather than a boolean; it reads 0 when not set.
     */
    private int is_liked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CommonUserEntity getAuthor() {
        return author;
    }

    public void setAuthor(CommonUserEntity author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<CommonAttachEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<CommonAttachEntity> attaches) {
        this.attaches = attaches;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }
}
