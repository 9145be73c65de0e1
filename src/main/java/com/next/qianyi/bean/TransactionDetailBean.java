/*
 * One wallet entry in detail, adding the order number and the balance after the change to the list
 * fields.
 */
package com.next.qianyi.bean;

/**
 * 零钱明细详情（getFinanceDetail）
 */
public class TransactionDetailBean {
    private String money;
    /** 1 收入 */
    private int type;
    private String create_time;
    private String orderno;
    /**
     * The balance after this entry, held as text.
     */
    private String lastmoney;
    private String toname;

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getLastmoney() {
        return lastmoney;
    }

    public String getToname() {
        return toname;
    }
}
