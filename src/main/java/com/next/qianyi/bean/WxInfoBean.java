/*
 * Holds the WeChat Pay parameters that a web page passes in through the console. Gson parses them,
 * and callers read them through getters.
 */
package com.next.qianyi.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 网页通过 console 传来的微信支付参数
 */
public class WxInfoBean {
    private String token;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, which is a Java keyword, so the field is named packageX and this
     * annotation keeps Gson mapping it to that key.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getToken() {
        return token;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
