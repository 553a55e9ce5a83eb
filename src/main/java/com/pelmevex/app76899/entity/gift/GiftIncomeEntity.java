/*
 * An answer holding two GiftIncomeDetailEntity values, cash and gold, next to the BaseResultEntity
 * fields. Both use the same type, so the same code can handle either income.
 */
package com.pelmevex.app76899.entity.gift;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the gift income in cash and in gold.
 */
public class GiftIncomeEntity extends BaseResultEntity {

    private DataEntity data;

    public GiftIncomeEntity() {
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The two incomes.
     */
    public static class DataEntity {

        /**
         * Either may be null when not set. Each getter returns the stored object, so edits through
         * it change this entity.
         */
        private GiftIncomeDetailEntity cash;

        private GiftIncomeDetailEntity gold;

        public DataEntity() {
        }

        public GiftIncomeDetailEntity getCash() {
            return cash;
        }

        public void setCash(GiftIncomeDetailEntity cash) {
            this.cash = cash;
        }

        public GiftIncomeDetailEntity getGold() {
            return gold;
        }

        public void setGold(GiftIncomeDetailEntity gold) {
            this.gold = gold;
        }
    }
}
