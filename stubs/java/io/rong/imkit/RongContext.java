/*
 * Stand-in for RongCloud IMKit's RongContext: the kit's context (wrapping the application), its event bus and
 * its user and group info caches, filled by RongIM.refresh*InfoCache or, on a miss, by the providers the app
 * set. RongIM.init makes a fresh one.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final EventBus eventBus = new EventBus();
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    RongIM.UserInfoProvider userInfoProvider;
    RongIM.GroupInfoProvider groupInfoProvider;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /** 缓存里的用户信息，没有时问 UserInfoProvider；都没有时为 null */
    public UserInfo getUserInfoFromCache(String userId) {
        UserInfo info = users.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                users.put(userId, info);
            }
        }
        return info;
    }

    /** 缓存里的群组信息，没有时问 GroupInfoProvider；都没有时为 null */
    public Group getGroupInfoFromCache(String groupId) {
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                groups.put(groupId, group);
            }
        }
        return group;
    }

    void putUserInfo(UserInfo info) {
        users.put(info.getUserId(), info);
    }

    void putGroupInfo(Group group) {
        groups.put(group.getId(), group);
    }
}
