package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's platform list (com.umeng.socialize.bean.SHARE_MEDIA).
 */
public enum SHARE_MEDIA {
    WEIXIN
}
