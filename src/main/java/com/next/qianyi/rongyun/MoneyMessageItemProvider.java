/*
 * Renders transfer messages in the Rong IM chat list and handles taps on them. newView inflates
 * the bubble and stores its child views in a ViewHolder tag, which bindView reads back. bindView
 * picks the background, icon and status text from the message's extra, its direction and the
 * content's type. A tap posts the transfer id to the server. When the reply has code 200 and
 * status "4", a new transfer message of type "领取成功" is sent into the private conversation. The
 * tapped message's extra is then stored as "200", and the message is re-read and posted on the
 * Rong event bus.
 */
package com.next.qianyi.rongyun;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.bean.EnterMoney;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.MoneyMessage;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ProviderTag(messageContent = MoneyMessage.class)
public class MoneyMessageItemProvider extends IContainerItemProvider.MessageProvider<MoneyMessage> {

        /**
         * bindView appends each bound content here in bind order, so a row that is bound again
         * adds its content again.
         */
        ArrayList<MoneyMessage> messageList=new ArrayList<>();
        @Override
        public View newView(Context context, ViewGroup group) {

            // Inflated with a null parent, so layout params from group are not applied to the root
            // view.
            View view = LayoutInflater.from(context).inflate(R.layout.item_money_private, null);

            ViewHolder holder = new ViewHolder();

            holder.message = view.findViewById(R.id.red_ll);
            holder.bg_rl = view.findViewById(R.id.bg_rl);
            holder.lingqu = view.findViewById(R.id.lingqu);
            holder.icon_staus = view.findViewById(R.id.icon_staus);
            holder.tvRedPacketGreeting = view.findViewById(R.id.tvRedPacketGreeting);

            // The holder is kept as the view's tag so bindView can reuse the lookups without
            // calling findViewById again.
            view.setTag(holder);
            return view;
        }
        /**
         * Returns true only when every character is an ASCII digit. The pattern uses *, so an
         * empty string also matches, for example "123" gives true and "12a" gives false.
         */
        public static boolean isNumeric(String str){
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        /**
         * The status text always prefers a non-empty content text and falls back to a fixed label
         * per state. The background and icon depend on whether the extra is "200", then on
         * direction, then on whether the type is "领取成功".
         */
        @Override
        public void bindView(View v, int position, MoneyMessage content, UIMessage message) {

            ViewHolder holder = (ViewHolder) v.getTag();
            messageList.add(content);

            // The greeting line is set only for a non-empty price; without one the TextView is
            // left unchanged. For example, price "5.00" shows "¥ 5.00".
            if(content.getPrice()!=null&&!TextUtils.isEmpty(content.getPrice())) {
                holder.tvRedPacketGreeting.setText("¥ "+content.getPrice());
            }
            // httpReceiveTransfer writes the server's response code as the extra, and it only does
            // so when that code is 200. So "200" here marks a transfer claimed through that path.
            // The null check must come first because equals is called on the extra.
            if (message.getMessage().getExtra()!=null&&message.getMessage().getExtra().equals("200")) {//该转账已经被领取,不分收消息和发消息
                if (message.getMessageDirection()== Message.MessageDirection.SEND) {//发送
                    holder.icon_staus.setBackgroundResource(R.drawable.icon_shouqu);
                    holder.bg_rl.setBackgroundResource(R.drawable.liaotian_zhuanzhang);
                    if (!TextUtils.isEmpty(content.getContent())) {
                        holder.lingqu.setText(content.getContent());
                    } else {
                        holder.lingqu.setText("好友已收款");
                    }
                }else {//接收
                    if (!TextUtils.isEmpty(content.getContent())) {
                        holder.lingqu.setText(content.getContent());
                    } else {
                        holder.lingqu.setText("已收款");
                    }
                    holder.bg_rl.setBackgroundResource(R.drawable.liaotian_fahongbao);
                    holder.icon_staus.setBackgroundResource(R.drawable.icon_shouqu);
                }
            }else {//该转账没有被领取
                if (message.getMessageDirection()== Message.MessageDirection.SEND) {//发送
                    // On the claimer's device, the confirmation sent by httpReceiveTransfer shows
                    // up in this branch as a SEND message with this type. It gets the claimed
                    // styles even though its own extra is not "200".
                    if(content.getType()!=null&&content.getType().equals("领取成功")){
                        if(!TextUtils.isEmpty(content.getContent())){
                            holder.lingqu.setText(content.getContent());
                        }else{
                            holder.lingqu.setText("领取成功");
                        }
                        holder.bg_rl.setBackgroundResource(R.drawable.liaotian_zhuanzhang);
                        holder.icon_staus.setBackgroundResource(R.drawable.icon_shouqu);
                    }else {
                        // An unclaimed transfer this user sent uses the transfer icon and the
                        // send-side bubble, with the default text "未收款".
                        if (!TextUtils.isEmpty(content.getContent())) {
                            holder.lingqu.setText(content.getContent());
                        } else {
                            holder.lingqu.setText("未收款");
                        }
                        holder.icon_staus.setBackgroundResource(R.drawable.icon_zhuanzhang);
                        holder.bg_rl.setBackgroundResource(R.drawable.liaotian_faqizhuanzhangsend);
                    }
                }else {//接收
                    // On the other side of the conversation, that same confirmation arrives as a
                    // received message with type "领取成功" and is drawn as claimed.
                    if(content.getType()!=null&&content.getType().equals("领取成功")){
                        holder.bg_rl.setBackgroundResource(R.drawable.liaotian_fahongbao);
                        holder.icon_staus.setBackgroundResource(R.drawable.icon_shouqu);
                        if(!TextUtils.isEmpty(content.getContent())){
                            holder.lingqu.setText(content.getContent());
                        }else{
                            holder.lingqu.setText("领取成功");
                        }
                    }else {
                        // A received transfer that is still unclaimed gets its own bubble with the
                        // transfer icon. Tapping it is what starts the claim request.
                        holder.bg_rl.setBackgroundResource(R.drawable.liaotian_fahongbaoyou);
                        holder.icon_staus.setBackgroundResource(R.drawable.icon_zhuanzhang);
                        if(!TextUtils.isEmpty(content.getContent())){
                            holder.lingqu.setText(content.getContent());
                        }else{
                            holder.lingqu.setText("未收款");
                        }
                    }

                }


            }

            }

        @Override
        public Spannable getContentSummary(MoneyMessage data) {
            // The summary is the fixed label followed directly by the content. For example,
            // content "lunch" gives "[ 转账 ]lunch".
            return new SpannableString("[ 转账 ]"+data.getContent());
        }

        /**
         * Every tap calls the claim endpoint, whatever the message's state or direction. Only the
         * server's reply decides whether a confirmation is sent.
         */
        @Override
        public void onItemClick(View view, int position, MoneyMessage content, UIMessage messages) {
            //领取转账接口
            httpReceiveTransfer(content.getPacketId(),view,messages.getTargetId(),messages.getMessageId(),messages.getSenderUserId());
        }
    /**
     * Posts the stored token and the transfer id as form parameters, and JsonCallback parses the
     * body into EnterMoney. messageID is the local id of the tapped message. It is used both as
     * the confirmation's mid and as the target of setMessageExtra.
     */
    private void httpReceiveTransfer(String transferId,View view,String targetId,int messageID,String SenderUserID) {
        Log.i("###","转账！！！");
        OkGo.<EnterMoney>post("http://transfer-service.example:10001/api/member/enterTransfer")
                .params("token", SharedPreferencesManager.getToken())
                .params("transfer_id",transferId)
                .execute(new JsonCallback<EnterMoney>() {
                    @Override
                    public void onSuccess(Response<EnterMoney> response) {

                        Log.e("reps",response.body().toString());
                        // Any code other than 200 ends here with no message sent and no toast.
                        if (response.body().getCode() == 200) {//成功
                            Log.e("reps",response.body().toString());
                            EnterMoney.DataBean data =  response.body().getData();
                            // Status "4" leads to sending the confirmation. Any other status shows
                            // the server's data message as a short toast, using the tapped view's
                            // context.
                            if(data.getStatus().equals("4")){//已收款
                                // The confirmation takes the server's content and id. Type "领取成功"
                                // makes bindView pick the claimed styles. The tapped message's
                                // local id goes in as mid, and the server's amount as price.
                                MoneyMessage myMessage = MoneyMessage.obtain(data.getContent(),response.body().getData().getId());
                                myMessage.setType("领取成功");
                                myMessage.setMid(messageID+"");
                                myMessage.setPrice(data.getMoney());
                                // The confirmation always goes to a PRIVATE conversation with the
                                // tapped message's target id, whatever type the original
                                // conversation had.
                                RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, myMessage), null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {

                                    }

                                    // The extra is written only after the confirmation is sent.
                                    // The code is known to be 200 at this point, so the stored
                                    // extra becomes "200", the exact value bindView tests for.
                                    @Override
                                    public void onSuccess(Message message) {
                                        //存储本次消息扩展
                                        RongIMClient.getInstance().setMessageExtra(messageID, response.body().getCode() + "", new RongIMClient.ResultCallback<Boolean>() {
                                            // Re-reading by id gives a message object that carries
                                            // the new extra, and that object is what gets posted
                                            // on the Rong event bus.
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                //刷新聊天页面ui
                                                RongIMClient.getInstance().getMessage(messageID, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                                                    @Override
                                                    public void onSuccess(Message message) {
                                                        // 成功获取到该消息实体，执行 ui更新
                                                        RongContext.getInstance().getEventBus().post(message);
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

                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            }else{
                                // The toast text comes from the reply's data object, so this
                                // branch needs getData to be present even when the status is not
                                // "4".
                                Toast.makeText(view.getContext(), response.body().getData().getMsg(),Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

    }

        /**
         * Holds the views looked up once in newView. bindView casts the tag back to this type, so
         * each view passed to bindView must have been created by newView.
         */
        class ViewHolder {
            LinearLayout message;
            RelativeLayout bg_rl;
            TextView tvRedPacketGreeting, lingqu;
            ImageView icon_staus;
        }
    }
