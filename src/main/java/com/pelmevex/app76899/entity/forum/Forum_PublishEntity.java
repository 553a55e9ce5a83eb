/*
 * Persists a post waiting to be published: the scalar fields map to table columns through the DAO,
 * while the images are a to-many relation looked up by the row id as text. A caller builds a new
 * row with the empty constructor and setters. Rows read back come from the full constructor and
 * then get a DaoSession through __setDaoSession, which getImagePathList needs before its first
 * call.
 */
package com.pelmevex.app76899.entity.forum;

import com.greendao.DaoSession;
import com.greendao.ForumImagePathEntityDao;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * A forum post queued for publishing; cid is the id of its draft (MyDraftEntity) as text.
 * Stored in table "FORUM_PUBLISH_ENTITY" by com.greendao.Forum_PublishEntityDao.
 */
public class Forum_PublishEntity {

    /**
     * Boxed so that a row not yet inserted can hold null; the image lookup uses this id as its
     * key.
     */
    private Long id;
    private String uid;
    private String userId;
    private String cid;
    private int fid;
    private String fname;
    private String forumTitle;
    private String forumContent;
    private int sortid;
    private int typeid;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;
    /**
     * Cache for the relation; null means not loaded yet, and once filled it is returned on every
     * later call without querying again.
     */
    private List<ForumImagePathEntity> imagePathList;

    public Forum_PublishEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public Forum_PublishEntity(Long id, String uid, String userId, String cid, int fid, String fname, String forumTitle, String forumContent, int sortid, int typeid) {
        this.id = id;
        this.uid = uid;
        this.userId = userId;
        this.cid = cid;
        this.fid = fid;
        this.fname = fname;
        this.forumTitle = forumTitle;
        this.forumContent = forumContent;
        this.sortid = sortid;
        this.typeid = typeid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    /** To-many relationship (ForumImagePathEntity.forumPublish is this id as text), resolved on first access. */
    public List<ForumImagePathEntity> getImagePathList() {
        if (imagePathList == null) {
            // Copied to a local so that the check and the DAO call use the same session even if
            // __setDaoSession runs meanwhile.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ForumImagePathEntityDao targetDao = daoSession.getForumImagePathEntityDao();
            // Runs outside the lock, so two threads may both query. id should be set, since a null
            // id becomes the text "null" as the key.
            List<ForumImagePathEntity> imagePathListNew = targetDao._queryForum_PublishEntity_ImagePathList(String.valueOf(id));
            synchronized (this) {
                // Checked again under the lock so that only the first finished query is stored and
                // every caller gets that one list; a second result is dropped.
                if (imagePathList == null) {
                    imagePathList = imagePathListNew;
                }
            }
        }
        return imagePathList;
    }

    /** The row id as text, the key its ForumImagePathEntity rows are stored under. */
    @Override
    public String toString() {
        return String.valueOf(id);
    }

    /** Called by the DAO when the entity is loaded or stored. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
