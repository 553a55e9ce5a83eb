/*
 * Holds the facts about one image of a reply: the ForumReplyEntity it belongs to, a map key and
 * list index that point at the image's path, and the path of its compressed local copy. It follows
 * the same shape as ForumPublishUploadFileEntity but has no database id or publish index.
 */
package com.pelmevex.app76899.entity.service;

import com.pelmevex.app76899.entity.forum.ForumReplyEntity;

/**
 * One image of a reply being sent, tracked while the upload service compresses and uploads it.
 */
public class ForumReplyUploadFileEntity {

    private ForumReplyEntity forumReplyEntity;

    /**
     * A boxed Long that is null until set. The int index beside it reads 0 when unset, the same as
     * a real first position.
     */
    private Long forumReplyPathMapKey;

    private int forumReplyPathListIndex;

    private String localCompressionPath;

    public ForumReplyUploadFileEntity() {
    }

    public ForumReplyEntity getForumReplyEntity() {
        return forumReplyEntity;
    }

    public void setForumReplyEntity(ForumReplyEntity forumReplyEntity) {
        this.forumReplyEntity = forumReplyEntity;
    }

    public Long getForumReplyPathMapKey() {
        return forumReplyPathMapKey;
    }

    public void setForumReplyPathMapKey(Long forumReplyPathMapKey) {
        this.forumReplyPathMapKey = forumReplyPathMapKey;
    }

    public int getForumReplyPathListIndex() {
        return forumReplyPathListIndex;
    }

    public void setForumReplyPathListIndex(int forumReplyPathListIndex) {
        this.forumReplyPathListIndex = forumReplyPathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
