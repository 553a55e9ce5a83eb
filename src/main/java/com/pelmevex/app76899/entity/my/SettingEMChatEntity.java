package com.pelmevex.app76899.entity.my;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the chat settings list.
 */
public class SettingEMChatEntity extends BaseResultEntity {

    private List<DataEntity> data;

    public SettingEMChatEntity() {
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One chat setting.
     */
    public static class DataEntity {

        public DataEntity() {
        }
    }
}
