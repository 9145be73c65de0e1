/*
 * Message list adapter for the conversation screen; it only passes the context on to Rong IM's
 * MessageListAdapter.
 */
package com.next.qianyi.rongyun;

import android.content.Context;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 会话界面的消息列表
 */
public class MyConversationAdapter extends MessageListAdapter {

    public MyConversationAdapter(Context context) {
        super(context);
    }
}
