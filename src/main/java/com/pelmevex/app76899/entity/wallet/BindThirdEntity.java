/*
 * Carries the bind status of third-party accounts in data, next to the result fields inherited
 * from BaseResultEntity. The status comes as three int flags, is_bind_qq, is_bind_wx and
 * is_bind_wb, and callers read getData() and test each flag against 1.
 */
package com.pelmevex.app76899.entity.wallet;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with which third-party accounts are bound.
 */
public class BindThirdEntity extends BaseResultEntity {

    private BindThirdData data;

    public BindThirdEntity() {
    }

    public BindThirdData getData() {
        return data;
    }

    public void setData(BindThirdData data) {
        this.data = data;
    }

    /**
     * 1 where bound.
     */
    public static class BindThirdData {

        /**
         * An unset flag reads 0, so an absent value looks the same as not bound.
         */
        private int is_bind_qq;

        private int is_bind_wx;

        private int is_bind_wb;

        public BindThirdData() {
        }

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public void setIs_bind_qq(int is_bind_qq) {
            this.is_bind_qq = is_bind_qq;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public void setIs_bind_wx(int is_bind_wx) {
            this.is_bind_wx = is_bind_wx;
        }

        public int getIs_bind_wb() {
            return is_bind_wb;
        }

        public void setIs_bind_wb(int is_bind_wb) {
            this.is_bind_wb = is_bind_wb;
        }
    }
}
