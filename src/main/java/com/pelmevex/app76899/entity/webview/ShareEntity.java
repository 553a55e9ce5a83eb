/*
 * Holds the shared item's content for the share sheet: id, title, link, text, image, the int
 * source and share type, a direct string, optional red-packet fields, a webview url, and the
 * user's name and avatar. The three constructors nest, each adding fields to the one before, so
 * the common fields are assigned in one place. userName and userAvatar are set only through
 * setters. It implements Serializable, so the whole object can be put in an Android Intent extra
 * or Bundle.
 */
package com.pelmevex.app76899.entity.webview;

import java.io.Serializable;

/**
 * What is shared (a thread, pai, user page or topic): its texts, links, image and red-packet state.
 */
public class ShareEntity implements Serializable {

    /**
     * Every field is a String or an int, and both serialize as they are; a new field of any other
     * type must itself be Serializable, or writing the object throws NotSerializableException.
     */
    private String tid;

    private String title;

    private String link;

    private String content;

    private String imageUrl;

    private int from;

    private int packageId;

    private int redPacketStatus;

    private int shareType;

    private String direct;

    private String webviewUrl;

    private String userName;

    private String userAvatar;

    public ShareEntity() {
    }

    /**
     * Base constructor: packageId and redPacketStatus stay 0, and webviewUrl, userName and
     * userAvatar stay null.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl,
                       int from, int shareType, String direct) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
        this.shareType = shareType;
        this.direct = direct;
    }

    /**
     * Passes the eight common fields on, then sets packageId and redPacketStatus. In this argument
     * list those two sit between from and shareType.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl,
                       int from, int packageId, int redPacketStatus, int shareType, String direct) {
        this(tid, title, link, content, imageUrl, from, shareType, direct);
        this.packageId = packageId;
        this.redPacketStatus = redPacketStatus;
    }

    /**
     * Chains through the ten-argument constructor, so every earlier field is set before
     * webviewUrl.
     */
    public ShareEntity(String tid, String title, String link, String content, String imageUrl,
                       int from, int packageId, int redPacketStatus, int shareType, String direct,
                       String webviewUrl) {
        this(tid, title, link, content, imageUrl, from, packageId, redPacketStatus, shareType, direct);
        this.webviewUrl = webviewUrl;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
