/*
 * Holds a ranking answer: the BaseResultEntity part plus data, whose list holds the
 * RankDetailEntity rows in the order the list gives them. Both data and list stay null until set,
 * so getData().getList() needs null checks.
 */
package com.pelmevex.app76899.entity.forum;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * Answer of a reward ranking.
 */
public class RankInfoEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The ranking.
     */
    public static class DataEntity {
        private List<RankDetailEntity> list;

        public List<RankDetailEntity> getList() {
            return list;
        }

        public void setList(List<RankDetailEntity> list) {
            this.list = list;
        }
    }
}
