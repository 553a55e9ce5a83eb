/*
 * Response holder nesting a DataEntity with a list of url strings under the base result.
 */
package com.pelmevex.app76899.entity.js;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the signed urls of files uploaded to the private space.
 */
public class PrivateUrlsEntity extends BaseResultEntity {

    /**
     * Null until setData, so reaching the urls takes two null checks: first data, then the list.
     */
    private DataEntity data;

    public PrivateUrlsEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The urls.
     */
    public static class DataEntity {

        /**
         * Held by reference; the getter returns this same list.
         */
        private List<String> urls;

        public DataEntity() {
        }

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }
}
