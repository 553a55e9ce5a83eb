/*
 * Bundles a list of ChatRecentlyEntity into one Serializable object, so the whole selection
 * travels as a single value.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.chat.ChatRecentlyEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The chosen share targets handed back from the contacts screen.
 */
public class ChatRecentlysEntity implements Serializable {

    private List<ChatRecentlyEntity> list;

    public ChatRecentlysEntity() {
    }

    /**
     * Stores the given list by reference, so later changes to that list show through getList.
     */
    public ChatRecentlysEntity(List<ChatRecentlyEntity> list) {
        this.list = list;
    }

    public List<ChatRecentlyEntity> getList() {
        return list;
    }

    public void setList(List<ChatRecentlyEntity> list) {
        this.list = list;
    }
}
