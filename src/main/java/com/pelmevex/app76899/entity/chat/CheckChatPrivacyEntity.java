/*
 * Adds a nested DataEntity with one text to the base result. A caller reads
 * getData().getUser_err_str() after checking data for null.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to whether messages may be sent to the chosen users.
 */
public class CheckChatPrivacyEntity extends BaseResultEntity {

    private DataEntity data;

    public CheckChatPrivacyEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The refusal text, empty when all may be messaged.
     */
    public static class DataEntity {

        /**
         * Null until set, so a check for empty text must also allow for null.
         */
        private String user_err_str;

        public DataEntity() {
        }

        public String getUser_err_str() {
            return user_err_str;
        }

        public void setUser_err_str(String user_err_str) {
            this.user_err_str = user_err_str;
        }
    }
}
