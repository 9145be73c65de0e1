/*
 * Same shape as HttpResponse; the red-packet state is read from code, not from msg.
 */
package com.next.qianyi.bean;

/**
 * 红包状态（getRedpacketStatus）：100 可领 101 过期 102 已领 201 已领完
 */
public class HttpResponseModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
