/*
 * Gson target for the WeChat Pay order response: a status code and the prepay fields the server
 * returns for starting the payment.
 */
package com.next.qianyi.bean;

/**
 * 微信支付下单（wxpay）
 */
public class WxPayResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Unlike WxInfoBean, the signature key here is paySign, so the JSON must use that exact
         * name for Gson to fill this field.
         */
        private String paySign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
