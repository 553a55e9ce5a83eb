/*
 * Holds a parsed withdrawal-page answer: the outer entity carries the result fields inherited from
 * BaseResultEntity plus one MyWithdrawalData, which groups the user's balance, the allowed amount
 * range, the fee settings, the linked account and the tips text. Nothing here computes or checks
 * anything, so readers get each value exactly as it was set. A missing data object leaves getData
 * null, and any number inside it that was never set reads as 0.
 */
package com.pelmevex.app76899.entity.wallet;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer with the withdrawal page: balance, limits, fees and the account.
 */
public class MyWithdrawalEntity extends BaseResultEntity {

    /**
     * Null until setData is called, and every read of a setting goes through it, so check it
     * before reading.
     */
    private MyWithdrawalData data;

    public MyWithdrawalEntity() {
    }

    public MyWithdrawalData getData() {
        return data;
    }

    public void setData(MyWithdrawalData data) {
        this.data = data;
    }

    /**
     * The withdrawal settings.
     */
    public static class MyWithdrawalData {

        /**
         * Stored as an int rather than a boolean, so callers compare it with a number; like is_wx,
         * it reads 0 when never set.
         */
        private int is_ali;

        private String account;

        private String ali_nickname;

        /**
         * balance and max are Strings while min, fee, fee_min and fee_max are doubles, so any
         * check of an amount against them must parse balance and max first. A non-numeric string
         * makes that parse throw NumberFormatException.
         */
        private String balance;

        private double min;

        private String max;

        /**
         * fee, fee_min and fee_max are plain stored doubles; nothing here clamps or relates them,
         * so any rule between them is applied by the caller.
         */
        private double fee;

        private double fee_min;

        private double fee_max;

        private int is_wx;

        private String nickname;

        /**
         * phone and pwd are ints, not text, and read 0 when never set.
         */
        private int phone;

        private int pwd;

        private String tips;

        public MyWithdrawalData() {
        }

        public int getIs_ali() {
            return is_ali;
        }

        public void setIs_ali(int is_ali) {
            this.is_ali = is_ali;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAli_nickname() {
            return ali_nickname;
        }

        public void setAli_nickname(String ali_nickname) {
            this.ali_nickname = ali_nickname;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public double getFee_min() {
            return fee_min;
        }

        public void setFee_min(double fee_min) {
            this.fee_min = fee_min;
        }

        public double getFee_max() {
            return fee_max;
        }

        public void setFee_max(double fee_max) {
            this.fee_max = fee_max;
        }

        public int getIs_wx() {
            return is_wx;
        }

        public void setIs_wx(int is_wx) {
            this.is_wx = is_wx;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getPhone() {
            return phone;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public int getPwd() {
            return pwd;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
