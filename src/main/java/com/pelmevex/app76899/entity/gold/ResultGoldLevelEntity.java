/*
 * Wraps a level answer: BaseResultEntity fields plus a DataEntity with u_level, u_level_name and
 * u_level_num, all Strings.
 */
package com.pelmevex.app76899.entity.gold;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the user's level.
 */
public class ResultGoldLevelEntity extends BaseResultEntity {

    private DataEntity data;

    public ResultGoldLevelEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The level, its name and number.
     */
    public static class DataEntity {

        /**
         * All three are kept as text, so comparing levels needs parsing: as Strings, "10" sorts
         * before "9".
         */
        private String u_level;

        private String u_level_name;

        private String u_level_num;

        public DataEntity() {
        }

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public String getU_level_num() {
            return u_level_num;
        }

        public void setU_level_num(String u_level_num) {
            this.u_level_num = u_level_num;
        }
    }
}
