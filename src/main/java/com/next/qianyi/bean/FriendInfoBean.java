/*
 * Profile of another user as seen by the signed-in user, including a remark name, the friendship
 * flag and a list of image addresses.
 */
package com.next.qianyi.bean;

import java.util.List;

/**
 * 好友资料（getFriendInfo、getImg）
 */
public class FriendInfoBean {
    /**
     * The remark is separate from user_name, so a screen can choose between the two.
     */
    private String remark_name;
    private String user_name;
    private String head_img;
    /** 1 已是好友 */
    private int ismyfriend;
    private String mobile;
    /** 朋友圈图片 */
    private List<String> friendlist;

    public String getRemark_name() {
        return remark_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getIsmyfriend() {
        return ismyfriend;
    }

    public String getMobile() {
        return mobile;
    }

    public List<String> getFriendlist() {
        return friendlist;
    }
}
