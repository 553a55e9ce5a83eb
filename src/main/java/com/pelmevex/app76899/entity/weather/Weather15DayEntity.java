package com.pelmevex.app76899.entity.weather;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the 15-day forecast.
 */
public class Weather15DayEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public Weather15DayEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One day's forecast.
     */
    public static class DataEntity {

        public DataEntity() {
        }
    }
}
