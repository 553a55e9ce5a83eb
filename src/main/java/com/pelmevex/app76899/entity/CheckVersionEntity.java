/*
 * The version-check answer: the inherited ret and text plus a nested DataEntity that holds the
 * download link, notes and version name.
 */
package com.pelmevex.app76899.entity;

/**
 * The answer to the version check: the newest version and where to download it.
 */
public class CheckVersionEntity extends BaseResultEntity {

    /**
     * Null when the answer carries no data, so reading the url needs a check on getData first.
     */
    private DataEntity data;

    public CheckVersionEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The newest version.
     */
    public static class DataEntity {

        private String url;

        private String content;

        /**
         * The version arrives as text; comparing it with the installed version is left to the
         * caller.
         */
        private String version_name;

        public DataEntity() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }
    }
}
