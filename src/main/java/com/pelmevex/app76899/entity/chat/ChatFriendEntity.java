/*
 * The outer class has no fields and carries nothing; it only groups the nested ChatFriendData
 * type. That type holds one activity as a user id, a name, an icon, a content text and a creation
 * time text.
 */
package com.pelmevex.app76899.entity.chat;

/**
 * The friend-activity list of the chat page.
 */
public class ChatFriendEntity {

    public ChatFriendEntity() {
    }

    /**
     * One friend activity: who, what and when.
     */
    public static class ChatFriendData {

        /**
         * Reads 0 until set.
         */
        private int user_id;

        private String user_name;

        private String user_icon;

        private String content;

        /**
         * Kept as text, so sorting or comparing times needs parsing unless the format sorts
         * correctly as text.
         */
        private String created_at;

        public ChatFriendData() {
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
