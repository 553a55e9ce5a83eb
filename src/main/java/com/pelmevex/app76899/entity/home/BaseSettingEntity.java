/*
 * Wraps base settings data in the shared result type; data stays null until setData stores it, and
 * getData returns that same object.
 */
package com.pelmevex.app76899.entity.home;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * Answer of the base settings.
 */
public class BaseSettingEntity extends BaseResultEntity {
    private BaseSettingDataEntity data;

    public BaseSettingDataEntity getData() {
        return data;
    }

    public void setData(BaseSettingDataEntity data) {
        this.data = data;
    }
}
