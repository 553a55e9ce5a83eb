/*
 * Holds the parsed city search answer: the inherited result fields and a list of CityInfoEntity,
 * the same type the DAO stores.
 */
package com.pelmevex.app76899.entity.weather;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the cities matching a search.
 */
public class WeatherCityEntity extends BaseResultEntity {

    private List<CityInfoEntity> data;

    public WeatherCityEntity() {
    }

    public List<CityInfoEntity> getData() {
        return data;
    }

    public void setData(List<CityInfoEntity> data) {
        this.data = data;
    }
}
