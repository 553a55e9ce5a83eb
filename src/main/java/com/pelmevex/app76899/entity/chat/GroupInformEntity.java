/*
 * Wraps a page of GroupInformData items in a nested DataEntity under data, on top of whatever
 * BaseResultEntity carries.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of group notifications.
 */
public class GroupInformEntity extends BaseResultEntity {

    private DataEntity data;

    public GroupInformEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The page.
     */
    public static class DataEntity {

        /**
         * Null when never set, which is not the same as an empty page, so callers must check for
         * both before they iterate.
         */
        private List<GroupInformData> list;

        public DataEntity() {
        }

        public List<GroupInformData> getList() {
            return list;
        }

        public void setList(List<GroupInformData> list) {
            this.list = list;
        }
    }
}
