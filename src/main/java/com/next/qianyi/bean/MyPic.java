/*
 * Feed cover reply: a code plus data holding one image address.
 */
package com.next.qianyi.bean;

/**
 * 朋友圈封面（getPic）
 */
public class MyPic {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
