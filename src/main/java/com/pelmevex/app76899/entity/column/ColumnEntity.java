/*
 * Returns the full list of home columns under data, using ColumnEditEntity, the same type the
 * column editor keeps.
 */
package com.pelmevex.app76899.entity.column;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of the home columns request: every column the server offers.
 */
public class ColumnEntity extends BaseResultEntity {

    private List<ColumnEditEntity> data;

    public List<ColumnEditEntity> getData() {
        return data;
    }

    public void setData(List<ColumnEditEntity> data) {
        this.data = data;
    }
}
