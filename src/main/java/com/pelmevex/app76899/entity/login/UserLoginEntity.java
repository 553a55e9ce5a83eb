/*
 * Account record that keeps its password in encoded form: setUserPassword encodes plain text,
 * getUserPassword returns the stored form, and getDecodeUserPassword decodes it back. The full
 * constructor copies every value as given, password included, so it expects the stored form.
 */
package com.pelmevex.app76899.entity.login;

import android.util.Base64;
import java.nio.charset.StandardCharsets;

/**
 * An account signed in on this device; the password is kept Base64-encoded.
 * Stored in table "USER_LOGIN_ENTITY" by com.greendao.UserLoginEntityDao.
 */
public class UserLoginEntity {

    /**
     * Boxed, so it is null until set, unlike the primitive fields.
     */
    private Long id;
    private int uid;
    private int loginType;
    private String userName;
    /** Stored form of the password: Base64 of its UTF-8 bytes. */
    private String userPassword;
    private String phone;
    private String avatar;
    private String thirdLoginType;
    private String openId;
    private String unionId;
    private long loginTime;
    private long logoutTime;
    private boolean isWrong;

    public UserLoginEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public UserLoginEntity(Long id, int uid, int loginType, String userName, String userPassword, String phone, String avatar, String thirdLoginType, String openId, String unionId, long loginTime, long logoutTime, boolean isWrong) {
        this.id = id;
        this.uid = uid;
        this.loginType = loginType;
        this.userName = userName;
        // Copied unchanged and not passed through encode, so the argument must already be the
        // stored Base64 form; plain text here would later be decoded as if it were Base64.
        this.userPassword = userPassword;
        this.phone = phone;
        this.avatar = avatar;
        this.thirdLoginType = thirdLoginType;
        this.openId = openId;
        this.unionId = unionId;
        this.loginTime = loginTime;
        this.logoutTime = logoutTime;
        this.isWrong = isWrong;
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

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored Base64 form, not the plain password; getDecodeUserPassword gives the
     * plain one.
     */
    public String getUserPassword() {
        return userPassword;
    }

    /** Takes the password as typed and keeps it encoded. */
    public void setUserPassword(String userPassword) {
        // Encodes on every call, so passing an already stored value encodes it twice: "pass"
        // becomes "cGFzcw==", and setting that again stores a longer string that decodes only to
        // "cGFzcw==".
        this.userPassword = encode(userPassword);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public boolean getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    /** The password as typed. */
    public String getDecodeUserPassword() {
        // Null stays null; otherwise the stored string is Base64-decoded and read as UTF-8, so
        // "cGFzcw==" gives "pass".
        return decode(userPassword);
    }

    private static String encode(String password) {
        // Null passes through as null instead of failing on getBytes.
        if (password == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line with no trailing newline, and UTF-8 lets non-ASCII
        // passwords round-trip; the 4 bytes of "pass" become 8 characters.
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Reverses the stored form (the DAO hands a refreshed row to setUserPassword decoded). */
    public static String decode(String stored) {
        if (stored == null) {
            return null;
        }
        // Input must be valid Base64, because Android's decoder throws IllegalArgumentException on
        // bad padding; a plain-text value stored through the constructor can make this throw.
        return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
