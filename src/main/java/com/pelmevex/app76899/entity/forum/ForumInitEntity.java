/*
 * Returns the publish setup as a DataEntity that holds a SortInfoEntity and a ThemeTypeEntity.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.io.Serializable;

/**
 * Answer of the publish setup of a forum: its classified sorts and theme types.
 */
public class ForumInitEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Publish setup, passed to the publish screen in an Intent.
     */
    public static class DataEntity implements Serializable {
        /**
         * Fixed at 1L so a serialized DataEntity reads back while the version stays the same. Its
         * sort and type members must themselves be Serializable, or writing it throws
         * NotSerializableException.
         */
        private static final long serialVersionUID = 1L;

        private SortInfoEntity sort;
        private ThemeTypeEntity type;

        public SortInfoEntity getSort() {
            return sort;
        }

        public void setSort(SortInfoEntity sort) {
            this.sort = sort;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }
    }
}
