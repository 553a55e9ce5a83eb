/*
 * Collects the editable make-friends profile as plain fields: int codes for the choice fields,
 * photos and audio as nested entities, tags, and flags for avatar sync and basic-profile changes.
 * It has no behaviour beyond getters and setters, so every rule on values lives in the code that
 * fills it and reads it back.
 */
package com.pelmevex.app76899.entity.my;

import java.util.ArrayList;
import java.util.List;

/**
 * The make-friends profile being edited, sent back to the server on save.
 */
public class EditInfoEntity {

    /**
     * An int code, whereas MakeFriendsData.UserInfo holds gender as text; nothing here maps one to
     * the other.
     */
    private int gender;

    /**
     * A double, whereas BasicInfoEntity and MakeFriendsData.UserInfo hold birthday as a String, so
     * the caller must convert text birthdays.
     */
    private double birthday;

    /**
     * Height, weight and the choice fields below are ints and default to 0 when never set.
     */
    private int height;

    private int weight;

    private int education;

    private int job;

    private int income;

    private int want_gender;

    private int house;

    private int car;

    private int marital_status;

    /**
     * A single int for privacy, whereas MakeFriendsData keeps visibility per field in
     * UserInfoStatus.
     */
    private int privacy_status;

    private String declaration;

    /**
     * An int rather than a boolean; it is 0 when unset and has the same type as
     * MakeFriendsData.sync_avatar.
     */
    private int sync_avatar;

    /**
     * A single String, so several ids have to be joined into it by the caller; this class fixes no
     * format.
     */
    private String photo_del_ids;

    /**
     * Starts as an empty list, so getPhotos can be appended to without a null check; setPhotos can
     * still replace it with null.
     */
    private List<PhotoInfoEntity> photos = new ArrayList<>();

    /**
     * Null until set; unlike photos, it gets no default.
     */
    private AudioInfoEntity audio;

    /**
     * Also null until set, so check it before iterating.
     */
    private List<TagsData> tags;

    /**
     * Defaults to false; setBasicModify is the only way to change it, and nothing here resets it.
     */
    private boolean basicModify;

    public EditInfoEntity() {
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public double getBirthday() {
        return birthday;
    }

    public void setBirthday(double birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getWant_gender() {
        return want_gender;
    }

    public void setWant_gender(int want_gender) {
        this.want_gender = want_gender;
    }

    public int getHouse() {
        return house;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(int marital_status) {
        this.marital_status = marital_status;
    }

    public int getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(int privacy_status) {
        this.privacy_status = privacy_status;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getSync_avatar() {
        return sync_avatar;
    }

    public void setSync_avatar(int sync_avatar) {
        this.sync_avatar = sync_avatar;
    }

    public String getPhoto_del_ids() {
        return photo_del_ids;
    }

    public void setPhoto_del_ids(String photo_del_ids) {
        this.photo_del_ids = photo_del_ids;
    }

    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public boolean isBasicModify() {
        return basicModify;
    }

    public void setBasicModify(boolean basicModify) {
        this.basicModify = basicModify;
    }
}
