/*
 * Holds the gift dialog's answer: BaseResultEntity fields, then a DataEntity with the gold balance
 * as a String and the list of GiftDialogEntity offers.
 */
package com.pelmevex.app76899.entity.gift;

import com.pelmevex.app76899.entity.BaseResultEntity;

import java.util.List;

/**
 * The answer with the gifts on offer and the user's gold.
 */
public class GiftDialogApiEntity extends BaseResultEntity {

    private DataEntity data;

    public GiftDialogApiEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The gifts and the gold balance.
     */
    public static class DataEntity {

        /**
         * Text here, while GiftDialogEntity.gold is an int. Comparing the balance with a price
         * means parsing this value first and handling null or bad text.
         */
        private String gold;

        private List<GiftDialogEntity> gifts;

        public DataEntity() {
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public List<GiftDialogEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDialogEntity> gifts) {
            this.gifts = gifts;
        }
    }
}
