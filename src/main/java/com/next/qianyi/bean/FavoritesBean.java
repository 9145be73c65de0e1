/*
 * List of saved items, each either text or a voice clip, together with a code and a message.
 */
package com.next.qianyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏（collList）
 */
public class FavoritesBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so that single items can be put into an Intent or Bundle; the outer response
     * class is not Serializable.
     */
    public static class DataBean implements Serializable {
        /** 0 文字 1 语音 */
        private int type;
        /** 文字内容或语音地址 */
        private String con;
        /** 语音秒数 */
        private String news_time;
        private String user_name;
        private String add_time;

        public int getType() {
            return type;
        }

        public String getCon() {
            return con;
        }

        public String getNews_time() {
            return news_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
