/*
 * Lists contacts in groups, held as a list on this BaseResultEntity subclass. Each group is a
 * nested ContactsEntity that pairs one letter string with a list of ContactsDetailEntity.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;

import java.util.List;

/**
 * The answer with the user's contacts grouped by letter.
 */
public class SelectContactsEntity extends BaseResultEntity {

    private List<ContactsEntity> data;

    public SelectContactsEntity() {
    }

    public List<ContactsEntity> getData() {
        return data;
    }

    public void setData(List<ContactsEntity> data) {
        this.data = data;
    }

    /**
     * The contacts of one letter.
     */
    public static class ContactsEntity {

        /**
         * The letter is stored as given, and nothing here checks that it matches the names in list
         * or that the groups are sorted or unique.
         */
        private String letter;

        private List<ContactsDetailEntity> list;

        public ContactsEntity() {
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }
    }
}
