/*
 * Groups the user belongs to, each with a numeric id, a title and an image.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 我的群组（getMyGroups）
 */
public class GroupListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String groupimg;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getGroupimg() {
            return groupimg;
        }
    }
}
