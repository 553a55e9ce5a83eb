/*
 * Mutable carrier that is posted back with one changed profile field. A receiver reads userId to
 * learn which field changed. It then reads only the members that field uses; the rest stay null or
 * 0.
 */
package com.pelmevex.app76899.profile;

import com.pelmevex.app76899.entity.my.AudioInfoEntity;
import com.pelmevex.app76899.entity.my.BasicInfoEntity;
import com.pelmevex.app76899.entity.my.PhotoInfoEntity;

/**
 * One profile field edited for EditPersonInfoActivity. userId (also set as type) names the field;
 * nickname carries its text, age its stored code; signature a photo path, and the photo, audio or
 * basic info where the field needs it.
 */
public class ProfileInfo {

    private int userId;
    private String nickname;
    private int age;
    private String signature;
    private PhotoInfoEntity photoInfo;
    private AudioInfoEntity audioInfo;
    private BasicInfoEntity basicInfo;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Writes the same field as setUserId, so the later of the two calls wins.
     */
    public void setType(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfoEntity photoInfo) {
        this.photoInfo = photoInfo;
    }

    public AudioInfoEntity getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfoEntity audioInfo) {
        this.audioInfo = audioInfo;
    }

    public BasicInfoEntity getBasicInfo() {
        return basicInfo;
    }
}
