/*
 * The outer class declares no fields, so the useful content is in the nested DataBean alone.
 */
package com.next.qianyi.bean;

/**
 * 支付宝下单（alyrecharge、getPayurl）
 */
public class PayBean {

    /**
     * Holds the order string and its order id.
     */
    public static class DataBean {
        /** 支付宝订单信息，交给 PayTask.payV2 */
        private String payurl;
        private String order_id;

        public String getPayurl() {
            return payurl;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
