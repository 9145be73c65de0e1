/*
 * Conversation list adapter that only forwards the context to Rong IM's ConversationListAdapter
 * and inherits all of its behavior.
 */
package com.next.qianyi.rongyun;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表
 */
public class MyConversationListAdapter extends ConversationListAdapter {

    public MyConversationListAdapter(Context context) {
        super(context);
    }
}
