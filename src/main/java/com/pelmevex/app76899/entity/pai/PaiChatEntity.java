/*
 * Plain holder: the inherited result fields plus one text payload, which is null until mapped or
 * set.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * Answer of greeting a user: the greeting to store locally.
 */
public class PaiChatEntity extends BaseResultEntity {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
