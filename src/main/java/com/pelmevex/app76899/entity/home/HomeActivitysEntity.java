package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a page of the home activity column.
 */
public class HomeActivitysEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One activity.
     */
    public static class DataEntity {
    }
}
