/*
 * Draws InformationNotificationMessage items centred in the chat, without portrait, progress or
 * sender-name summary. newView inflates the red-packet notice layout and stores its views in a
 * ViewHolder kept as the view's tag. bindView reads that holder back to set the text and decide
 * whether the red-packet icon and label are shown. Clicking an item does nothing.
 */
package com.next.qianyi.ui.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.next.qianyi.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.InformationNotificationMessage;

@ProviderTag(messageContent = InformationNotificationMessage.class, centerInHorizontal = true, showPortrait = false, showProgress = false, showSummaryWithName = false)
public class MyNotificationMessageItemProvider extends  IContainerItemProvider.MessageProvider<InformationNotificationMessage> {
    @Override
    public void bindView(View v, int i, InformationNotificationMessage message, UIMessage uiMessage) {
        final ViewHolder holder = (ViewHolder) v.getTag();
        // The icon and label show only when the extra is exactly "redpacket". A null or different
        // extra hides them.
        if ( message.getExtra()!=null){
            if (message.getExtra().equals("redpacket")) {
                holder.hong.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.VISIBLE);
            } else {
                holder.hong.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
            }
            // This check runs after the extra check, so this one fixed message text hides the icon
            // and label even when its extra is "redpacket".
            if ("您当前在群组中被禁言".equals(message.getMessage())){
                holder.hong.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
            }
        } else {
            holder.hong.setVisibility(View.GONE);
            holder.img.setVisibility(View.GONE);
        }


        // The message text is written only when it is neither null nor empty.
        if (!TextUtils.isEmpty(message.getMessage())) {
            holder.textView.setText(message.getMessage());
        }
    }

    @Override
    public Spannable getContentSummary(InformationNotificationMessage informationNotificationMessage) {
        // The summary is the message text itself. A null message gives a null summary.
        if (informationNotificationMessage != null) {
            String content = informationNotificationMessage.getMessage();
            return new SpannableString(content);
        }
        return null;
    }

    @Override
    public Spannable getSummary(UIMessage data) {
        return super.getSummary(data);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_redpacet, null);
        ViewHolder holder = new ViewHolder();
        holder.textView = (TextView) view.findViewById(R.id.rc_msg);
        holder.img = (ImageView) view.findViewById(R.id.img);
        holder.hong = (TextView) view.findViewById(R.id.hong);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemClick(View view, int i, InformationNotificationMessage informationNotificationMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView textView, hong;
        ImageView img;

    }
}
