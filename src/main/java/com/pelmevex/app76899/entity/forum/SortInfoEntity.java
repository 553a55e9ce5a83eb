/*
 * A Serializable holder for a forum's list of SortTypeEntity entries.
 */
package com.pelmevex.app76899.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * The classified sorts of a forum.
 */
public class SortInfoEntity implements Serializable {
    /**
     * Pinned, so a serialized copy can still be read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Writing this object serializes each list element too, so SortTypeEntity must stay
     * Serializable.
     */
    private List<SortTypeEntity> types;

    public List<SortTypeEntity> getTypes() {
        return types;
    }

    public void setTypes(List<SortTypeEntity> types) {
        this.types = types;
    }
}
