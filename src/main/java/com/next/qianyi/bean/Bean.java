package com.next.qianyi.bean;

/**
 * 只有 code、msg 的返回，直接读字段
 */
public class Bean {
    public int code;
    public String msg;
}
