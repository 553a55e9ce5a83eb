/*
 * Holds a parsed pay-start answer: the inherited result fields plus a PayResultData that carries
 * one request per channel. The Alipay request is a single String in ali, and wx is a PayResultWX
 * holding the parts a WeChat pay request is built from. A caller picks the channel by which of ali
 * or wx it reads; nothing here checks that exactly one of them is set.
 */
package com.pelmevex.app76899.entity.wallet;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to starting a payment: the WeChat or Alipay request.
 */
public class PayResultEntity extends BaseResultEntity {

    private PayResultData data;

    public PayResultEntity() {
    }

    public PayResultData getData() {
        return data;
    }

    public void setData(PayResultData data) {
        this.data = data;
    }

    /**
     * The payment request for the chosen channel.
     */
    public static class PayResultData {

        /**
         * The whole Alipay request as one String, handed on unchanged; null when never set.
         */
        private String ali;

        private PayResultData.PayResultWX wx;

        public PayResultData() {
        }

        public String getAli() {
            return ali;
        }

        public void setAli(String ali) {
            this.ali = ali;
        }

        public PayResultData.PayResultWX getWx() {
            return wx;
        }

        public void setWx(PayResultData.PayResultWX wx) {
            this.wx = wx;
        }

        /**
         * The WeChat pay request.
         */
        public static class PayResultWX {

            private String appid;

            private String partnerid;

            private String prepayid;

            /**
             * Named packageValue rather than package, because package is a reserved word in Java
             * and cannot name a field.
             */
            private String packageValue;

            private String noncestr;

            /**
             * Kept as a String, like every value here, so it goes into the request without any
             * number conversion.
             */
            private String timestamp;

            private String sign;

            public PayResultWX() {
            }

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public void setPackageValue(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
