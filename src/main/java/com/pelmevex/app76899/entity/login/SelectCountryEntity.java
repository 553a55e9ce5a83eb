/*
 * Serializable answer holding a list of DataEntity groups, each with a letter and its
 * CountryDetailEntity list.
 */
package com.pelmevex.app76899.entity.login;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer with the countries grouped by letter (kept in the data cache).
 */
public class SelectCountryEntity extends BaseResultEntity implements Serializable {

    /**
     * Null until setData; group order is kept as given, since no sorting happens here.
     */
    private List<DataEntity> data;

    public SelectCountryEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * The countries of one letter.
     */
    public static class DataEntity implements Serializable {

        private String letter;

        /**
         * With no serialVersionUID declared, Java computes one from the class shape, so changing
         * these fields makes copies written earlier unreadable.
         */
        private List<CountryDetailEntity> list;

        public DataEntity() {
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<CountryDetailEntity> getList() {
            return list;
        }

        public void setList(List<CountryDetailEntity> list) {
            this.list = list;
        }
    }
}
