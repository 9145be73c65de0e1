/*
 * Conversation list fragment that replaces the default list adapter with
 * MyConversationListAdapter, built from the given context.
 */
package com.next.qianyi.ui.main;

import android.content.Context;

import com.next.qianyi.rongyun.MyConversationListAdapter;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class MyConversationListFragment extends ConversationListFragment {
    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new MyConversationListAdapter(context);
    }

}
