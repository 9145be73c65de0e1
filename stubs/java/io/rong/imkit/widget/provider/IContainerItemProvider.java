/*
 * Stand-in for RongCloud IMKit's IContainerItemProvider: MessageProvider draws one content type's bubble in the
 * conversation screen and its summary in the conversation list. Register one instance per type with
 * RongIM.registerMessageTemplate; its @ProviderTag names the type.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> {
        /** context 是会话界面所在的 Activity */
        public abstract View newView(Context context, ViewGroup group);

        /** v 是 newView 返回的那个 View */
        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        @SuppressWarnings("unchecked")
        public Spannable getSummary(UIMessage data) {
            return getContentSummary((T) data.getMessage().getContent());
        }
    }
}
