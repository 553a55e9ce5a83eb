/*
 * Links a queued post, a local image file and an uploaded aid in one row. All of them are text
 * except the Long id.
 */
package com.pelmevex.app76899.entity.forum;

/**
 * A local image of a queued forum post; forumPublish holds the post row id as text.
 * Stored in table "FORUM_IMAGE_PATH_ENTITY" by com.greendao.ForumImagePathEntityDao.
 */
public class ForumImagePathEntity {

    private Long id;
    /**
     * Text rather than a Long, so matching it against a post's Long id means converting it, for
     * example 12L to "12".
     */
    private String forumPublish;
    private String localImagePath;
    /**
     * A String kept separate from localImagePath, so a row can hold both the local file and the
     * uploaded aid at once.
     */
    private String aid;

    public ForumImagePathEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public ForumImagePathEntity(Long id, String forumPublish, String localImagePath, String aid) {
        this.id = id;
        this.forumPublish = forumPublish;
        this.localImagePath = localImagePath;
        this.aid = aid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getForumPublish() {
        return forumPublish;
    }

    public void setForumPublish(String forumPublish) {
        this.forumPublish = forumPublish;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
