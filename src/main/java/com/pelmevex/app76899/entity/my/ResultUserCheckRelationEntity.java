/*
 * Adds no fields to BaseResultEntity, only a public no-argument constructor, so every value it
 * holds is inherited.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the relation between the user and another user.
 */
public class ResultUserCheckRelationEntity extends BaseResultEntity {

    public ResultUserCheckRelationEntity() {
    }
}
