/*
 * Group members with an avatar, a name and a numeric flag that blocks grabbing red packets.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 群成员及禁抢红包状态（prohibit_red）
 */
public class SnatchRedBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int user_id;
        private String user_name;
        private String head_img;
        /** 1 禁止抢红包 */
        private int is_pro;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getIs_pro() {
            return is_pro;
        }
    }
}
