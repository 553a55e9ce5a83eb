/*
 * Carries the token needed before a file is sent to Qiniu storage. The token sits in data next to
 * the inherited result fields, so callers read getData().getUpload_token() and must handle a null
 * data.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * Answer of an upload permission: the Qiniu token.
 */
public class QiNiuBucketEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The upload token.
     */
    public static class DataEntity {
        private String upload_token;

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }
    }
}
