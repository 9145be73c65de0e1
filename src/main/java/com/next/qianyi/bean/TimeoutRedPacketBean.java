/*
 * Unclaimed red packets in a group, each with the sender's name, the time and the amount, all as
 * strings.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 群里未领取的红包（getGroupisgetRedlist）
 */
public class TimeoutRedPacketBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_name;
        /**
         * The time is held as text and passed through as received.
         */
        private String time;
        /**
         * The amount is text and must be parsed before any calculation.
         */
        private String money;

        public String getUser_name() {
            return user_name;
        }

        public String getTime() {
            return time;
        }

        public String getMoney() {
            return money;
        }
    }
}
