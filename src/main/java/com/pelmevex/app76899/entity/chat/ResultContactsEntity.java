/*
 * Splits the contacts page answer into two lists held by DataEntity: FixedEntity rows for the top
 * of the page, and contact rows that reuse SelectContactsEntity.ContactsEntity. Both lists are
 * plain fields that start as null and are never derived from each other.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.my.SelectContactsEntity;

import java.util.List;

/**
 * The answer with the contacts page: its fixed entries and the contacts by letter.
 */
public class ResultContactsEntity extends BaseResultEntity {

    private DataEntity data;

    public ResultContactsEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The contacts page.
     */
    public static class DataEntity {

        private List<FixedEntity> fixed;

        /**
         * Reuses the contact type nested in SelectContactsEntity from the my package, so any
         * change to that type changes what this answer holds.
         */
        private List<SelectContactsEntity.ContactsEntity> list;

        public DataEntity() {
        }

        public List<FixedEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<FixedEntity> fixed) {
            this.fixed = fixed;
        }

        public List<SelectContactsEntity.ContactsEntity> getList() {
            return list;
        }

        public void setList(List<SelectContactsEntity.ContactsEntity> list) {
            this.list = list;
        }
    }

    /**
     * A fixed entry at the top of the contacts page: a name and icon that open a direct link.
     */
    public static class FixedEntity {

        private String name;

        private String icon;

        /**
         * Kept as an opaque String that this class neither parses nor checks.
         */
        private String direct;

        public FixedEntity() {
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

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }
    }
}
