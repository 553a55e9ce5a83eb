/*
 * Holds the selectable tags as a list of TagsData on top of BaseResultEntity. getData returns that
 * list itself, and it is null until set.
 */
package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the character tags to choose from.
 */
public class TagsEntity extends BaseResultEntity {

    private List<TagsData> data;

    public TagsEntity() {
    }

    public List<TagsData> getData() {
        return data;
    }

    public void setData(List<TagsData> data) {
        this.data = data;
    }
}
