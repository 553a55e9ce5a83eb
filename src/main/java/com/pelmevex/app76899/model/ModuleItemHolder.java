/*
 * Immutable wrapper that carries one ModuleItemEntity from a chat push onto the bus; it keeps the
 * entity by reference.
 */
package com.pelmevex.app76899.model;

import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

/**
 * A module pushed in a chat message, posted by EaseHXSDKHelper; MyFragment updates its user module
 * with it.
 */
public class ModuleItemHolder {

    private ModuleItemEntity item;

    public ModuleItemHolder(ModuleItemEntity item) {
        this.item = item;
    }

    public ModuleItemEntity getItem() {
        return item;
    }
}
