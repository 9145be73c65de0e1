package com.next.qianyi.http.okgo;

/**
 * 服务器统一返回格式 {"code": int, "msg": String, "data": T}，code 为 200 表示成功
 */
public class LzyResponse<T> {
    public int code;
    public String msg;
    public T data;
}
