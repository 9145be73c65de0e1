/*
 * Custom RongIM message content for a money transfer, registered under the tag app:MoneyMsg and
 * counted as unread. obtain fills in the text and the transfer id; the price, type and mid are set
 * afterwards through setters.
 */
package com.next.qianyi.view.chat;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 转账消息：转账 id、金额、说明；type 为“领取成功”时是收款回执，mid 是原转账消息的本地 id
 */
@MessageTag(value = "app:MoneyMsg", flag = MessageTag.ISCOUNTED)
public class MoneyMessage extends MessageContent {
    private String content;
    private String packetId;
    private String price;
    /**
     * type tells a transfer apart from its receipt, and mid is set only on receipts; both start
     * out null after obtain.
     */
    private String type;
    private String mid;

    /**
     * packetId has no setter, so obtain is the only way to give a message its id.
     */
    public static MoneyMessage obtain(String content, String packetId) {
        MoneyMessage message = new MoneyMessage();
        message.content = content;
        message.packetId = packetId;
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
