/*
 * Stand-in for RongCloud IMKit's RongIM: the kit's entry point. It registers what the app adds to the kit,
 * keeps the unread observers, opens conversation screens, and hands the data calls on to RongIMClient (the
 * in-process client and server; the chat token format and the delivery rules are said there).
 *
 * Set-up, once, in the Application: init(context), then registerMessageType(class) for each custom content,
 * registerMessageTemplate(provider) for each bubble (it replaces the built-in one of the same content),
 * registerPlugin(plugin, types...) for each entry of the plugin board, setUserInfoProvider/setGroupInfoProvider.
 * init starts the kit afresh: registrations, observers, caches and the event bus of an earlier init are gone.
 *
 * A conversation opens with ACTION_VIEW on rong://<package>/conversation/<type name>?targetId=..&title=..;
 * the activity that declares it hosts a ConversationFragment.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider;
import io.rong.imkit.widget.provider.InfoNotificationMsgItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        /** 没有时返回 null */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        /** 没有时返回 null */
        Group getGroupInfo(String groupId);
    }

    private static RongIM instance;

    private final Map<IUnReadMessageObserver, ConversationType[]> observers = new LinkedHashMap<>();
    private final Map<Class<? extends MessageContent>, MessageProvider<?>> templates = new LinkedHashMap<>();
    private final Map<IPluginModule, List<ConversationType>> plugins = new LinkedHashMap<>();

    public static void init(Context context) {
        RongContext.init(context);
        instance = new RongIM();
        RongContext.getInstance().getEventBus().register(event -> instance.countUnread());
        // Only these two built-in bubbles are registered, for text and for info notifications. The
        // library's init also registers its own bubbles for images, voice, files, locations and
        // other contents.
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new InfoNotificationMsgItemProvider());
    }

    /**
     * Until init has run this returns null, and the static registrations that go through it fail.
     * The library's getInstance returns its singleton at any time.
     */
    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(MessageProvider<? extends MessageContent> provider) {
        instance.templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** 把插件放进这些类型的会话的插件面板，按注册的先后排列 */
    public static void registerPlugin(IPluginModule plugin, ConversationType... types) {
        // The library has no such method. Plugins reach its board through extension modules
        // registered with RongExtensionManager.
        instance.plugins.put(plugin, Arrays.asList(types));
    }

    /**
     * The library's setter also takes a flag for whether provided info is cached. Here, every
     * non-null answer is cached in RongContext, and a null answer is asked for again on the next
     * lookup.
     */
    public static void setUserInfoProvider(UserInfoProvider provider) {
        RongContext.getInstance().userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider) {
        RongContext.getInstance().groupInfoProvider = provider;
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /** 注册后马上告知一次当前的未读总数，之后每次变化都告知 */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, ConversationType... types) {
        observers.put(observer, types);
        new Handler(Looper.getMainLooper()).post(this::countUnread);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    public void refreshUserInfoCache(UserInfo info) {
        RongContext.getInstance().putUserInfo(info);
        RongContext.getInstance().getEventBus().post(info);
    }

    /** 更新群组信息；当前用户由此成为该群的成员（见 RongIMClient） */
    public void refreshGroupInfoCache(Group group) {
        RongContext.getInstance().putGroupInfo(group);
        RongIMClient.getInstance().joinGroup(group.getId());
        RongContext.getInstance().getEventBus().post(group);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, ConversationType.GROUP, groupId, title);
    }

    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
    }

    /** 以当前用户的身份发送；两个推送参数这里没有推送，不用 */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, callback);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addToBlacklist(userId, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, callback);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }

    /** 没有这个会话时得到 null */
    public void getConversation(ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean top,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, top, callback);
    }

    public void removeConversation(ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void clearMessages(ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void clearMessages(ConversationType type, String targetId) {
        RongIMClient.getInstance().clearMessages(type, targetId, null);
    }

    /** 画这种内容的 MessageProvider，没有注册时为 null */
    public MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /** 全部 MessageProvider，按注册的先后 */
    public List<MessageProvider<?>> getMessageTemplates() {
        return new ArrayList<>(templates.values());
    }

    /** 这种会话的插件面板 */
    public List<IPluginModule> getPlugins(ConversationType type) {
        List<IPluginModule> list = new ArrayList<>();
        for (Map.Entry<IPluginModule, List<ConversationType>> entry : plugins.entrySet()) {
            if (entry.getValue().contains(type)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    private void countUnread() {
        for (Map.Entry<IUnReadMessageObserver, ConversationType[]> entry : new ArrayList<>(observers.entrySet())) {
            entry.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(entry.getValue()));
        }
    }
}
