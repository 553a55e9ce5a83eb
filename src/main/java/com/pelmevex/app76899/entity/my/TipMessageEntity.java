/*
 * Holds one message entry as nine plain fields with getters and setters and no logic of its own.
 * The strings read null and friend_id reads 0 until they are set.
 */
package com.pelmevex.app76899.entity.my;

/**
 * A forum message (a reply or mention) in the message list.
 */
public class TipMessageEntity {

    private String title;

    private String content;

    /**
     * time is kept as the string given, so sorting messages by it compares text, not instants,
     * unless it is parsed first.
     */
    private String time;

    /**
     * friend_id is an int while belong_id is a String, so comparing ids or passing them between
     * the two needs a conversion.
     */
    private int friend_id;

    private String friend_name;

    private String friend_icon;

    private String reply_username;

    /**
     * belong_type and belong_id are set separately, and nothing here checks that a type comes with
     * an id.
     */
    private String belong_type;

    private String belong_id;

    public TipMessageEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriend_icon() {
        return friend_icon;
    }

    public void setFriend_icon(String friend_icon) {
        this.friend_icon = friend_icon;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public String getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(String belong_type) {
        this.belong_type = belong_type;
    }

    public String getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(String belong_id) {
        this.belong_id = belong_id;
    }
}
