/*
 * Stand-in for RongCloud IMLib's Conversation: a snapshot of one conversation of the connected user, as the
 * in-process server (RongIMClient) keeps it.
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    /** 会话类型；getName() 是会话列表 URI 与会话 URI 里用的名字 */
    public enum ConversationType {
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), SYSTEM(4), PUBLIC_SERVICE(5), APP_PUBLIC_SERVICE(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** getValue() 的反运算，未知的值得到 NONE */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final boolean top;
    private final int unreadMessageCount;
    private final Message latestMessage;

    public Conversation(ConversationType conversationType, String targetId, boolean top, int unreadMessageCount,
                        Message latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.top = top;
        this.unreadMessageCount = unreadMessageCount;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** 最后一条消息，没有时为 null */
    public Message getLatestMessage() {
        return latestMessage;
    }
}
