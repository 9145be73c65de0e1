/*
 * Group settings with mixed value types: some flags are ints and some are strings, so each must be
 * compared in its own type.
 */
package com.next.qianyi.bean;

/**
 * 群的其它信息（getGroupOtherinfo）
 */
public class GroupInfoBean {
    private String robotname;
    /**
     * This string and sixtimes below are passed through as received.
     */
    private String fivetimes;
    private String sixtimes;
    /** 1 全员禁言 */
    private int bagadd;
    /** "0" 表示我是群主 */
    private String adminid;
    private String group_id;
    private String title;
    /** 群公告 */
    private String content;
    /**
     * This int flag and filter below are read as numbers; their meanings are not set in this
     * class.
     */
    private int is_protection;
    private int filter;

    public String getRobotname() {
        return robotname;
    }

    public String getFivetimes() {
        return fivetimes;
    }

    public String getSixtimes() {
        return sixtimes;
    }

    public int getBagadd() {
        return bagadd;
    }

    public String getAdminid() {
        return adminid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getIs_protection() {
        return is_protection;
    }

    public int getFilter() {
        return filter;
    }
}
