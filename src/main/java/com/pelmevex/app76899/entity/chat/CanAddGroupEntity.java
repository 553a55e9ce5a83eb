/*
 * Adds a nested DataEntity with an int flag and a text to the base result fields. Readers check
 * getData() for null before reading either value.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to whether the user may join a group, with the text to show.
 */
public class CanAddGroupEntity extends BaseResultEntity {

    private DataEntity data;

    public CanAddGroupEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Whether the user is already in the group, and the hint.
     */
    public static class DataEntity {

        /**
         * An int rather than a boolean. It reads 0 until set, so an unset value looks the same as
         * an answer of 0.
         */
        private int in;

        private String text;

        public DataEntity() {
        }

        public int getIn() {
            return in;
        }

        public void setIn(int in) {
            this.in = in;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
