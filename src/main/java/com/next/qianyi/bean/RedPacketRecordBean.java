/*
 * Red packets the user has received; each entry gives the packet id, the sender, the time and the
 * amount, all as strings.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 收到的红包（getRedRecord）
 */
public class RedPacketRecordBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The packet id as text, used to look up that packet's details.
         */
        private String redkeyid;
        private String user_name;
        private String create_time;
        private String money;

        public String getRedkeyid() {
            return redkeyid;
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
    }
}
