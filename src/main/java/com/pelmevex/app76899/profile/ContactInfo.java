/*
 * Mutable holder for one mention pick. It carries the picked contact plus two values the picker
 * was opened with, which go back to the caller so it can insert the mention. Each of those values
 * has two getters over one field, so either getter gives the same result.
 */
package com.pelmevex.app76899.profile;

import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;

/**
 * A contact picked in SelectContactsActivity to mention: nickname is the "tag" extra (position of
 * the item written in), gender the "cursor_index" extra (cursor offset) and contact the user
 * picked.
 */
public class ContactInfo {

    private String nickname;
    private int gender;
    private ContactsDetailEntity contact;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the nickname field, because the item position travels as text.
     */
    public String getPosition() {
        return nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Returns the gender field, so setGender(5) makes this 5, the offset to insert at.
     */
    public int getSelectionStart() {
        return gender;
    }

    public void setContact(ContactsDetailEntity contact) {
        this.contact = contact;
    }

    public ContactsDetailEntity getContact() {
        return contact;
    }
}
