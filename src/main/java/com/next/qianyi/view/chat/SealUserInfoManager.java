/*
 * An in-memory cache of friends, groups and other users for the logged-in account, filled by HTTP
 * requests and mirrored into RongIM's user and group caches. openDB swaps in empty collections;
 * getAllUserInfo then loads the friend list and all groups, and each loaded group starts its own
 * member request. getUserInfo answers from the cache at once, and on a miss it fetches that user
 * once in the background so the data reaches RongIM later. Every request reads the token from
 * preferences and is tagged with this instance.
 */
package com.next.qianyi.view.chat;

import android.net.Uri;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.bean.FriendBean;
import com.next.qianyi.bean.FriendInfoBean;
import com.next.qianyi.bean.GroupListBean;
import com.next.qianyi.bean.GroupUserBean;
import com.next.qianyi.db.Friend;
import com.next.qianyi.db.Groups;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.SharedPreferencesManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 当前登录用户的本地缓存：好友、群组和群成员，取自服务器，并同步到融云的用户/群组信息缓存。
 * 登录时 openDB() 换成一份空的，连上融云后 getAllUserInfo() 填满。
 */
public class SealUserInfoManager {
    private static final String HOST = "http://www.app-server.example:10001/api/";
    private static SealUserInfoManager instance;

    /** 好友 id -> 好友 */
    private Map<String, Friend> friends = new HashMap<>();
    /** 群 id -> 群 */
    private Map<String, Groups> groups = new HashMap<>();
    /** 群成员和其他见过的用户：id -> 用户信息 */
    private Map<String, UserInfo> users = new HashMap<>();
    /** 已向服务器要过的用户 id */
    private Set<String> asked = new HashSet<>();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SealUserInfoManager getInstance() {
        if (instance == null) {
            instance = new SealUserInfoManager();
        }
        return instance;
    }

    /**
     * Callback pair used by getGroupsByID; onError receives a message text instead of an
     * exception.
     */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(String errString);
    }

    /** 登录后为新用户打开一份空的缓存 */
    public void openDB() {
        // Replacing the collections drops everything from the previous account, including the set
        // of asked ids, so every user can be requested again.
        friends = new HashMap<>();
        groups = new HashMap<>();
        users = new HashMap<>();
        asked = new HashSet<>();
    }

    /** 从服务器取好友、群组和群成员 */
    public void getAllUserInfo() {
        OkGo.<FriendBean>post(HOST + "friend/getFriendList").tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new JsonCallback<FriendBean>() {
                    @Override
                    public void onSuccess(Response<FriendBean> response) {
                        // Only a reply with code 200 adds friends, and addFriend also places each
                        // one in the users map and RongIM's cache.
                        if (response.body().getCode() == 200) {
                            for (FriendBean.DataBean bean : response.body().getData()) {
                                // The numeric id becomes a string through + "" to match RongIM's
                                // string ids; the user name fills both the name and the display
                                // name, and the other fields stay null.
                                addFriend(new Friend(bean.getId() + "", bean.getUser_name(), Uri.parse(bean.getHead_img()),
                                        bean.getUser_name(), null, null, null, null, null, null));
                            }
                        }
                    }
                });
        // The group request starts straight after the friend request without waiting for its
        // reply, so the two replies can arrive in either order.
        loadGroups(null, null);
    }

    /** 更新一个群的信息 */
    public void getGroups(String groupId) {
        // Refreshes one group's cache entry with no callback and no member fetch.
        loadGroups(groupId, null);
    }

    /** 一个群的信息（在主线程回调） */
    public void getGroupsByID(String groupId, ResultCallback<Groups> callback) {
        loadGroups(groupId, callback);
    }

    /** 取我的群组；groupId 为 null 时连同各群的成员，否则只回调这个群 */
    private void loadGroups(final String groupId, final ResultCallback<Groups> callback) {
        // Only page 0 with a limit of 100 is requested, so at most the first 100 groups are
        // loaded.
        OkGo.<LzyResponse<GroupListBean>>post(HOST + "group/getMyGroups").tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("page", 0)
                .params("limit", 100)
                .execute(new JsonCallback<LzyResponse<GroupListBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<GroupListBean>> response) {
                        for (GroupListBean.ListBean bean : response.body().data.getList()) {
                            String id = bean.getId() + "";
                            // When a groupId is given, the other groups in the reply are skipped
                            // and only that one entry is refreshed.
                            if (groupId == null || groupId.equals(id)) {
                                groups.put(id, new Groups(id, bean.getTitle(), bean.getGroupimg()));
                                // The group is pushed to RongIM as soon as it is cached so views
                                // there get the title and image.
                                RongIM.getInstance().refreshGroupInfoCache(new Group(id, bean.getTitle(), Uri.parse(bean.getGroupimg())));
                                if (groupId == null) {
                                    // Members are fetched only during a full load, one request per
                                    // group.
                                    getGroupMember(id);
                                }
                            }
                        }
                        if (callback != null) {
                            // The lookup runs against the whole cache, so a group cached earlier
                            // is still returned even if this reply leaves it out. Example:
                            // getGroupsByID with id 7 gets onSuccess when the reply or the cache
                            // holds group 7, and onError with the not-found text otherwise.
                            if (groups.containsKey(groupId)) {
                                callback.onSuccess(groups.get(groupId));
                            } else {
                                callback.onError("群组不存在");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<GroupListBean>> response) {
                        // Failures are reported only when a callback was given; a full load or
                        // getGroups fails without any notice here.
                        if (callback != null) {
                            callback.onError(response.getException().getMessage());
                        }
                    }
                });
    }

    /** 更新一个群的成员 */
    public void getGroupMember(String groupId) {
        OkGo.<GroupUserBean>post(HOST + "group/getGroupInfo").tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .params("type", "2")
                .execute(new JsonCallback<GroupUserBean>() {
                    @Override
                    public void onSuccess(Response<GroupUserBean> response) {
                        // Only a reply with code 200 is used, and each non-friend member goes into
                        // the users map and RongIM's cache through putUser.
                        if (response.body().getCode() == 200) {
                            for (GroupUserBean.DataBean.ListBean bean : response.body().getData().getList()) {
                                //好友显示备注名，不用群里的名字替换
                                if (!friends.containsKey(bean.getUser_id() + "")) {
                                    putUser(new UserInfo(bean.getUser_id() + "", bean.getUser_name(), Uri.parse(bean.getHead_img())));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Looks only in the friends map, so group members and other users give null here.
     */
    public Friend getFriendByID(String userId) {
        return friends.get(userId);
    }

    /** 加入或替换一个好友 */
    public void addFriend(Friend friend) {
        // A friend with the same id replaces the old entry, and its display name and portrait also
        // overwrite any entry in users.
        friends.put(friend.getUserId(), friend);
        putUser(new UserInfo(friend.getUserId(), friend.getDisplayName(), friend.getPortraitUri()));
    }

    /** 缓存里的用户（好友或群成员）；没有时返回 null，并向服务器要这个用户的名字和头像，取到后更新融云的缓存 */
    public UserInfo getUserInfo(final String userId) {
        // asked.add returns false for an id asked before, so each unknown id triggers at most one
        // request until openDB runs, even if that request fails. Example: the first call for id 5
        // returns null and starts the request, a second call before the reply also returns null
        // without a new request, and a call after the reply returns the fetched info.
        if (!users.containsKey(userId) && asked.add(userId)) {
            OkGo.<LzyResponse<FriendInfoBean>>post(HOST + "friend/getImg").tag(this)
                    .params("friend_id", userId)
                    .params("token", SharedPreferencesManager.getValue("cltoken"))
                    .execute(new JsonCallback<LzyResponse<FriendInfoBean>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<FriendInfoBean>> response) {
                            FriendInfoBean bean = response.body().data;
                            putUser(new UserInfo(userId, bean.getUser_name(), Uri.parse(bean.getHead_img())));
                        }
                    });
        }
        // A miss returns null now; the fetched info reaches views only through the RongIM cache
        // refresh in putUser.
        return users.get(userId);
    }

    /** 缓存里的群，没有时为 null */
    public Group getGroupInfo(String groupId) {
        Groups group = groups.get(groupId);
        // Each call builds a new Group from the cached entry, parsing its portrait string into a
        // Uri.
        return group == null ? null : new Group(group.getGroupsId(), group.getDisplayName(), Uri.parse(group.getPortraitUri()));
    }

    /** 头像地址，没有时为 null（显示默认头像） */
    public String getPortraitUri(UserInfo userInfo) {
        // Null when the user or its portrait is missing, otherwise the Uri as text.
        return userInfo == null || userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString();
    }

    private void putUser(UserInfo info) {
        users.put(info.getUserId(), info);
        // Every cache write is mirrored to RongIM so that its views pick up the new name and
        // avatar.
        RongIM.getInstance().refreshUserInfoCache(info);
    }
}
