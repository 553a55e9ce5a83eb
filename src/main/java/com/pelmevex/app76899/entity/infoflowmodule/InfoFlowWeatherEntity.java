/*
 * Flat holder of four weather fields; each setter overwrites only its own field, so a partial
 * refresh leaves the others as they were.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

/**
 * Module 207: the weather line; its tips, city, type and icon are refreshed from the weather
 * answer.
 */
public class InfoFlowWeatherEntity {
    private String city;
    private String tips;
    private String icon;
    /**
     * Int code, 0 until set; no mapping to the icon string is kept here.
     */
    private int weather_type;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }
}
