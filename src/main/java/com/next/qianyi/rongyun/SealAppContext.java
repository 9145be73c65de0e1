/*
 * Sets up Rong IM once per process and keeps a shared instance. init registers the custom message
 * types and their item providers, the chat plugins, the user and group info providers, and an
 * event listener. The listener turns certain received notifications into local broadcasts. quit
 * logs out, clears the stored tokens, finishes each activity recorded with pushActivity and opens
 * the logged-out entry screen. getInstance returns null until init has run.
 */
package com.next.qianyi.rongyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.next.qianyi.server.broadcast.BroadcastManager;
import com.next.qianyi.ui.OneActivity;
import com.next.qianyi.ui.chat.MyNotificationMessageItemProvider;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.MoneyMessage;
import com.next.qianyi.view.chat.RedPacketMessage;
import com.next.qianyi.view.chat.SealUserInfoManager;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/**
 * 融云的全局设置：消息类型、消息气泡、插件、用户和群组信息、收到通知时的红点广播，以及退出登录
 */
public class SealAppContext {
    private static SealAppContext instance;
    private final Context context;
    private final List<Activity> activities = new ArrayList<>();

    private SealAppContext(Context context) {
        this.context = context;
    }

    public static SealAppContext getInstance() {
        return instance;
    }

    /** 在 Application.onCreate 里调用 */
    public static void init(Context context) {
        // RongIM.init comes first because the registrations below act on the initialized SDK.
        RongIM.init(context);
        // The instance keeps the application context so it can send broadcasts and start
        // activities after the calling screen is gone. It must exist before the event-bus
        // subscription below refers to instance.
        instance = new SealAppContext(context.getApplicationContext());
        RongIM.registerMessageType(RedPacketMessage.class);
        RongIM.registerMessageType(MoneyMessage.class);
        RongIM.registerMessageTemplate(new RedPacketMessageItemProvider());
        RongIM.registerMessageTemplate(new MoneyMessageItemProvider());
        RongIM.registerMessageTemplate(new MyNotificationMessageItemProvider());
        // Two RedPacketPlugin instances, built with 0 and 1, are registered as separate panel
        // entries in private and group chats.
        RongIM.registerPlugin(new RedPacketPlugin(0), Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
        RongIM.registerPlugin(new RedPacketPlugin(1), Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
        //转账只对私聊：收款回执总是发到私聊
        RongIM.registerPlugin(new TransferAccountsPlugin(), Conversation.ConversationType.PRIVATE);
        RongIM.registerPlugin(new FavoritesPlugin(), Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
        // Rong IM asks these providers when it needs the display info for a user or group, and
        // both look it up through SealUserInfoManager.
        RongIM.setUserInfoProvider(userId -> SealUserInfoManager.getInstance().getUserInfo(userId));
        RongIM.setGroupInfoProvider(groupId -> SealUserInfoManager.getInstance().getGroupInfo(groupId));
        // The method reference sends every event posted on Rong's bus through onEvent, which does
        // the filtering.
        RongContext.getInstance().getEventBus().register(instance::onEvent);
    }

    /**
     * 收到的通知：extra 为 update_red_dot（新的好友申请、入群邀请）或 addZan（朋友圈被赞）时发同名广播，
     * MainActivity 据此显示通讯录、发现的红点
     */
    private void onEvent(Object event) {
        // Only received informational notifications count, not ones this user sent. For example, a
        // received notification with extra addZan sends a broadcast whose action is addZan, while
        // a null extra or any other value sends nothing.
        if (event instanceof Message && ((Message) event).getContent() instanceof InformationNotificationMessage
                && ((Message) event).getMessageDirection() == Message.MessageDirection.RECEIVE) {
            String extra = ((InformationNotificationMessage) ((Message) event).getContent()).getExtra();
            if ("update_red_dot".equals(extra) || "addZan".equals(extra)) {
                BroadcastManager.getInstance(context).sendBroadcast(extra);
            }
        }
    }

    /** 记下要在退出登录时关闭的界面 */
    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** 退出登录：断开融云，清除 token，关闭记下的界面，回到登录前的入口 */
    public void quit(boolean isKicked) {
        RongIM.getInstance().logout();
        SharedPreferencesManager.setValue("cltoken", "");
        SharedPreferencesManager.setValue("clrong_token", "");
        for (Activity activity : activities) {
            activity.finish();
        }
        // Emptying the list lets the same instance collect activities again for the next login.
        activities.clear();
        // Uses NEW_TASK because the start comes from the application context, and CLEAR_TASK
        // removes whatever is left in the task, so OneActivity becomes the only screen.
        context.startActivity(new Intent(context, OneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
