/*
 * Wraps the profile reply: BaseResultEntity supplies the shared result fields, and data holds the
 * MakeFriendsData, which is null until set.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the user's make-friends profile.
 */
public class MakeFriendsEntity extends BaseResultEntity {

    private MakeFriendsData data;

    public MakeFriendsEntity() {
    }

    public MakeFriendsData getData() {
        return data;
    }

    public void setData(MakeFriendsData data) {
        this.data = data;
    }
}
