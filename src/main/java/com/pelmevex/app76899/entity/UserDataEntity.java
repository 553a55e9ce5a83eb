/*
 * Holds one user as plain values. The no-argument constructor is for new objects filled through
 * setters, and the long constructor is for rows the DAO reads back. Identity comes in two forms,
 * the Long database id and the int uid, and nothing here ties them together. The token and cookie
 * strings are stored as given, with no link between them checked. is_delete is the only field that
 * starts from a non-default value.
 */
package com.pelmevex.app76899.entity;

/**
 * The signed-in user as the server answers it; the one stored row is the session user.
 * Stored in table "USER_DATA_ENTITY" by com.greendao.UserDataEntityDao.
 */
public class UserDataEntity {

    /**
     * Database key; a Long so that it can be null before the row is saved.
     */
    private Long id;
    /**
     * Reads 0 until set, so 0 also means the uid was never filled.
     */
    private int uid;
    private String username;
    private String nickname;
    private String faceurl;
    private String phone;
    private String email;
    private String country;
    private String intelCode;
    private String sign;
    /**
     * An int code whose values are not checked here; reads 0 until set.
     */
    private int gender;
    private String birthday;
    /**
     * An int, unlike the text fields around it; reads 0 until set.
     */
    private int cover;
    /**
     * The level, its name and its number are all strings, so comparing levels as numbers needs
     * parsing first.
     */
    private String u_level;
    private String u_level_name;
    private String u_level_num;
    /**
     * An int flag that reads 0 until set.
     */
    private int has_received;
    /**
     * Stored as given; nothing here checks its format or expiry.
     */
    private String login_token;
    private String bearerToken;
    private String easemob;
    /**
     * The cookie name and value are two separate strings, and nothing ensures both are set
     * together.
     */
    private String bbscookiename;
    private String bbscookievalue;
    private String bbstoken;
    /** Not 0 for the live row, which UserSession loads; 1 unless an answer says otherwise. */
    private int is_delete = 1;

    /**
     * Leaves every field at its default except is_delete, which the field initializer sets to 1.
     */
    public UserDataEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public UserDataEntity(Long id, int uid, String username, String nickname, String faceurl, String phone, String email, String country, String intelCode, String sign, int gender, String birthday, int cover, String u_level, String u_level_name, String u_level_num, int has_received, String login_token, String bearerToken, String easemob, String bbscookiename, String bbscookievalue, String bbstoken, int is_delete) {
        // The arguments are positional, and many Strings sit in a row. Swapping two of them still
        // compiles but fills the wrong fields, so the order must match what the DAO passes.
        this.id = id;
        this.uid = uid;
        this.username = username;
        this.nickname = nickname;
        this.faceurl = faceurl;
        this.phone = phone;
        this.email = email;
        this.country = country;
        this.intelCode = intelCode;
        this.sign = sign;
        this.gender = gender;
        this.birthday = birthday;
        this.cover = cover;
        this.u_level = u_level;
        this.u_level_name = u_level_name;
        this.u_level_num = u_level_num;
        this.has_received = has_received;
        this.login_token = login_token;
        this.bearerToken = bearerToken;
        this.easemob = easemob;
        this.bbscookiename = bbscookiename;
        this.bbscookievalue = bbscookievalue;
        this.bbstoken = bbstoken;
        // This assignment overrides the initial 1, so a row read back keeps whatever is_delete it
        // was stored with, including 0.
        this.is_delete = is_delete;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntelCode() {
        return intelCode;
    }

    public void setIntelCode(String intelCode) {
        this.intelCode = intelCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public String getU_level_num() {
        return u_level_num;
    }

    public void setU_level_num(String u_level_num) {
        this.u_level_num = u_level_num;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public String getEasemob() {
        return easemob;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }

    public String getBbscookiename() {
        return bbscookiename;
    }

    public void setBbscookiename(String bbscookiename) {
        this.bbscookiename = bbscookiename;
    }

    public String getBbscookievalue() {
        return bbscookievalue;
    }

    public void setBbscookievalue(String bbscookievalue) {
        this.bbscookievalue = bbscookievalue;
    }

    public String getBbstoken() {
        return bbstoken;
    }

    public void setBbstoken(String bbstoken) {
        this.bbstoken = bbstoken;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }
}
