/*
 * A row has two fields, a letter and a contact, both null until set. A reader tells the two kinds
 * of row apart by which field is filled, and nothing here stops both or neither from being set.
 */
package com.pelmevex.app76899.entity.chat;

/**
 * One row of the contacts index: either a letter header or a contact.
 */
public class AllContactsEntity {

    private String letter;

    private ContactsDetailEntity contactsDetailEntity;

    public AllContactsEntity() {
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ContactsDetailEntity getContactsDetailEntity() {
        return contactsDetailEntity;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }
}
