/*
 * An event holder for a total count and a list of module items. The list is stored as given, so
 * the sender and every receiver share one list object, and it is null unless set.
 */
package com.pelmevex.app76899.event;

import com.pelmevex.app76899.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/**
 * Page-1 items of a board handed to its tabs without a request; total 1 lets the tab show the
 * user's post still being sent.
 */
public class ModuleList {

    private int total;
    private List<ModuleItemEntity> modules;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ModuleItemEntity> getModules() {
        return modules;
    }

    public void setModules(List<ModuleItemEntity> modules) {
        this.modules = modules;
    }
}
