/*
 * Wraps one page of answer data: the result fields come from BaseResultEntity, and data holds a
 * nested DataEntity with the count and the list of friends.
 */
package com.pelmevex.app76899.entity;

import java.util.List;

/**
 * The answer with a page of follows or fans.
 */
public class ResultFriendsEntity extends BaseResultEntity {

    private DataEntity data;

    public ResultFriendsEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The page and the total count shown in the tab title.
     */
    public static class DataEntity {

        /**
         * The count is kept as a string, so it can be shown as is but must be parsed before it is
         * compared or added to.
         */
        private String count;

        /**
         * Null until set, not empty; check before iterating.
         */
        private List<FriendsEntity> list;

        public DataEntity() {
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<FriendsEntity> getList() {
            return list;
        }

        public void setList(List<FriendsEntity> list) {
            this.list = list;
        }
    }
}
