/*
 * Wraps a DataEntity holding a list of PhotoBackData entries and one share text on top of
 * BaseResultEntity. getData returns null until setData is called, so callers reach the photos only
 * after two null checks: one on the data and one on the list.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the user's make-friends photos and the share text.
 */
public class PhotoBackEntity extends BaseResultEntity {

    private DataEntity data;

    public PhotoBackEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The photos and the share text.
     */
    public static class DataEntity {

        private List<PhotoBackData> all_photos;

        private String share_txt;

        public DataEntity() {
        }

        /**
         * Returns the stored list itself, not a copy, so any change made to it is seen by every
         * holder of this object.
         */
        public List<PhotoBackData> getAll_photos() {
            return all_photos;
        }

        public void setAll_photos(List<PhotoBackData> all_photos) {
            this.all_photos = all_photos;
        }

        public String getShare_txt() {
            return share_txt;
        }

        public void setShare_txt(String share_txt) {
            this.share_txt = share_txt;
        }
    }
}
