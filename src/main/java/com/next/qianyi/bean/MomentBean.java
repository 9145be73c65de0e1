/*
 * The user's own posts, each with an id, a sort time, text and a list of image addresses.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 我的朋友圈（getCircleList）
 */
public class MomentBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        /**
         * The time is held as text, so ordering by it means comparing strings or parsing them
         * first.
         */
        private String sort_time;
        /**
         * One image address per entry; the post's image count is the size of this list.
         */
        private List<String> circle_img;
        private String content;

        public int getId() {
            return id;
        }

        public String getSort_time() {
            return sort_time;
        }

        public List<String> getCircle_img() {
            return circle_img;
        }

        public String getContent() {
            return content;
        }
    }
}
