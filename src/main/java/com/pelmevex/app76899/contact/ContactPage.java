/*
 * Mutable event object filled through its setters; both fields stay 0 and null until they are set.
 */
package com.pelmevex.app76899.contact;

import com.pelmevex.app76899.entity.chat.ContactsDetailEntity;

import java.util.List;

/**
 * Members removed from a group, posted by GroupMemberDeleteActivity: page is the group id, items
 * the removed members.
 */
public class ContactPage {

    private int page;
    /**
     * Stored as the reference passed in, so later changes to that list are seen by receivers.
     */
    private List<ContactsDetailEntity> items;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<ContactsDetailEntity> getItems() {
        return items;
    }

    public void setItems(List<ContactsDetailEntity> items) {
        this.items = items;
    }
}
