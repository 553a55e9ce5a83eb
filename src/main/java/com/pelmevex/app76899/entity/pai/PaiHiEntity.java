/*
 * Maps a reply whose data is a list of id and text pairs, next to the inherited result fields.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of the greetings a user can send.
 */
public class PaiHiEntity extends BaseResultEntity {
    private List<PaiHiData> data;

    public List<PaiHiData> getData() {
        return data;
    }

    public void setData(List<PaiHiData> data) {
        this.data = data;
    }

    /**
     * One greeting.
     */
    public static class PaiHiData {
        /**
         * Numeric id of a greeting, 0 when the reply omits it; the text beside it is stored as
         * sent, with no trimming or checks.
         */
        private int id;
        private String text;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
