/*
 * Active group members, each with a name, an avatar and a numeric user id, plus a code and a
 * message.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 群活跃成员（seeAct）
 */
public class GroupActvityBean {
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
        private String head_img;
        /**
         * An int, while several other beans in this package hold ids as strings.
         */
        private int user_id;

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
