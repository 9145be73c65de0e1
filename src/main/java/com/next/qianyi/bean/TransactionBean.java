/*
 * One page of wallet history: the total page count and the entries, each with an id, a direction,
 * an amount, a counterparty and a time.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 零钱明细（getFinanceList）
 */
public class TransactionBean {
    /** 总页数 */
    private int page;
    private List<ListBean> list;

    public int getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /** 明细 id，详情页用 */
        private String id;
        /** 1 收入 */
        private int type;
        private String money;
        private String toname;
        private String create_time;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getToname() {
            return toname;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
