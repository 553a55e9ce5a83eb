/*
 * Mutable holder of an int and a module list; nothing here checks one against the other.
 */
package com.pelmevex.app76899.entity.infoflowmodule;

import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * Sticky-top threads: a list of modules of which show are shown folded.
 */
public class InfoFlowStickTopEntity {
    private int show;
    /**
     * Null until set; getItems returns the very list given to setItems.
     */
    private List<ModuleItemEntity> items;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
