/*
 * Gson target for the shop address response: a status code and a nested object whose only field is
 * the url to load.
 */
package com.next.qianyi.bean;

/**
 * 商城地址（see_url）
 */
public class WebBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
