/*
 * A plain holder for a city's database id, server city_id, name and province. WeatherCityEntity
 * lists it, and the DAO fills it through the four-argument constructor.
 */
package com.pelmevex.app76899.entity.weather;

/**
 * A city of the weather pages, as listed by the server and as saved by the user.
 * Stored in table "CITY_INFO_ENTITY" by com.greendao.CityInfoEntityDao.
 */
public class CityInfoEntity {

    /**
     * A boxed Long, so it can be null for a city that has no row yet; city_id is a separate
     * number, the one that comes from the server.
     */
    private Long id;
    private int city_id;
    private String city_name;
    private String province;

    public CityInfoEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public CityInfoEntity(Long id, int city_id, String city_name, String province) {
        this.id = id;
        this.city_id = city_id;
        this.city_name = city_name;
        this.province = province;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
