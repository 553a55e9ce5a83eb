/*
 * Serializable pair of strings, so it can be written as part of a SelectCountryEntity graph.
 */
package com.pelmevex.app76899.entity.login;

import java.io.Serializable;

/**
 * A country and its phone prefix.
 */
public class CountryDetailEntity implements Serializable {

    private String country;

    /**
     * The prefix is kept as a String, so leading zeros or a plus sign survive untouched.
     */
    private String mobile_prefix;

    public CountryDetailEntity() {
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMobile_prefix() {
        return mobile_prefix;
    }

    public void setMobile_prefix(String mobile_prefix) {
        this.mobile_prefix = mobile_prefix;
    }
}
