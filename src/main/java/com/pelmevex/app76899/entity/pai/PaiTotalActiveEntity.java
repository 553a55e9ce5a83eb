/*
 * Pairs the inherited result fields with a list of rows whose type only renames
 * InfoFlowFriendRecommendEntity. Each row therefore has exactly that class's fields, and
 * Pai24hActiveEntity, which extends this class, shares the same shape.
 */
package com.pelmevex.app76899.entity.pai;

import com.pelmevex.app76899.entity.BaseResultEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowFriendRecommendEntity;

import java.util.List;

/**
 * Answer of a page of the most active users overall.
 */
public class PaiTotalActiveEntity extends BaseResultEntity {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One active user with up to four photos: the fields of a recommended user.
     */
    public static class DataEntity extends InfoFlowFriendRecommendEntity {
    }
}
