/*
 * Mutable result holder: getIndex reads back the type and getRecommend reads back the entity. For
 * example, setType(2) makes getIndex return 2, and the entity stays null unless setEntity was
 * called.
 */
package com.pelmevex.app76899.model;

import com.pelmevex.app76899.entity.pai.PaiRecommendEntity;

/**
 * Recommended pai feed loaded by PaiFragment: type 1 carries page 1 (read as getIndex and
 * getRecommend), type 2 that a load failed.
 */
public class PaiRecommendHolder {

    private int type;
    private PaiRecommendEntity entity;

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return type;
    }

    public void setEntity(PaiRecommendEntity entity) {
        this.entity = entity;
    }

    public PaiRecommendEntity getRecommend() {
        return entity;
    }
}
