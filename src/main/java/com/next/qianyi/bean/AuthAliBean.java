/*
 * Login reply made of a result code and a data object holding a status and a token. Values can
 * only be read, because there are no setters.
 */
package com.next.qianyi.bean;

/**
 * 微信登录（otherLogin）
 */
public class AuthAliBean {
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
         * This is a separate status inside data, not the same as the top-level code.
         */
        private int status;
        private String token;

        public int getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }
    }
}
