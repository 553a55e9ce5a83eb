/*
 * Holds the reply to a verify-code settings request: the shared result fields come from
 * BaseResultEntity, and the nested data object carries a single int flag for the picture code.
 */
package com.pelmevex.app76899.entity.login;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the picture verify-code setting.
 */
public class VerifyCodeEntiry extends BaseResultEntity {

    /**
     * Stays null until setData is called, so check it before calling getOpen.
     */
    private DataEntity data;

    public VerifyCodeEntiry() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Whether the picture code is on.
     */
    public static class DataEntity {

        /**
         * An int rather than a boolean, so it keeps whatever number it is given; it is 0 when
         * never set.
         */
        private int open;

        public DataEntity() {
        }

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }
    }
}
