/*
 * Carries one thread reply between screens and the upload step: fid and pid place the reply,
 * flashatt lists its uploaded attachments, and replyImageList pairs each image's attachment with
 * its local path and binary text. All three classes are Serializable with a fixed
 * serialVersionUID, so the whole tree, including the nested lists, can go through Java
 * serialization. Adding a field keeps old serialized forms readable, with the new field left at
 * its default.
 */
package com.pelmevex.app76899.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * A thread reply handed to the upload service, with its uploaded images.
 */
public class ForumReplyEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int fid;
    private int pid;
    /**
     * Holds the attachment records by aid; nothing here keeps this list in step with the
     * FlashAttEntity held inside each ReplyImageEntity.
     */
    private List<FlashAttEntity> flashatt;
    private List<ReplyImageEntity> replyImageList;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    /**
     * An uploaded image attachment of the reply.
     */
    public static class FlashAttEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String aid;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    /**
     * A reply image: its attachment, local path and decoded QR text.
     */
    public static class ReplyImageEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private FlashAttEntity flashAttEntity;
        private String path;
        /**
         * Null until set; nothing in this class decodes or checks the text.
         */
        private String binary;

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getBinary() {
            return binary;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }
    }
}
