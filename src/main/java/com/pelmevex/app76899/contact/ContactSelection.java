/*
 * Mutable event object with no constructor arguments: position and contacts stay 0 and null until
 * their setters run.
 */
package com.pelmevex.app76899.contact;

import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;

import java.util.List;

/**
 * Members added to a group, posted by GroupMemberAddActivity: position is the group id, contacts
 * the added members.
 */
public class ContactSelection {

    private int position;
    /**
     * Kept as the reference passed to setContacts, so the sender and receivers share one list.
     */
    private List<ContactsDetailEntity> contacts;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ContactsDetailEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsDetailEntity> contacts) {
        this.contacts = contacts;
    }
}
