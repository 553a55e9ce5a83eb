package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of the user's blacklist.
 */
public class BlackListEntity extends BaseResultEntity {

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
     * A blacklisted user.
     */
    public static class DataEntity {

        public DataEntity() {
        }
    }
}
