/*
 * Details of one red packet: the sender, the blessing, the current user's share and one ListBean
 * per claim.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 红包详情（getRedpacketList）
 */
public class RedPacketDetailBean {
    /**
     * A description string passed through as received.
     */
    private String desc;
    /** 我领到的金额 */
    private String usermoney;
    /** 祝福语 */
    private String keyword;
    /** 发红包的人 */
    private UserBean user;
    /**
     * One entry per person who claimed a share.
     */
    private List<ListBean> list;

    public String getDesc() {
        return desc;
    }

    public String getUsermoney() {
        return usermoney;
    }

    public String getKeyword() {
        return keyword;
    }

    public UserBean getUser() {
        return user;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The sender, with only an avatar and a name.
     */
    public static class UserBean {
        private String head_img;
        private String user_name;

        public String getHead_img() {
            return head_img;
        }

        public String getUser_name() {
            return user_name;
        }
    }

    /**
     * One claim: who took it, when, how much, and the best-luck flag.
     */
    public static class ListBean {
        private String head_img;
        private String user_name;
        private String create_time;
        /**
         * The amount is text; parse it before summing or comparing.
         */
        private String money;
        /** "1" 手气最佳 */
        private String zuijia;

        public String getHead_img() {
            return head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }

        public String getZuijia() {
            return zuijia;
        }
    }
}
