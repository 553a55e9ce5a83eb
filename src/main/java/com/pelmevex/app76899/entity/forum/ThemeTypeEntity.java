/*
 * A Serializable pair of a required int and the list of TypesBean a forum offers; TypesBean must
 * stay Serializable for this object to serialize.
 */
package com.pelmevex.app76899.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * The theme types of a forum; required when one must be picked.
 */
public class ThemeTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Reads 0 when never set.
     */
    private int required;
    private List<TypesBean> types;

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }
}
