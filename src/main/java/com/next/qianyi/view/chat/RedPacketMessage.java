/*
 * Custom RongIM message content for a red packet, registered under the tag app:RedPacketMsg and
 * counted as unread. obtain sets the greeting and the packet id; money and messagestatus are
 * filled in later through setters.
 */
package com.next.qianyi.view.chat;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 红包消息：祝福语、红包 id、金额和红包类型（“私聊红包”/“支付宝红包”）
 */
@MessageTag(value = "app:RedPacketMsg", flag = MessageTag.ISCOUNTED)
public class RedPacketMessage extends MessageContent {
    private String content;
    private String packetId;
    private String money;
    private String messagestatus;

    /**
     * content and packetId have no setters, so they can only be set here.
     */
    public static RedPacketMessage obtain(String content, String packetId) {
        RedPacketMessage message = new RedPacketMessage();
        message.content = content;
        message.packetId = packetId;
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMessagestatus() {
        return messagestatus;
    }

    public void setMessagestatus(String messagestatus) {
        this.messagestatus = messagestatus;
    }
}
