/*
 * Group details in three levels: the response holds code and msg, data holds the group image and
 * flags, and each ListBean in data.list is one member. Only the member sort letter can be changed
 * after parsing.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 群信息和群成员（getGroupInfo）
 */
public class GroupUserBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        private String groupimg;
        /**
         * Int flag read through getIs_show().
         */
        private int is_show;
        /** 0 表示我是群主 */
        private int isgroup;

        public List<ListBean> getList() {
            return list;
        }

        public String getGroupimg() {
            return groupimg;
        }

        public int getIs_show() {
            return is_show;
        }

        public int getIsgroup() {
            return isgroup;
        }

        /**
         * One group member; user_id identifies the user and adminname marks the role.
         */
        public static class ListBean {
            private int user_id;
            private String user_name;
            private String head_img;
            /** 0 群主 1 管理员 */
            private int adminname;
            /** 本地排序用的首字母 */
            private String letters;

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public int getAdminname() {
                return adminname;
            }

            public String getLetters() {
                return letters;
            }

            /**
             * The value should be set before sorting members, or the sort sees null letters.
             */
            public void setLetters(String letters) {
                this.letters = letters;
            }
        }
    }
}
