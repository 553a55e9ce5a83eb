/*
 * Describes one sort as an int sortid and a list of DataBean fields. Each field carries kindid,
 * identifier, name, desc, type, a required int, a maxlength string and a select list of
 * MultiLevelEntity choices. Java serialization of a SortTypeEntity walks into data and each
 * DataBean's select list, so every element type in them must be Serializable or the write fails
 * with NotSerializableException.
 */
package com.pelmevex.app76899.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * A classified sort and its fields.
 */
public class SortTypeEntity implements Serializable {
    /**
     * Pinned so a stored or passed copy still reads back after compatible edits to the fields.
     */
    private static final long serialVersionUID = 1L;

    private int sortid;
    private List<DataBean> data;

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One field of a sort: its kind, input type and options.
     */
    public static class DataBean implements Serializable {
        /**
         * Each Serializable class is versioned on its own, so this nested class keeps its own id,
         * separate from the outer one.
         */
        private static final long serialVersionUID = 1L;

        private int kindid;
        private String identifier;
        private String name;
        private String desc;
        private String type;
        /**
         * An int kept as given, 0 when never set; no constants here say which values mean
         * required.
         */
        private int required;
        /**
         * A String rather than a number, so code limiting input length must parse it and handle
         * null or non-numeric text.
         */
        private String maxlength;
        /**
         * Null until set. getSelect returns the stored list itself, not a copy.
         */
        private List<MultiLevelEntity> select;

        public int getKindid() {
            return kindid;
        }

        public void setKindid(int kindid) {
            this.kindid = kindid;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public String getMaxlength() {
            return maxlength;
        }

        public void setMaxlength(String maxlength) {
            this.maxlength = maxlength;
        }

        public List<MultiLevelEntity> getSelect() {
            return select;
        }

        public void setSelect(List<MultiLevelEntity> select) {
            this.select = select;
        }
    }
}
