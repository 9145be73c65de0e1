/*
 * Static helpers over RongIM that pin or mute a conversation identified by its type and target id.
 * The outcome is not observed, because each call passes a null callback.
 */
package com.next.qianyi.rongyun;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 会话操作：置顶、免打扰（重复设置同样的值没有影响）
 */
public class OperationRong {

    /** 会话置顶或取消置顶 */
    public static void setConversationTop(Context context, Conversation.ConversationType conversationType, String targetId, boolean state) {
        RongIM.getInstance().setConversationToTop(conversationType, targetId, state, null);
    }

    /** 会话免打扰（true）或接收提醒（false） */
    public static void setConverstionNotif(Context context, Conversation.ConversationType conversationType, String targetId, boolean state) {
        // The boolean maps onto only two of Rong IM's notification statuses, so these helpers
        // offer no third state.
        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId,
                state ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY, null);
    }
}
