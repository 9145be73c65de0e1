/*
 * Holds the balance as text, so callers must parse it before doing any arithmetic with it.
 */
package com.next.qianyi.bean;

/**
 * 零钱余额（getMyMoney）
 */
public class BalanceBean {
    private String money;

    public String getMoney() {
        return money;
    }
}
