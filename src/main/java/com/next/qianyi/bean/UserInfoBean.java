/*
 * Gson target for the personal-info response: a top-level status code and a nested DataBean that
 * holds profile, account and identity-verification fields, all read only through getters.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 个人信息（getMyInfo）
 */
public class UserInfoBean {
    /**
     * This class is not an LzyResponse, so if it is used as the callback type, JsonCallback passes
     * it to onSuccess whatever this code is, and callers must check the code themselves.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Field names keep the server's snake_case JSON keys so that Gson maps them without
     * annotations. Renaming a field breaks that mapping.
     */
    public static class DataBean {
        private String head_img;
        private String user_name;
        private int sex;
        private String mobile;
        private String user_accounts;
        private int isauth;
        private int issetpay;
        /** 身份证照片 */
        private List<String> card_img;
        /** 身份证号 */
        private String card;
        private String real_name;

        public String getHead_img() {
            return head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUser_accounts() {
            return user_accounts;
        }

        public int getIsauth() {
            return isauth;
        }

        public int getIssetpay() {
            return issetpay;
        }

        public List<String> getCard_img() {
            return card_img;
        }

        public String getCard() {
            return card;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
