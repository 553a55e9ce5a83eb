/*
 * Adds a nested DataEntity with one boolean success flag to the base result. A caller reads
 * getData().isIs_success() after checking data for null.
 */
package com.pelmevex.app76899.entity;

/**
 * The answer to saving the privacy settings.
 */
public class SettingPrivacyEntity extends BaseResultEntity {

    private DataEntity data;

    public SettingPrivacyEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Whether the settings were saved.
     */
    public static class DataEntity {

        /**
         * Reads false until set, so an object whose flag was never set reads as not saved.
         */
        private boolean is_success;

        public DataEntity() {
        }

        public boolean isIs_success() {
            return is_success;
        }

        public void setIs_success(boolean is_success) {
            this.is_success = is_success;
        }
    }
}
