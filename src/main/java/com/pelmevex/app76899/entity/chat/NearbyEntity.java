package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the users near the current location.
 */
public class NearbyEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public NearbyEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A nearby user.
     */
    public static class DataEntity {

        public DataEntity() {
        }
    }
}
