/*
 * Profile of the signed-in user, readable through getters only. Several numeric-looking values are
 * held as strings.
 */
package com.next.qianyi.bean;

/**
 * 我的信息（getMyInfo）
 */
public class CommonMemberBean {
    private int id;
    private String head_img;
    private String user_name;
    private int sex;
    private String mobile;
    private String user_accounts;
    /**
     * Int flag read with getIsauth(); it is compared as a number, not as text.
     */
    private int isauth;
    /**
     * Int flag read with getIssetpay().
     */
    private int issetpay;
    /**
     * The fee and the limit on the next line are strings, so both must be parsed before amounts
     * can be compared.
     */
    private String with_fee;
    private String max_with_price;
    /**
     * Held as a string even though it is an id.
     */
    private String kf_id;
    private String down_img;

    public int getId() {
        return id;
    }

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

    public String getWith_fee() {
        return with_fee;
    }

    public String getMax_with_price() {
        return max_with_price;
    }

    public String getKf_id() {
        return kf_id;
    }

    public String getDown_img() {
        return down_img;
    }
}
