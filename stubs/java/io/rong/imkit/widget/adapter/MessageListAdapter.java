/*
 * Stand-in for RongCloud IMKit's MessageListAdapter: the rows of the conversation screen. Each bubble comes from
 * the MessageProvider registered for its content (messages without one are left out) and sits as its
 * @ProviderTag says: the sender's portrait beside it, mine on the right, others' on the left with the sender's
 * name in a group, or centred without portrait. A click on the bubble goes to the provider's onItemClick.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    /** context 是会话界面所在的 Activity */
    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Message> list) {
        messages.clear();
        for (Message message : list) {
            if (template(message) != null) {
                messages.add(UIMessage.obtain(message));
            }
        }
        notifyDataSetChanged();
    }

    /** 换掉 id 相同的那一条（重画它的气泡），没有就加到最后 */
    public void update(Message message) {
        for (UIMessage uiMessage : messages) {
            if (uiMessage.getMessageId() == message.getMessageId()) {
                uiMessage.setMessage(message);
                notifyDataSetChanged();
                return;
            }
        }
        if (template(message) != null) {
            messages.add(UIMessage.obtain(message));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getMessageId();
    }

    @Override
    public int getViewTypeCount() {
        return RongIM.getInstance().getMessageTemplates().size();
    }

    @Override
    public int getItemViewType(int position) {
        return RongIM.getInstance().getMessageTemplates().indexOf(template(getItem(position).getMessage()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage uiMessage = getItem(position);
        final MessageProvider provider = template(uiMessage.getMessage());
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rc_item_message, parent, false);
            ViewGroup content = view.findViewById(R.id.rc_content);
            content.addView(provider.newView(context, content));
        }
        View bubble = ((ViewGroup) view.findViewById(R.id.rc_content)).getChildAt(0);
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        boolean mine = uiMessage.getMessageDirection() == Message.MessageDirection.SEND;
        boolean portrait = tag.showPortrait() && !tag.centerInHorizontal();
        ((LinearLayout) view.findViewById(R.id.rc_layout)).setGravity(
                tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
        UserInfo sender = RongContext.getInstance().getUserInfoFromCache(uiMessage.getSenderUserId());
        showPortrait((ImageView) view.findViewById(R.id.rc_left_portrait), portrait && !mine, sender);
        showPortrait((ImageView) view.findViewById(R.id.rc_right_portrait), portrait && mine, sender);
        TextView name = view.findViewById(R.id.rc_sender_name);
        name.setVisibility(portrait && !mine
                && uiMessage.getConversationType() == Conversation.ConversationType.GROUP ? View.VISIBLE : View.GONE);
        name.setText(sender == null ? uiMessage.getSenderUserId() : sender.getName());
        provider.bindView(bubble, position, uiMessage.getMessage().getContent(), uiMessage);
        bubble.setOnClickListener(v -> provider.onItemClick(v, position, uiMessage.getMessage().getContent(), uiMessage));
        return view;
    }

    private void showPortrait(ImageView view, boolean shown, UserInfo sender) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            Uri uri = sender == null ? null : sender.getPortraitUri();
            ImageLoader.getInstance().displayImage(uri == null ? null : uri.toString(), view);
        }
    }

    private MessageProvider<?> template(Message message) {
        return RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
    }
}
