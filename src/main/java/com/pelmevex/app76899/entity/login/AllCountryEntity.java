/*
 * Row holder with two optional fields; nothing here enforces that only one of letter and
 * countryEntity is set.
 */
package com.pelmevex.app76899.entity.login;

/**
 * One row of the country index: either a letter header or a country.
 */
public class AllCountryEntity {

    private String letter;

    /**
     * Held by reference, so edits to that CountryDetailEntity show here too.
     */
    private CountryDetailEntity countryEntity;

    public AllCountryEntity() {
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public CountryDetailEntity getCountryEntity() {
        return countryEntity;
    }

    public void setCountryEntity(CountryDetailEntity countryEntity) {
        this.countryEntity = countryEntity;
    }
}
