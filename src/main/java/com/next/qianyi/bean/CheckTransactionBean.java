/*
 * Pre-payment check result that carries only an amount, held as text.
 */
package com.next.qianyi.bean;

/**
 * 支付前检查（checktransaction），code 103 表示未设置支付密码
 */
public class CheckTransactionBean {
    private String money;

    public String getMoney() {
        return money;
    }
}
