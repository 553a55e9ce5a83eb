/*
 * Carries a web sign-in result over the bus as a plain mutable holder; every field stays null
 * until it is set.
 */
package com.pelmevex.app76899.jsbridge.event.detail;

/**
 * Result of a third-party sign-in made in a web page: the platform (type), the open id and union
 * id, the user's nickname and the screen that asked (mode: "from_login", "from_acc_set").
 */
public class ThirdLoginEvent {

    /**
     * Copied from the opening screen's CAMERA_USE_MODE extra by WebAppInterface.thirdLogin.
     */
    private String mode;
    private String type;
    private String openId;
    private String unionId;
    private String nickname;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Another name for the mode; this getter and getMode read the same field.
     */
    public String getFrom() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns the nickname, so getUsername and getNickname always agree.
     */
    public String getUsername() {
        return nickname;
    }
}
