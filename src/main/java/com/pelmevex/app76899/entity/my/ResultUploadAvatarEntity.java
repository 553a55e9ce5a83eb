/*
 * Returns the new avatar address as the single icon string of a nested DataEntity, reached through
 * getData on this BaseResultEntity subclass.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to uploading an avatar.
 */
public class ResultUploadAvatarEntity extends BaseResultEntity {

    /**
     * Null until set, so reading getData().getIcon() needs a null check first.
     */
    private DataEntity data;

    public ResultUploadAvatarEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The new avatar url.
     */
    public static class DataEntity {

        private String icon;

        public DataEntity() {
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
