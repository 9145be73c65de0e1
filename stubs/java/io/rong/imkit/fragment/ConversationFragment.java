/*
 * Stand-in for RongCloud IMKit's ConversationFragment: one conversation's screen (messages, input bar, plugin
 * board). It reads its conversation from the hosting activity's intent data,
 * rong://<package>/conversation/<type name>?targetId=..., as RongIM.startConversation sends it. While it is
 * resumed the conversation counts as read; a Message posted on the event bus for this conversation is drawn
 * anew (or added).
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Locale;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment implements EventBus.Subscriber {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageListAdapter adapter;
    private RongExtension extension;

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        adapter = onResolveAdapter(getActivity());
        ((ListView) view.findViewById(R.id.rc_list)).setAdapter(adapter);
        extension = view.findViewById(R.id.rc_extension);
        extension.setConversation(this, conversationType, targetId);
        RongContext.getInstance().getEventBus().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().openConversation(conversationType, targetId);
        adapter.setMessages(RongIMClient.getInstance().getMessages(conversationType, targetId));
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().closeConversation();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof Message) {
            Message message = (Message) event;
            if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
                adapter.update(message);
            }
        }
    }
}
