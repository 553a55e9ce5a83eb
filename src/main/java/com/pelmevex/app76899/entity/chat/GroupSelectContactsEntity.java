/*
 * Returns the selectable contacts as a flat list of ContactsDetailEntity directly under data, with
 * no nested page object.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the contacts to pick group members from.
 */
public class GroupSelectContactsEntity extends BaseResultEntity {

    /**
     * Null until set; it is not an empty list.
     */
    private List<ContactsDetailEntity> data;

    public GroupSelectContactsEntity() {
    }

    public List<ContactsDetailEntity> getData() {
        return data;
    }

    public void setData(List<ContactsDetailEntity> data) {
        this.data = data;
    }
}
