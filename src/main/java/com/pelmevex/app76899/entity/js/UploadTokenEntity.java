/*
 * Response holder nesting a Data object with a token string, a host string and two int settings
 * under the base result.
 */
package com.pelmevex.app76899.entity.js;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with an upload token for the web page's uploads.
 */
public class UploadTokenEntity extends BaseResultEntity {

    /**
     * Null until setData; callers reach the token only through it.
     */
    private Data data;

    public UploadTokenEntity() {
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The token, the host and how files are named and kept.
     */
    public static class Data {

        /**
         * Stored exactly as received; this class neither checks nor clears it.
         */
        private String upload_token;

        private String host;

        /**
         * rename and secret are kept as given and are 0 when unset; no mapping to a boolean is
         * made here.
         */
        private int rename;

        private int secret;

        public Data() {
        }

        public String getUpload_token() {
            return upload_token;
        }

        public void setUpload_token(String upload_token) {
            this.upload_token = upload_token;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getRename() {
            return rename;
        }

        public void setRename(int rename) {
            this.rename = rename;
        }

        public int getSecret() {
            return secret;
        }

        public void setSecret(int secret) {
            this.secret = secret;
        }
    }
}
