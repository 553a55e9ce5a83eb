/*
 * Wraps the answer: BaseResultEntity fields plus a DataEntity with two strings, gift_back_str and
 * mall_url.
 */
package com.pelmevex.app76899.entity.gold;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to whether a new user gets a welcome gift.
 */
public class JudgeNewGiftEntity extends BaseResultEntity {

    private DataEntity data;

    public JudgeNewGiftEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The gift text and the mall link.
     */
    public static class DataEntity {

        /**
         * Null until set; the String is kept as given.
         */
        private String gift_back_str;

        /**
         * Separate from BaseSettingDataEntity.mall_url. Nothing links the two, so each holds only
         * what its own answer carried.
         */
        private String mall_url;

        public DataEntity() {
        }

        public String getGift_back_str() {
            return gift_back_str;
        }

        public void setGift_back_str(String gift_back_str) {
            this.gift_back_str = gift_back_str;
        }

        public String getMall_url() {
            return mall_url;
        }

        public void setMall_url(String mall_url) {
            this.mall_url = mall_url;
        }
    }
}
