package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with a page of the users the user liked (or who liked each other).
 */
public class MyLikeEntity extends BaseResultEntity {

    private List<MyLikeData> data;

    public MyLikeEntity() {
    }

    public List<MyLikeData> getData() {
        return data;
    }

    public void setData(List<MyLikeData> data) {
        this.data = data;
    }

    /**
     * A liked user.
     */
    public static class MyLikeData {

        public MyLikeData() {
        }
    }
}
