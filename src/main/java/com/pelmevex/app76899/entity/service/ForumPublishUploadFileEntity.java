/*
 * Holds the facts about one image of a thread: the thread's database id and publish index, the
 * Forum_PublishEntity itself, a map key and list index that point at the image's path, and the
 * path of the compressed local copy. Nothing here checks that these values agree with one another.
 */
package com.pelmevex.app76899.entity.service;

import com.pelmevex.app76899.entity.forum.Forum_PublishEntity;

/**
 * One image of a thread being published, tracked while the upload service compresses and uploads it.
 */
public class ForumPublishUploadFileEntity {

    private long entityDBId;

    private int publish_index;

    private Forum_PublishEntity forumPublishEntity;

    /**
     * A boxed Long, so it can be null until set. The int index beside it reads 0 when unset, which
     * looks the same as a real first position.
     */
    private Long forumImagePathMapKey;

    private int forumImagePathListIndex;

    /**
     * The path of the compressed copy; it stays null until setLocalCompressionPath is called.
     */
    private String localCompressionPath;

    public ForumPublishUploadFileEntity() {
    }

    public long getEntityDBId() {
        return entityDBId;
    }

    public void setEntityDBId(long entityDBId) {
        this.entityDBId = entityDBId;
    }

    public int getPublish_index() {
        return publish_index;
    }

    public void setPublish_index(int publish_index) {
        this.publish_index = publish_index;
    }

    public Forum_PublishEntity getForumPublishEntity() {
        return forumPublishEntity;
    }

    public void setForumPublishEntity(Forum_PublishEntity forumPublishEntity) {
        this.forumPublishEntity = forumPublishEntity;
    }

    public Long getForumImagePathMapKey() {
        return forumImagePathMapKey;
    }

    public void setForumImagePathMapKey(Long forumImagePathMapKey) {
        this.forumImagePathMapKey = forumImagePathMapKey;
    }

    public int getForumImagePathListIndex() {
        return forumImagePathListIndex;
    }

    public void setForumImagePathListIndex(int forumImagePathListIndex) {
        this.forumImagePathListIndex = forumImagePathListIndex;
    }

    public String getLocalCompressionPath() {
        return localCompressionPath;
    }

    public void setLocalCompressionPath(String localCompressionPath) {
        this.localCompressionPath = localCompressionPath;
    }
}
