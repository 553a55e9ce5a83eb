/*
 * Wraps a blacklist page reply. BaseResultEntity gives the shared result fields, and each entry in
 * data takes all of its fields from NearbyEntity.DataEntity.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.chat.NearbyEntity;

import java.util.List;

/**
 * The answer with a page of the user's blacklist.
 */
public class BlackListEntity extends BaseResultEntity {

    /**
     * Null when not filled; an empty list is a page with no entries.
     */
    private List<DataEntity> data;

    public BlackListEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A blacklisted user: uid, username and avatar, as a nearby user without a distance.
     */
    public static class DataEntity extends NearbyEntity.DataEntity {
    }
}
