/*
 * Holds the parsed 15-day forecast: the inherited result fields and a list of DataEntity days.
 * Each day has a date string, an image string, a weather text, and whole-number high and low
 * temperatures. Nothing here sorts, counts or checks the days, so the list's length and order are
 * whatever was set.
 */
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

        /**
         * Stays a String, so comparing or formatting dates needs parsing by the caller.
         */
        private String date;

        private String weather_pic;

        private String weather;

        /**
         * Both temperatures are ints, so a fractional value cannot be held.
         */
        private int temp_max;

        private int temp_min;

        public DataEntity() {
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeather_pic() {
            return weather_pic;
        }

        public void setWeather_pic(String weather_pic) {
            this.weather_pic = weather_pic;
        }

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public int getTemp_max() {
            return temp_max;
        }

        public void setTemp_max(int temp_max) {
            this.temp_max = temp_max;
        }

        public int getTemp_min() {
            return temp_min;
        }

        public void setTemp_min(int temp_min) {
            this.temp_min = temp_min;
        }
    }
}
