/*
 * Carries the wallet page in data, next to the inherited result fields. MyWalletDetailData mixes
 * strings (balance, gold, gold_name, gold_store_name, buy_gold_str, buy_gold_cash, record, tips)
 * with ints (cash, charge, pay, gift, buy_gold, tips_type). Nothing here parses or validates them,
 * and callers read each one through its getter.
 */
package com.pelmevex.app76899.entity.wallet;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the wallet page: balance, gold and what is on.
 */
public class MyWalletDetailEntity extends BaseResultEntity {

    /**
     * Null until setData runs, so getData() may return null.
     */
    private MyWalletDetailData data;

    public MyWalletDetailEntity() {
    }

    public MyWalletDetailData getData() {
        return data;
    }

    public void setData(MyWalletDetailData data) {
        this.data = data;
    }

    /**
     * The wallet.
     */
    public static class MyWalletDetailData {

        /**
         * Amounts are kept as strings, so they are stored as received and never rounded or
         * computed here; callers parse them before any arithmetic.
         */
        private String balance;

        private String gold;

        private String gold_name;

        private String gold_store_name;

        /**
         * These ints read 0 when never set, so an absent value cannot be told apart from a real 0.
         */
        private int cash;

        private int charge;

        private int pay;

        private int gift;

        /**
         * Buy_gold is an int beside the two buy_gold strings; the three are set separately, and
         * nothing keeps them in step.
         */
        private int buy_gold;

        private String buy_gold_str;

        private String buy_gold_cash;

        private String record;

        private String tips;

        /**
         * Tips_type is a plain int next to the tips string, and no range is checked here.
         */
        private int tips_type;

        public MyWalletDetailData() {
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getGold_name() {
            return gold_name;
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        public String getGold_store_name() {
            return gold_store_name;
        }

        public void setGold_store_name(String gold_store_name) {
            this.gold_store_name = gold_store_name;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }

        public int getBuy_gold() {
            return buy_gold;
        }

        public void setBuy_gold(int buy_gold) {
            this.buy_gold = buy_gold;
        }

        public String getBuy_gold_str() {
            return buy_gold_str;
        }

        public void setBuy_gold_str(String buy_gold_str) {
            this.buy_gold_str = buy_gold_str;
        }

        public String getBuy_gold_cash() {
            return buy_gold_cash;
        }

        public void setBuy_gold_cash(String buy_gold_cash) {
            this.buy_gold_cash = buy_gold_cash;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }
    }
}
