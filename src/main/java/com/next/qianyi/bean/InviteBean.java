/*
 * Join requests to a group: a code plus data whose list holds one entry per request.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 入群申请（joinList）
 */
public class InviteBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /** "1" 待处理 "2" 已同意 "3" 已拒绝 */
            private String status;
            private String user_name;
            /**
             * The inviter's name, shown next to the applicant's user_name.
             */
            private String invi_name;
            private String create_time;
            /**
             * Numeric id of this request entry.
             */
            private int id;

            public String getStatus() {
                return status;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getInvi_name() {
                return invi_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getId() {
                return id;
            }
        }
    }
}
