/*
 * User-type reply whose answer is the single int in data.
 */
package com.next.qianyi.bean;

/**
 * 用户类型（getuserinfo）
 */
public class SystemUser {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 1 是 0 否 */
        private int is_false;

        public int getIs_false() {
            return is_false;
        }
    }
}
