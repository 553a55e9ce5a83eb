/*
 * Carries the outcome of adding members to a group in a nested DataEntity under data, beside the
 * fields inherited from BaseResultEntity.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer to adding members to a group.
 */
public class GroupMemberAddEntity extends BaseResultEntity {

    private DataEntity data;

    public GroupMemberAddEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The result (1 = some were refused), the text and the refused uids.
     */
    public static class DataEntity {

        /**
         * An int that starts at 0; this class gives no meaning to any value other than 1.
         */
        private int result;

        private String text;

        /**
         * Boxed Integer uids. The list is null until set, and nothing here stops its elements from
         * being null, so unboxing them needs a check.
         */
        private List<Integer> cancel_uids;

        public DataEntity() {
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Integer> getCancel_uids() {
            return cancel_uids;
        }

        public void setCancel_uids(List<Integer> cancel_uids) {
            this.cancel_uids = cancel_uids;
        }
    }
}
