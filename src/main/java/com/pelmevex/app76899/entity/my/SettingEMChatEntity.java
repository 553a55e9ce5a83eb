/*
 * Returns chat settings as a list of nested DataEntity records on top of BaseResultEntity. Each
 * record holds an int item, a name and an is_ignore int.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the chat settings list.
 */
public class SettingEMChatEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public SettingEMChatEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One chat setting.
     */
    public static class DataEntity {

        /**
         * item and is_ignore are bare ints with no range check and read 0 when unset. No two
         * records are checked for holding the same item.
         */
        private int item;

        private String name;

        private int is_ignore;

        public DataEntity() {
        }

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_ignore() {
            return is_ignore;
        }

        public void setIs_ignore(int is_ignore) {
            this.is_ignore = is_ignore;
        }
    }
}
