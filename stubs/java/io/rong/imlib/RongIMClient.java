/*
 * Stand-in for RongCloud IMLib's RongIMClient and, as no chat server is reachable, for that server too: the
 * conversations and messages of every user of this process live here in memory, and a message sent by one user
 * is delivered to the others at once. Callbacks run on the main thread; changes are posted on the kit's event
 * bus (RongContext.getEventBus()): a Message added to the connected user's conversations, a Conversation of his
 * that changed, or a ConnectionStatus.
 *
 * Chat token format (the backend stand-in issues it): "rc:<userId>:<random hex>". connect() reads <userId> out
 * of it; any other token gets onTokenIncorrect().
 *
 * Delivery: a private message goes to the target user (unless he has the sender on his blacklist). The server knows
 * each group's members from the backend (syncGroup, as the chat server's group API): a group message is accepted
 * from a member only (anyone else's is kept in his own conversation, and his send callback gets NOT_IN_GROUP) and
 * goes to every member who has that group's conversation. A user has it once he opens the group's chat,
 * sends to it, or the app tells the kit of the group while he is connected (RongIM.refreshGroupInfoCache).
 * The server keeps each group's messages and hands them to a member whose group conversation is made later
 * (messages that arrived while he was away); cleanRemoteHistoryMessages drops them from there.
 * removeConversation drops the user's conversation, and so his membership of a group.
 * A group the server has banned (banGroup, as the chat server's group-ban API) delivers only the messages of its
 * allowed users; anyone else's is kept in his own conversation only, and his send callback gets FORBIDDEN_IN_GROUP.
 *
 * Tests start from an empty store with reset().
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class RongIMClient {

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        /**
         * The numbers 1 to 5 here are this stub's own. The SDK gives these same error names other
         * values, so code that compares getValue() with the SDK's numbers will not match here;
         * compare the enum constants instead.
         */
        NOT_CONNECTED(1, "not connected"),
        REJECTED_BY_BLACKLIST(2, "rejected by blacklist"),
        MESSAGE_NOT_FOUND(3, "no such message"),
        FORBIDDEN_IN_GROUP(4, "forbidden in group"),
        NOT_IN_GROUP(5, "not in group");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    /** 连接状态，connect / logout 后发到事件总线 */
    public enum ConnectionStatus {
        CONNECTED, DISCONNECTED
    }

    /** 发出的一条消息：类型名加内容的 JSON；群消息由服务器保存下来 */
    private static class Envelope {
        final String sender;
        final String targetId;
        final String name;
        final int flag;
        final String json;
        final long time;

        Envelope(String sender, String targetId, String name, int flag, String json, long time) {
            this.sender = sender;
            this.targetId = targetId;
            this.name = name;
            this.flag = flag;
            this.json = json;
            this.time = time;
        }
    }

    /** 一个用户的一个会话 */
    private static class Box {
        final ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        int unread;
        boolean top;
        ConversationNotificationStatus status = ConversationNotificationStatus.NOTIFY;
        long time;

        Box(ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        Conversation snapshot() {
            return new Conversation(type, targetId, top, unread,
                    messages.isEmpty() ? null : messages.get(messages.size() - 1));
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Pattern TOKEN = Pattern.compile("rc:([^:]+):[0-9a-fA-F]+");
    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();

    /** 用户 id -> (类型:目标 id -> 会话) */
    private static final Map<String, Map<String, Box>> boxes = new HashMap<>();
    private static final Map<Integer, Message> messages = new HashMap<>();
    private static final Map<String, List<Envelope>> groupLogs = new HashMap<>();
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    /** 群 id -> 群成员的用户 id */
    private static final Map<String, Set<String>> groups = new HashMap<>();
    /** 禁言的群 id -> 仍可发言的用户 id */
    private static final Map<String, Set<String>> bans = new HashMap<>();
    private static int lastId;
    private static String currentUserId;
    /** 当前用户正在看的会话，收到的消息不计未读 */
    private static Box open;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(InformationNotificationMessage.class);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** 清空所有用户的会话、消息、群消息、群成员、黑名单与群禁言，并断开连接（测试用） */
    public static void reset() {
        synchronized (LOCK) {
            boxes.clear();
            messages.clear();
            groupLogs.clear();
            blacklists.clear();
            groups.clear();
            bans.clear();
            currentUserId = null;
            open = null;
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (LOCK) {
            TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    public static void connect(String token, final ConnectCallback callback) {
        final Matcher matcher = TOKEN.matcher(token == null ? "" : token);
        if (!matcher.matches()) {
            post(callback::onTokenIncorrect);
            return;
        }
        synchronized (LOCK) {
            currentUserId = matcher.group(1);
            open = null;
        }
        changed(ConnectionStatus.CONNECTED);
        post(() -> callback.onSuccess(matcher.group(1)));
    }

    /**
     * Here logout only forgets the connected user and the open conversation, then posts
     * DISCONNECTED. There is no server session or push channel to end as in the SDK, and the
     * user's conversations stay in memory for a later connect with the same user id.
     */
    public void logout() {
        synchronized (LOCK) {
            currentUserId = null;
            open = null;
        }
        changed(ConnectionStatus.DISCONNECTED);
    }

    /**
     * 服务器端发送：以 senderUserId 的身份发出 message（也供后台发通知用）。message 成为发送者的那一份，
     * 其余的人各得一份。返回 false 表示私聊对方把发送者拉黑了，或发送者不是群成员，或群禁言而发送者不在可发言的
     * 名单上，没有送达。
     */
    public static boolean publish(String senderUserId, Message message) {
        synchronized (LOCK) {
            MessageContent content = message.getContent();
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            if (tag == null || TYPES.get(tag.value()) != content.getClass()) {
                throw new IllegalArgumentException("message type not registered: " + content.getClass().getName());
            }
            ConversationType type = message.getConversationType();
            String targetId = message.getTargetId();
            Envelope envelope = new Envelope(senderUserId, targetId, tag.value(), tag.flag(), GSON.toJson(content),
                    System.currentTimeMillis());
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(envelope.time);
            add(senderUserId, box(senderUserId, type, targetId), message, tag.flag());
            if (type == ConversationType.GROUP) {
                if (!member(targetId, senderUserId)
                        || bans.containsKey(targetId) && !bans.get(targetId).contains(senderUserId)) {
                    return false;
                }
                String key = key(type, targetId);
                for (Map.Entry<String, Map<String, Box>> user : boxes.entrySet()) {
                    Box box = user.getValue().get(key);
                    if (box != null && !user.getKey().equals(senderUserId) && member(targetId, user.getKey())) {
                        add(user.getKey(), box, copy(envelope, type, user.getKey()), tag.flag());
                    }
                }
                groupLogs.computeIfAbsent(targetId, k -> new ArrayList<>()).add(envelope);
                return true;
            }
            Set<String> blocked = blacklists.get(targetId);
            if (blocked != null && blocked.contains(senderUserId)) {
                return false;
            }
            add(targetId, box(targetId, type, senderUserId), copy(envelope, type, targetId), tag.flag());
            return true;
        }
    }

    /** 当前用户发送消息 */
    public void sendMessage(final Message message, final IRongCallback.ISendMessageCallback callback) {
        final String sender;
        synchronized (LOCK) {
            sender = currentUserId;
        }
        final boolean delivered = sender != null && publish(sender, message);
        if (callback == null) {
            return;
        }
        post(() -> {
            if (sender == null) {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
                return;
            }
            callback.onAttached(message);
            if (delivered) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, message.getConversationType() != ConversationType.GROUP
                        ? ErrorCode.REJECTED_BY_BLACKLIST : member(message.getTargetId(), sender)
                        ? ErrorCode.FORBIDDEN_IN_GROUP : ErrorCode.NOT_IN_GROUP);
            }
        });
    }

    public void setMessageExtra(int messageId, String extra, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            Message message = messages.get(messageId);
            if (message != null) {
                message.setExtra(extra);
            }
            answer(callback, message != null, message == null ? ErrorCode.MESSAGE_NOT_FOUND : null);
        }
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        synchronized (LOCK) {
            Message message = messages.get(messageId);
            answer(callback, message, message == null ? ErrorCode.MESSAGE_NOT_FOUND : null);
        }
    }

    /** 删除服务器上该群在 beforeTimestamp 及以前的消息（以后入群的人不再收到）；私聊消息服务器不保存 */
    public void cleanRemoteHistoryMessages(ConversationType type, String targetId, long beforeTimestamp,
                                           OperationCallback callback) {
        synchronized (LOCK) {
            List<Envelope> log = type == ConversationType.GROUP ? groupLogs.get(targetId) : null;
            if (log != null) {
                log.removeIf(envelope -> envelope.time <= beforeTimestamp);
            }
            answer(callback, null);
        }
    }

    public void getConversation(ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        synchronized (LOCK) {
            Box box = find(type, targetId);
            answer(callback, box == null ? null : box.snapshot(), notConnected());
        }
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        synchronized (LOCK) {
            Box box = find(type, targetId);
            answer(callback, box == null ? ConversationNotificationStatus.NOTIFY : box.status, notConnected());
        }
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId,
                                                  ConversationNotificationStatus status,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        synchronized (LOCK) {
            if (currentUserId != null) {
                Box box = box(currentUserId, type, targetId);
                box.status = status;
                changed(box.snapshot());
            }
            answer(callback, status, notConnected());
        }
    }

    public void setConversationToTop(ConversationType type, String targetId, boolean top,
                                     ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            if (currentUserId != null) {
                Box box = box(currentUserId, type, targetId);
                box.top = top;
                changed(box.snapshot());
            }
            answer(callback, currentUserId != null, notConnected());
        }
    }

    /** 删除当前用户的这个会话及其消息；群会话删除后不再收到该群的消息 */
    public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            Box box = find(type, targetId);
            if (box != null) {
                forget(box);
                boxes.get(currentUserId).remove(key(type, targetId));
                if (open == box) {
                    open = null;
                }
                changed(box.snapshot());
            }
            answer(callback, currentUserId != null, notConnected());
        }
    }

    public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            Box box = find(type, targetId);
            if (box != null) {
                forget(box);
                changed(box.snapshot());
            }
            answer(callback, currentUserId != null, notConnected());
        }
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        synchronized (LOCK) {
            if (currentUserId != null) {
                blacklists.computeIfAbsent(currentUserId, k -> new HashSet<>()).add(userId);
            }
            answer(callback, notConnected());
        }
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        synchronized (LOCK) {
            if (currentUserId != null && blacklists.containsKey(currentUserId)) {
                blacklists.get(currentUserId).remove(userId);
            }
            answer(callback, notConnected());
        }
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        synchronized (LOCK) {
            Set<String> blocked = blacklists.get(currentUserId);
            answer(callback, blocked != null && blocked.contains(userId)
                    ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST, notConnected());
        }
    }

    /** 服务器端：这个群现在的成员 */
    public static void syncGroup(String groupId, Set<String> members) {
        synchronized (LOCK) {
            groups.put(groupId, members);
        }
    }

    /** 服务器端：禁言这个群，只有 allowed 里的用户还能发言；allowed 为 null 时解除 */
    public static void banGroup(String groupId, Set<String> allowed) {
        synchronized (LOCK) {
            if (allowed == null) {
                bans.remove(groupId);
            } else {
                bans.put(groupId, allowed);
            }
        }
    }

    /** 当前用户得知自己在这个群里：建立群会话，并收下服务器保存的该群消息 */
    public void joinGroup(String groupId) {
        synchronized (LOCK) {
            if (currentUserId != null) {
                box(currentUserId, ConversationType.GROUP, groupId);
            }
        }
    }

    /** 当前用户打开了这个会话：清零未读，之后收到的消息直接已读 */
    public void openConversation(ConversationType type, String targetId) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                return;
            }
            open = box(currentUserId, type, targetId);
            if (open.unread > 0) {
                open.unread = 0;
                changed(open.snapshot());
            }
        }
    }

    public void closeConversation() {
        synchronized (LOCK) {
            open = null;
        }
    }

    /** 当前用户这些类型中有消息的会话，置顶的在前，其余按最后消息时间从新到旧 */
    public List<Conversation> getConversationList(ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (LOCK) {
            List<Box> mine = new ArrayList<>();
            if (currentUserId != null && boxes.containsKey(currentUserId)) {
                for (Box box : boxes.get(currentUserId).values()) {
                    if (box.time > 0 && Arrays.asList(types).contains(box.type)) {
                        mine.add(box);
                    }
                }
            }
            Collections.sort(mine, (a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.time, a.time));
            for (Box box : mine) {
                list.add(box.snapshot());
            }
        }
        return list;
    }

    /** 当前用户这个会话的消息，从旧到新 */
    public List<Message> getMessages(ConversationType type, String targetId) {
        synchronized (LOCK) {
            Box box = find(type, targetId);
            return box == null ? new ArrayList<>() : new ArrayList<>(box.messages);
        }
    }

    /** 当前用户这个会话里内容含 keyword 的文字消息，从新到旧，至多 count 条；beginTime 不为 0 时只找更早发的 */
    public void searchMessages(ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        synchronized (LOCK) {
            List<Message> found = new ArrayList<>();
            Box box = find(type, targetId);
            for (int i = box == null ? -1 : box.messages.size() - 1; i >= 0 && found.size() < count; i--) {
                Message message = box.messages.get(i);
                if ((beginTime == 0 || message.getSentTime() < beginTime) && message.getContent() instanceof TextMessage
                        && ((TextMessage) message.getContent()).getContent().contains(keyword)) {
                    found.add(message);
                }
            }
            answer(callback, found, notConnected());
        }
    }

    /** 当前用户这些类型的会话的未读总数 */
    public int getUnreadCount(ConversationType... types) {
        int count = 0;
        synchronized (LOCK) {
            if (currentUserId != null && boxes.containsKey(currentUserId)) {
                for (Box box : boxes.get(currentUserId).values()) {
                    if (Arrays.asList(types).contains(box.type)) {
                        count += box.unread;
                    }
                }
            }
        }
        return count;
    }

    private static String key(ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    private static boolean member(String groupId, String userId) {
        synchronized (LOCK) {
            return groups.containsKey(groupId) && groups.get(groupId).contains(userId);
        }
    }

    private static Box find(ConversationType type, String targetId) {
        Map<String, Box> mine = boxes.get(currentUserId);
        return mine == null ? null : mine.get(key(type, targetId));
    }

    /** 取或建 owner 的会话；新建的群会话收下服务器保存的该群消息 */
    private static Box box(String owner, ConversationType type, String targetId) {
        Map<String, Box> mine = boxes.computeIfAbsent(owner, k -> new HashMap<>());
        Box box = mine.get(key(type, targetId));
        if (box == null) {
            box = new Box(type, targetId);
            mine.put(key(type, targetId), box);
            if (type == ConversationType.GROUP && groupLogs.containsKey(targetId) && member(targetId, owner)) {
                for (Envelope envelope : groupLogs.get(targetId)) {
                    add(owner, box, copy(envelope, type, owner), envelope.flag);
                }
            }
        }
        return box;
    }

    /** owner 的那一份：内容按注册的类型从 JSON 重建，方向相对 owner */
    private static Message copy(Envelope envelope, ConversationType type, String owner) {
        boolean mine = owner.equals(envelope.sender);
        Message message = Message.obtain(type == ConversationType.GROUP || mine ? envelope.targetId : envelope.sender,
                type, GSON.fromJson(envelope.json, TYPES.get(envelope.name)));
        message.setSenderUserId(envelope.sender);
        message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentTime(envelope.time);
        return message;
    }

    private static void add(String owner, Box box, Message message, int flag) {
        message.setMessageId(++lastId);
        messages.put(message.getMessageId(), message);
        box.messages.add(message);
        box.time = message.getSentTime();
        boolean current = owner.equals(currentUserId);
        if ((flag & MessageTag.ISCOUNTED) != 0 && message.getMessageDirection() == Message.MessageDirection.RECEIVE
                && !(current && box == open)) {
            box.unread++;
        }
        if (current) {
            changed(message);
        }
    }

    /** 删掉会话里的全部消息 */
    private static void forget(Box box) {
        for (Iterator<Message> it = box.messages.iterator(); it.hasNext(); ) {
            messages.remove(it.next().getMessageId());
            it.remove();
        }
        box.unread = 0;
    }

    private static ErrorCode notConnected() {
        return currentUserId == null ? ErrorCode.NOT_CONNECTED : null;
    }

    private static void changed(Object event) {
        RongContext context = RongContext.getInstance();
        if (context != null) {
            context.getEventBus().post(event);
        }
    }

    private static <T> void answer(final ResultCallback<T> callback, final T value, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        post(() -> {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(value);
            }
        });
    }

    private static void answer(final OperationCallback callback, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        post(() -> {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
