/*
 * Group cached on the device: holds the group id, the display name and the portrait address as a
 * string, all set once in the constructor.
 */
package com.next.qianyi.db;

/**
 * 本地缓存的群组
 */
public class Groups {
    private String groupsId;
    private String displayName;
    private String portraitUri;

    public Groups(String groupsId, String displayName, String portraitUri) {
        this.groupsId = groupsId;
        this.displayName = displayName;
        this.portraitUri = portraitUri;
    }

    public String getGroupsId() {
        return groupsId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }
}
