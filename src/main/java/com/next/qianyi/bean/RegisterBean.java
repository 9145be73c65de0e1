/*
 * Holds two tokens: token for the app's own API and rongtoken for the chat service.
 */
package com.next.qianyi.bean;

/**
 * 注册、登录
 */
public class RegisterBean {
    private String token;
    private String rongtoken;

    public String getToken() {
        return token;
    }

    public String getRongtoken() {
        return rongtoken;
    }
}
