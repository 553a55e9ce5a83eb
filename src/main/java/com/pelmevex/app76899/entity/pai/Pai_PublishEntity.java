/*
 * Database row for a post waiting to publish, with lazily loaded links to its video and images.
 * The DAO builds it with the full constructor and then calls __setDaoSession. Both relation
 * getters need that session, so an object made with new and never stored throws DaoException when
 * they are called. The video link reloads whenever the video key changes, while the image list is
 * loaded once and then cached on the object. getAtUserIdsArray turns the mention markup in
 * atContent into numeric ids.
 */
package com.pelmevex.app76899.entity.pai;

import com.greendao.DaoSession;
import com.greendao.ImagePathEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.pelmevex.app76899.util.EmojiTextUtils;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * A pai post queued for publishing (state 1/2 uploading, 3 publishing, 4 failed); video is its PublishVideoEntity id.
 * Stored in table "PAI_PUBLISH_ENTITY" by com.greendao.Pai_PublishEntityDao.
 */
public class Pai_PublishEntity {

    private Long id;
    /**
     * Plain int, so an unset owner reads as 0.
     */
    private int uid;
    private int state;
    private String content;
    private String atContent;
    private String longitude;
    private String latitude;
    private String address;
    /**
     * Key into the video table; changing it makes the next getPublishVideoEntity call load again
     * instead of returning the cached object.
     */
    private Long video;
    private boolean fromEdit;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;
    private PublishVideoEntity publishVideoEntity;
    /**
     * The key the cached video was loaded for; it is compared with video on every get to decide
     * whether to reload.
     */
    private transient Long publishVideoEntity__resolvedKey;
    /**
     * Null until the first read, then kept; images added to the database later are not seen
     * through this object.
     */
    private List<ImagePathEntity> imagePath;

    public Pai_PublishEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public Pai_PublishEntity(Long id, int uid, int state, String content, String atContent, String longitude, String latitude, String address, Long video, boolean fromEdit) {
        this.id = id;
        this.uid = uid;
        this.state = state;
        this.content = content;
        this.atContent = atContent;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.video = video;
        this.fromEdit = fromEdit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getVideo() {
        return video;
    }

    public void setVideo(Long video) {
        this.video = video;
    }

    public boolean isFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
    }

    /** To-one relationship (by video), resolved on first access. */
    public PublishVideoEntity getPublishVideoEntity() {
        Long __key = this.video;
        // Reloads when nothing was resolved yet or the key changed. For example, setting video
        // from 5 to 7 after a load makes the cached row stale. When video is null, the resolved
        // key is stored as null too, so every call repeats the load.
        if (publishVideoEntity__resolvedKey == null || !publishVideoEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PublishVideoEntityDao targetDao = daoSession.getPublishVideoEntityDao();
            PublishVideoEntity publishVideoEntityNew = targetDao.load(__key);
            // The object and its key are set together under the lock, so another thread never sees
            // one updated without the other.
            synchronized (this) {
                publishVideoEntity = publishVideoEntityNew;
                publishVideoEntity__resolvedKey = __key;
            }
        }
        return publishVideoEntity;
    }

    /** To-many relationship (ImagePathEntity.paiId), resolved on first access. */
    public List<ImagePathEntity> getImagePath() {
        if (imagePath == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImagePathEntityDao targetDao = daoSession.getImagePathEntityDao();
            // Queries the images whose paiId equals this row's id, which is null until the row has
            // been inserted.
            List<ImagePathEntity> imagePathNew = targetDao._queryPai_PublishEntity_ImagePath(id);
            synchronized (this) {
                // Checked again inside the lock, so a list stored by another thread between the
                // first check and here is kept rather than replaced.
                if (imagePath == null) {
                    imagePath = imagePathNew;
                }
            }
        }
        return imagePath;
    }

    /** Ids of the users @-mentioned in atContent. */
    public int[] getAtUserIdsArray() {
        // Each id string is parsed with Integer.valueOf, so a non-numeric entry throws
        // NumberFormatException; an empty id list gives an empty array.
        List<String> ids = EmojiTextUtils.getAtUserIds(atContent);
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = Integer.valueOf(ids.get(i));
        }
        return array;
    }

    /** Called by the DAO when the entity is loaded or stored. */
    public void __setDaoSession(DaoSession daoSession) {
        // Without this call, both relation getters throw because they have no session through
        // which to reach the database.
        this.daoSession = daoSession;
    }
}
