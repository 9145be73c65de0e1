/*
 * Renders red-packet chat messages for the Rong IM kit and handles taps on them. newView inflates
 * the bubble and caches its child views in a ViewHolder, and bindView fills them from the message
 * content and picks the background from the message's extra text. A tap first asks the server for
 * the packet status, and the returned code decides between the detail screen, the open screen or
 * an immediate grab through httpOpen. A successful grab marks the local message with the '已被领取'
 * extra, re-posts it on the kit's event bus, plays a sound and opens the detail screen.
 */
package com.next.qianyi.rongyun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.bean.HttpResponseModel;
import com.next.qianyi.bean.OpenRedPacketBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.redpacket.OpenRedPacketActivity;
import com.next.qianyi.ui.redpacket.RedPacketDetailActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.RedPacketMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 即时通讯融云红包消息类
 */
@ProviderTag(messageContent = RedPacketMessage.class)
public class RedPacketMessageItemProvider extends IContainerItemProvider.MessageProvider<RedPacketMessage> {
    /**
     * Assigned on every newView call and read later by httpOpen's callbacks for the sound, toast
     * and activity start, so it holds the context of the most recent inflation.
     */
    private Context mContext;

    /**
     * Inflates item_red_packet_receive for both directions and stores the looked-up children in a
     * ViewHolder tag, so bindView can skip findViewById on recycled views.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_receive, null);
        ViewHolder holder = new ViewHolder();
        holder.message = view.findViewById(R.id.red_ll);
        holder.bg_rl = view.findViewById(R.id.bg_rl);
        holder.name_redTv = view.findViewById(R.id.name_redTv);
        holder.lingqu = view.findViewById(R.id.lingqu);
        holder.money = view.findViewById(R.id.money);
        holder.tvRedPacketGreeting = view.findViewById(R.id.tvRedPacketGreeting);
        view.setTag(holder);
        return view;
    }

    /**
     * Reads the holder from the tag set in newView; it cannot work on a view that newView did not
     * create.
     */
    @Override
    public void bindView(View v, int position, RedPacketMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // An empty or null status leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(content.getMessagestatus()))
            holder.name_redTv.setText(content.getMessagestatus());
        // Only an extra exactly equal to '已被领取' gives the opened background; a null extra or any
        // other text gives redpacket_bg, and direction does not change the choice.
        if (message.getMessage().getExtra() != null) {
            if (message.getMessage().getExtra().equals("已被领取")) {
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bg_rl.setBackgroundResource(R.drawable.redpacket_open_bg);
                } else {
                    holder.bg_rl.setBackgroundResource(R.drawable.redpacket_open_bg);
                }
            } else {
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bg_rl.setBackgroundResource(R.drawable.redpacket_bg);
                } else {
                    holder.bg_rl.setBackgroundResource(R.drawable.redpacket_bg);
                }
            }
        } else {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.bg_rl.setBackgroundResource(R.drawable.redpacket_bg);
            } else {
                holder.bg_rl.setBackgroundResource(R.drawable.redpacket_bg);
            }
        }
        holder.lingqu.setText(content.getContent());
        // Money is shown with the 元 suffix only when it is non-empty, for example "5" becomes
        // "5元"; otherwise the previous text stays.
        if (content.getMoney() != null && !content.getMoney().equals("")) {
            holder.money.setText(content.getMoney() + "元");
        }

    }

    /**
     * Builds the conversation-list preview by putting "[红包]" before the message content.
     */
    @Override
    public Spannable getContentSummary(RedPacketMessage content) {
        return new SpannableString("[红包]" + content.getContent());
    }

    /**
     * Passes the message id as a string and the conversation type and direction as their int
     * values, which later decide the routing in getRedPacketStatus.
     */
    @Override
    public void onItemClick(View view, int i, RedPacketMessage data, UIMessage uiMessage) {
        getRedPacketStatus(data.getPacketId(), view, uiMessage.getTargetId(), uiMessage.getSenderUserId(), uiMessage.getConversationType().getValue(), uiMessage.getMessageId() + "", data.getMoney(), uiMessage.getMessageDirection().getValue());
    }

    /**
     * Posts the packet id with the stored token and routes on the response code; all navigation
     * starts from the tapped view's context.
     */
    private void getRedPacketStatus(final String packetId, final View view, final String targetId, final String userId, final int type, final String messageID, final String money, final int issend) {
        OkGo.<HttpResponseModel>post("http://server.example:10001/api/redpacket/getRedpacketStatus")
                .tag(this)
                .params("token", SharedPreferencesManager.getToken())
                .params("redpacket_id", packetId)
                .execute(new JsonCallback<HttpResponseModel>() {
                    @Override
                    public void onSuccess(Response<HttpResponseModel> response) {
                        // Code 102 opens RedPacketDetailActivity with only the packet id, message
                        // id and money.
                        if (response.body().getCode() == 102) {
                            Intent intent = new Intent(view.getContext(), RedPacketDetailActivity.class);
                            intent.putExtra("packetId", packetId);
                            intent.putExtra("messageID", messageID);
                            intent.putExtra("money", money);
                            view.getContext().startActivity(intent);
                        } else if (response.body().getCode() == 100) {
                            // With code 100, a direction value of 1 opens OpenRedPacketActivity;
                            // any other direction skips that screen and grabs the packet at once
                            // through httpOpen.
                            if (issend == 1) {
                                Intent intent = new Intent(view.getContext(), OpenRedPacketActivity.class);
                                intent.putExtra("TargetId", targetId);
                                intent.putExtra("userId", userId);
                                intent.putExtra("messageID", messageID);
                                intent.putExtra("conversationType", type);
                                intent.putExtra("packetId", packetId);
                                intent.putExtra("code", response.body().getCode() + "");
                                intent.putExtra("msg", response.body().getMsg() + "");
                                intent.putExtra("money", money);
                                view.getContext().startActivity(intent);
                            } else {
                                httpOpen(type, packetId, targetId, messageID, money);
                            }

                        } else {
                            // Any code other than 102 or 100 also opens OpenRedPacketActivity,
                            // passing the code and message as strings for that screen to show.
                            Intent intent = new Intent(view.getContext(), OpenRedPacketActivity.class);
                            intent.putExtra("TargetId", targetId);
                            intent.putExtra("userId", userId);
                            intent.putExtra("messageID", messageID);
                            intent.putExtra("conversationType", type);
                            intent.putExtra("packetId", packetId);
                            intent.putExtra("code", response.body().getCode() + "");
                            intent.putExtra("msg", response.body().getMsg() + "");
                            intent.putExtra("money", money);
                            view.getContext().startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Caches the views found in newView; tvRedPacketGreeting and message are looked up but not
     * written by bindView.
     */
    class ViewHolder {
        LinearLayout message;
        RelativeLayout bg_rl;
        TextView name_redTv;
        TextView lingqu;
        TextView money;
        TextView tvRedPacketGreeting;
    }

    /**
     * Grabs the packet and, on success, marks the local message as claimed and opens the detail
     * screen.
     */
    private void httpOpen(int value, final String packetId, String targetId, final String messageID, final String money) {
        // Maps the conversation type to the server's number: GROUP gives 1, PRIVATE gives 2, and
        // any other type stays 0. For example, a tap in a group chat sends type 1 with the group's
        // target id as groupid.
        int type = 0;
        if (value == Conversation.ConversationType.GROUP.getValue()) {
            type = 1;
        } else if (value == Conversation.ConversationType.PRIVATE.getValue()) {
            type = 2;
        }
        OkGo.<LzyResponse<OpenRedPacketBean>>post("http://server.example:10001/api/redpacket/robRedpacket")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("redpacket_id", packetId)
                .params("groupid", targetId)
                .params("type", type)
                .execute(new JsonCallback<LzyResponse<OpenRedPacketBean>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<OpenRedPacketBean>> response) {
                        // Only code 200 counts as success; any other code shows the server's msg
                        // as a toast.
                        if (response.body().code == 200) {
                            // messageID was made from an int with + "" in onItemClick, so parseInt
                            // turns it back into the local message id whose extra is set.
                            RongIMClient.getInstance().setMessageExtra(Integer.parseInt(messageID), "已被领取", new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // Reloads the message after the extra is saved, so the posted
                                    // object carries the new '已被领取' extra that bindView checks for
                                    // the opened background.
                                    RongIMClient.getInstance().getMessage(Integer.parseInt(messageID), new RongIMClient.ResultCallback<Message>() {
                                        @Override
                                        public void onSuccess(Message message) {
                                            // Posts the updated message on the kit's event bus so
                                            // listeners receive the copy with the new extra.
                                            RongContext.getInstance().getEventBus().post(message);
                                            MediaPlayer mMediaplayer = MediaPlayer.create(mContext, R.raw.notify);
                                            // Releases the player when playback ends, so each grab
                                            // frees its own MediaPlayer.
                                            mMediaplayer.setOnCompletionListener(MediaPlayer::release);
                                            mMediaplayer.start();
                                            Intent intent = new Intent(mContext, RedPacketDetailActivity.class);
                                            intent.putExtra("packetId", packetId).putExtra("messageID", messageID).putExtra("money", money);
                                            // NEW_TASK is needed because mContext is not assumed
                                            // to be an Activity, and Android requires this flag to
                                            // start an activity from a non-activity context.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);

                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });
                        } else {
                            Toast.makeText(mContext, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<LzyResponse<OpenRedPacketBean>> response) {
                        // Network or parse failures show the exception message through
                        // CommonUtil.toast.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });

    }

    /**
     * Checks the packet status like getRedPacketStatus but routes only on code 102 versus anything
     * else; its DialogCallback casts the view's context to Activity, so the view must belong to an
     * Activity.
     */
    private void httpGetStatus(final View view, final String targetId, final int value, final String packetId, final String userId) {
        OkGo.<LzyResponse<Object>>post("http://server.example:10001/api/redpacket/getRedpacketStatus")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("redpacket_id", packetId)
                .execute(new DialogCallback<LzyResponse<Object>>((Activity) view.getContext()) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<LzyResponse<Object>> response) {
                        // Code 102 opens the detail screen with only the packet id; every other
                        // code opens the open screen with the code as a string.
                        if (response.body().code == 102) {
                            Intent intent = new Intent(view.getContext(), RedPacketDetailActivity.class);
                            intent.putExtra("packetId", packetId);
                            view.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(view.getContext(), OpenRedPacketActivity.class);
                            intent.putExtra("TargetId", targetId);
                            intent.putExtra("userId", userId);
                            intent.putExtra("conversationType", value);
                            intent.putExtra("packetId", packetId);
                            intent.putExtra("code", response.body().code + "");
                            view.getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<LzyResponse<Object>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }
}
