/*
 * Friendship check reply; the answer is the int data, separate from code.
 */
package com.next.qianyi.bean;

/**
 * 是否好友（friendfind），data 为 1 表示是好友
 */
public class FriendResponse {
    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
