/*
 * A plain holder for the home feed's weather module: the city name, the weather text, an int
 * weather_type and the weather_pic image string, each read back as set with no checks.
 */
package com.pelmevex.app76899.entity.weather;

/**
 * The current weather shown in the home feed's weather module.
 */
public class HomeWeatherEntity {

    private String city_name;

    private String weather;

    /**
     * An int, so it reads 0 when never set; the code here gives its values no meaning.
     */
    private int weather_type;

    private String weather_pic;

    public HomeWeatherEntity() {
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public int getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(int weather_type) {
        this.weather_type = weather_type;
    }

    public String getWeather_pic() {
        return weather_pic;
    }

    public void setWeather_pic(String weather_pic) {
        this.weather_pic = weather_pic;
    }
}
