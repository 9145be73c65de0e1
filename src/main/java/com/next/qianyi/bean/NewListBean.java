/*
 * Incoming friend requests, each with the sender's id, name and avatar and a two-way flag.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 好友申请（getAddList）
 */
public class NewListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The requesting user's numeric id.
         */
        private int friend_id;
        private String user_name;
        private String head_img;
        /** "1" 已互为好友 */
        private String istwoway;

        public int getFriend_id() {
            return friend_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getIstwoway() {
            return istwoway;
        }
    }
}
