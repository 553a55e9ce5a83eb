/*
 * Groups a make-friends profile as received. UserInfo holds the details as text, UserInfoStatus
 * holds an int flag for each detail whose visibility can be set, and ProfilePercent holds a
 * completion figure. Photos, voice and tags reuse PhotoInfoEntity, AudioInfoEntity and TagsData,
 * the same types EditInfoEntity carries, so those can be copied across directly. The details
 * themselves are Strings here but ints and a double in EditInfoEntity, so moving them across needs
 * a mapping that this class does not provide. Nothing is computed here, and every nested object
 * stays null until set.
 */
package com.pelmevex.app76899.entity.my;

import java.util.List;

/**
 * A user's make-friends profile: details, their visibility, photos, voice and tags.
 */
public class MakeFriendsData {

    /**
     * Named list, but it holds a single UserInfo object, not a collection.
     */
    private UserInfo list;

    /**
     * Also a single object. It has a constellation flag but none for birthday, gender, height or
     * want_gender, so those details have no visibility setting here.
     */
    private UserInfoStatus list_visible;

    /**
     * Null until set; read the number through getPercent_int.
     */
    private ProfilePercent profile_percent;

    /**
     * May be null here, unlike EditInfoEntity.photos, which starts as an empty list.
     */
    private List<PhotoInfoEntity> photos;

    /**
     * Null when not set.
     */
    private AudioInfoEntity audio;

    private List<TagsData> tags;

    /**
     * Kept at the top level rather than inside UserInfo, next to its own declaration_status.
     */
    private String declaration;

    /**
     * An int status for the declaration text; it is 0 when unset, and this class gives its values
     * no meaning.
     */
    private int declaration_status;

    /**
     * Same name and type as EditInfoEntity.sync_avatar, so it can be copied across unchanged.
     */
    private int sync_avatar;

    public MakeFriendsData() {
    }

    public UserInfo getList() {
        return list;
    }

    public void setList(UserInfo list) {
        this.list = list;
    }

    public UserInfoStatus getList_visible() {
        return list_visible;
    }

    public void setList_visible(UserInfoStatus list_visible) {
        this.list_visible = list_visible;
    }

    public ProfilePercent getProfile_percent() {
        return profile_percent;
    }

    public void setProfile_percent(ProfilePercent profile_percent) {
        this.profile_percent = profile_percent;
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

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getDeclaration_status() {
        return declaration_status;
    }

    public void setDeclaration_status(int declaration_status) {
        this.declaration_status = declaration_status;
    }

    public int getSync_avatar() {
        return sync_avatar;
    }

    public void setSync_avatar(int sync_avatar) {
        this.sync_avatar = sync_avatar;
    }

    /**
     * The profile details as display text.
     */
    public static class UserInfo {

        /**
         * Text, whereas EditInfoEntity.birthday is a double; parse it before copying across.
         */
        private String birthday;

        /**
         * Every detail here is display text and stays null when never set, because nothing
         * supplies a default.
         */
        private String gender;

        /**
         * Height and weight are Strings here but ints in EditInfoEntity.
         */
        private String height;

        private String weight;

        private String education;

        private String job;

        private String income;

        private String house;

        private String car;

        private String marital_status;

        /**
         * Has no matching flag in UserInfoStatus.
         */
        private String want_gender;

        public UserInfo() {
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getWant_gender() {
            return want_gender;
        }

        public void setWant_gender(String want_gender) {
            this.want_gender = want_gender;
        }
    }

    /**
     * Which details are shown to others (1 = shown).
     */
    public static class UserInfoStatus {

        /**
         * UserInfo has no constellation field, so this flag has no matching detail in this class.
         */
        private int constellation;

        /**
         * The class comment defines 1 as shown, so the default of 0 for an unset flag counts as
         * not shown.
         */
        private int weight;

        private int education;

        private int job;

        private int income;

        private int house;

        private int car;

        private int marital_status;

        public UserInfoStatus() {
        }

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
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
    }

    /**
     * How complete the profile is.
     */
    public static class ProfilePercent {

        /**
         * A whole number only, so any fraction is lost; no range check is made, so values outside
         * 0 to 100 are kept as given.
         */
        private int percent_int;

        public ProfilePercent() {
        }

        public int getPercent_int() {
            return percent_int;
        }

        public void setPercent_int(int percent_int) {
            this.percent_int = percent_int;
        }
    }
}
