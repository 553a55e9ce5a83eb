/*
 * Wraps the server's answer to a publish request: the inherited result fields of BaseResultEntity
 * plus one nested DataEntity, which holds the new thread's int tid and a tips string.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * Answer of publishing a thread or a reply.
 */
public class ResultPublishForumEntity extends BaseResultEntity {
    /**
     * Stays null until setData is called, so check it before calling getTid or getTips on it.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The new thread and a tip to show.
     */
    public static class DataEntity {
        private int tid;
        private String tips;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
