/*
 * Plain reply holding only a code and a message, for requests that return no data.
 */
package com.next.qianyi.bean;

/**
 * 只有 code、msg 的返回
 */
public class HttpResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
