/*
 * Stand-in for RongCloud IMKit's ConversationListAdapter: the rows of the conversation list, each with the
 * portrait and name from the kit's info caches, the last message's summary from its MessageProvider, and the
 * unread count.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    private List<Conversation> conversations = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 会话的标题：用户名或群名，不知道时为 id */
    public String getTitle(Conversation conversation) {
        String id = conversation.getTargetId();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongContext.getInstance().getGroupInfoFromCache(id);
            return group == null ? id : group.getName();
        }
        return name(id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, parent, false);
        Conversation conversation = getItem(position);
        ((TextView) view.findViewById(R.id.rc_conversation_title)).setText(getTitle(conversation));
        ImageLoader.getInstance().displayImage(portrait(conversation),
                (ImageView) view.findViewById(R.id.rc_conversation_portrait));
        ((TextView) view.findViewById(R.id.rc_conversation_content)).setText(summary(conversation));
        TextView unread = view.findViewById(R.id.rc_unread_message);
        unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
        unread.setVisibility(conversation.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private String portrait(Conversation conversation) {
        String id = conversation.getTargetId();
        Uri uri;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongContext.getInstance().getGroupInfoFromCache(id);
            uri = group == null ? null : group.getPortraitUri();
        } else {
            UserInfo info = RongContext.getInstance().getUserInfoFromCache(id);
            uri = info == null ? null : info.getPortraitUri();
        }
        return uri == null ? null : uri.toString();
    }

    private CharSequence summary(Conversation conversation) {
        Message last = conversation.getLatestMessage();
        MessageProvider<?> provider = last == null ? null : RongIM.getInstance().getMessageTemplate(last.getContent().getClass());
        CharSequence text = provider == null ? null : provider.getSummary(UIMessage.obtain(last));
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP
                && provider.getClass().getAnnotation(ProviderTag.class).showSummaryWithName()) {
            return name(last.getSenderUserId()) + ": " + text;
        }
        return text;
    }

    private String name(String userId) {
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(userId);
        return info == null ? userId : info.getName();
    }
}
