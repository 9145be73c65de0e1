/*
 * Friend list response. Unlike most beans here, DataBean has setters and a full constructor, so
 * entries can be built or changed on the device, for example by filling in the sort letter.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 好友列表（getFriendList）
 */
public class FriendBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String user_name;
        private String head_img;
        /** 本地排序用的首字母 */
        private String letter;

        /**
         * Needed because declaring the four-argument constructor removes the implicit no-argument
         * one.
         */
        public DataBean() {
        }

        /**
         * Builds an entry directly, with the sort letter already known.
         */
        public DataBean(int id, String user_name, String head_img, String letter) {
            this.id = id;
            this.user_name = user_name;
            this.head_img = head_img;
            this.letter = letter;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        /**
         * Returns whatever was stored last; it stays null until the letter is set or supplied.
         */
        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }
    }
}
