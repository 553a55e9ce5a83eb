/*
 * Maps a topic search reply: the inherited result fields plus a list of matches with id, name,
 * icon and count text. Unlike the new-topic rows, these carry no follow flag.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a topic search.
 */
public class PaiSearchTopicEntity extends BaseResultEntity {
    /**
     * Null when the reply has no data; otherwise getData returns the stored list itself, without
     * copying.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A topic found.
     */
    public static class DataEntity {
        /**
         * 0 when the reply omits the id.
         */
        private int id;
        private String name;
        private String icon;
        private String num_str;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }
    }
}
