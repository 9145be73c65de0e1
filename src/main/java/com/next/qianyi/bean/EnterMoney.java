/*
 * Reply to confirming a transfer: a top-level code plus data that describes the transfer and its
 * new state.
 */
package com.next.qianyi.bean;

/**
 * 确认收款（enterTransfer），data.status 为 "4" 表示已收款
 */
public class EnterMoney {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, so a status check must use "4".equals(status), not an int comparison.
         */
        private String status;
        private String content;
        private String id;
        /**
         * The amount is text and must be parsed before any calculation.
         */
        private String money;
        private String msg;

        public String getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getMsg() {
            return msg;
        }
    }
}
