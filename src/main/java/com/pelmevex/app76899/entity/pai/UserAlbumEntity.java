/*
 * Carries one page of a user's album as a list of entries, and each entry holds only its attached
 * images as AttachesEntity objects. The outer list and each attaches list are null until set, so
 * callers check both levels before reading.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.AttachesEntity;
import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of a user's album.
 */
public class UserAlbumEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One album entry and its images.
     */
    public static class DataEntity {
        private List<AttachesEntity> attaches;

        public List<AttachesEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<AttachesEntity> attaches) {
            this.attaches = attaches;
        }
    }
}
