/*
 * Wraps the answer to an image upload: BaseResultEntity fields plus a DataEntity holding one aid
 * string.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * Answer of an image upload: the attachment id.
 */
public class ResultUploadImageEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The uploaded attachment.
     */
    public static class DataEntity {
        /**
         * Kept as the String it is given and null until setAid is called.
         */
        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }
}
