/*
 * Adds to the base result one UserDataEntity in data, null until set. It is the same type the DAO
 * stores for the session user.
 */
package com.pelmevex.app76899.entity;

/**
 * The answer with the signed-in user's data.
 */
public class UsersEntity extends BaseResultEntity {

    private UserDataEntity data;

    public UsersEntity() {
    }

    public UserDataEntity getData() {
        return data;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }
}
