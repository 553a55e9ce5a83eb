/*
 * Holds the user's collected threads as a list directly under data. Each DataEntity gives a thread
 * id, subject, tags, author, hit count and source.
 */
package com.pelmevex.app76899.entity.collection;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of the user's collected threads.
 */
public class CollectionEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public CollectionEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One collected thread.
     */
    public static class DataEntity {

        private int tid;

        private String subject;

        /**
         * Null until set, and an empty list is a separate case, so check for both before showing
         * tags.
         */
        private List<String> tags;

        private String author;

        /**
         * A String here, while ThreadEntity in the forum list keeps hits as an int, so copying the
         * value between them needs a conversion.
         */
        private String hits;

        /**
         * An int with no meaning given in this class; it reads 0 when unset.
         */
        private int source;

        public DataEntity() {
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
