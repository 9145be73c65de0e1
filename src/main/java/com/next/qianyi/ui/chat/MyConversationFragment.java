/*
 * Makes the IMKit conversation screen use MyConversationAdapter for its message list instead of
 * the default adapter.
 */
package com.next.qianyi.ui.chat;

import android.content.Context;

import com.next.qianyi.rongyun.MyConversationAdapter;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class MyConversationFragment extends ConversationFragment {

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MyConversationAdapter(context);
    }
}
