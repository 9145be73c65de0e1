/*
 * Search results that mix users and groups in one list, told apart by type.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 搜索好友和群（findFriend）
 */
public class SearchFriendBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /** "0" 用户 "1" 群 */
        private String type;
        /**
         * Whether this is a user id or a group id depends on type.
         */
        private int id;
        private String user_name;
        private String head_img;

        public String getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_img() {
            return head_img;
        }
    }
}
