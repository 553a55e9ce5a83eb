/*
 * Holds four profile values as strings without validation or conversion, so birthday and sex keep
 * whatever text format they were set with.
 */
package com.pelmevex.app76899.entity.my;

/**
 * The basic profile edited on another screen: avatar, sex, birthday and signature.
 */
public class BasicInfoEntity {

    /**
     * Named header, but it holds the avatar reference described in the class comment; no format is
     * checked.
     */
    private String header;

    private String sex;

    private String birthday;

    private String sign;

    public BasicInfoEntity() {
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
