/*
 * Gathers everything a single post card needs in one mutable object: author fields, the post body
 * and tags, attachments and an optional Video, like and reply counts with their preview lists,
 * several int markers, and link and share strings. Three nested classes, Video, Like and Reply,
 * give the nested object and lists their shape, and each class is plain fields with direct get/set
 * pairs. No method reads another field, so counts and lists, and markers and targets, are each set
 * on their own, and nothing keeps them consistent. The shared types CommonAttachEntity and
 * UserTagsEntity come from the common package.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import com.pelmevex.app76899.entity.common.CommonAttachEntity;
import com.pelmevex.app76899.entity.common.UserTagsEntity;

import java.util.List;

/**
 * One pai (social) post as a feed card.
 */
public class InfoFlowPaiEntity {
    private int id;
    private int user_id;
    private String nickname;
    private String avatar;
    /**
     * An int code that starts at 0; this class maps no value of it to anything.
     */
    private int gender;
    /**
     * Held as a String, unlike the int fields around it, so no numeric comparison is possible
     * unless the reader parses it first.
     */
    private String u_level;
    private String lv_name;
    /**
     * Int markers such as this one, vip, is_liked, is_top, is_ad and show_ad default to 0 and
     * accept any int. None of them is narrowed to a boolean here.
     */
    private int is_join_meet;
    private String group_name;
    private String group_color;
    private int vip;
    /**
     * A single UserTagsEntity object from the common package, stored by reference and null until
     * set.
     */
    private UserTagsEntity user_tags;
    /**
     * A String timestamp. No parsing or formatting happens in this class, so whatever text was set
     * is returned.
     */
    private String created_at;
    private String content;
    /**
     * Null until set. An empty list and a null list stay distinct because the setter stores
     * whatever reference it gets.
     */
    private List<String> tags;
    private int module_from;
    private String address;
    /**
     * Uses the common CommonAttachEntity type, unlike InfoFlowListEntity, which lists
     * InfoFlowEntity.AttacheEntity. The two attachment types are not interchangeable.
     */
    private List<CommonAttachEntity> attaches;
    /**
     * Null when no Video has been set, so a call chain such as getVideo().getUrl() throws
     * NullPointerException on a post that carries none.
     */
    private Video video;
    private int is_liked;
    /**
     * A counter kept apart from likes. A post with like_num 12 may carry a likes list of only 3
     * entries, and nothing here adjusts either.
     */
    private int like_num;
    private List<Like> likes;
    /**
     * Same split as like_num: reply_num and the size of replies are set separately and may differ.
     */
    private int reply_num;
    private List<Reply> replies;
    private int redpkg;
    private int is_top;
    private int is_ad;
    private int show_ad;
    /**
     * to_type, to_id and to_url are three separate fields with no rule tying them together here,
     * so all three can be set at once.
     */
    private int to_type;
    private int to_id;
    private String to_url;
    private String direct;
    private String share_url;
    private String share_img;
    /**
     * A camelCase field among snake_case ones, with accessors getTextViewContent and
     * setTextViewContent. It is set separately from content and starts null.
     */
    private String textViewContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getLv_name() {
        return lv_name;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_color() {
        return group_color;
    }

    public void setGroup_color(String group_color) {
        this.group_color = group_color;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public UserTagsEntity getUser_tags() {
        return user_tags;
    }

    public void setUser_tags(UserTagsEntity user_tags) {
        this.user_tags = user_tags;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public int getModule_from() {
        return module_from;
    }

    public void setModule_from(int module_from) {
        this.module_from = module_from;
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

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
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

    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getTextViewContent() {
        return textViewContent;
    }

    public void setTextViewContent(String textViewContent) {
        this.textViewContent = textViewContent;
    }

    /**
     * The video of a post.
     */
    public static class Video {
        private String url;
        /**
         * Width and height are plain ints starting at 0, so any ratio built from them must handle
         * a Video whose size was never set. For example, height / width with width 0 throws
         * ArithmeticException in integer math.
         */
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

    /**
     * A user who liked the post.
     */
    public static class Like {
        /**
         * A Like has only two fields, so each entry is an id and an avatar string with no
         * nickname.
         */
        private int user_id;
        private String avatar;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * A reply shown under the post.
     */
    public static class Reply {
        private int id;
        private int user_id;
        private String nickname;
        /**
         * reply_user_id and reply_nickname stand beside user_id and nickname as a second user on
         * the same reply. They default to 0 and null when that second user is not set.
         */
        private int reply_user_id;
        private String reply_nickname;
        /**
         * An int code starting at 0; no values are interpreted in this class.
         */
        private int reward_type;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public int getReward_type() {
            return reward_type;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
