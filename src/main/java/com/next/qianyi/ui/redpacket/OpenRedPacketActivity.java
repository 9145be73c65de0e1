/*
 * Shows the opening dialog for the red packet in one chat message and, when the user taps open,
 * asks the server to grab it. initData reads the intent extras, fills the sender header from the
 * Rong user cache, picks which views to show from the status code in the intent and records the
 * conversation type. The open button runs httpOpen, which turns that type into a number for the
 * request. After a successful grab, the local message is tagged, read back and posted on the Rong
 * event bus, then the detail screen opens and this one finishes.
 */
package com.next.qianyi.ui.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.bean.OpenRedPacketBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class OpenRedPacketActivity extends Activity {
    @BindView(R.id.open_iv)
    ImageView open_iv;

    //领取红包
    @BindView(R.id.tip_tv)
    TextView tip_tv;
    //你抢的红包
    @BindView(R.id.content_tv)
    TextView content_tv;
    //手慢了，红包派完了
    @BindView(R.id.tip_none_tv)
    TextView tip_none_tv;
    @BindView(R.id.tip_over_time_tv)
    TextView tip_over_time_tv;

    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.detail_tv)
    TextView detail_tv;

    /**
     * Set at the end of initData from the int extra conversationType, which defaults to 0.
     * httpOpen reads it to choose the request's type.
     */
    private Conversation.ConversationType conversationType;

    private String msg;
    private String money;
    private String packetId;
    private String messageID;
    private String targetId;
    private String userId;
    /**
     * Set to 1 only for code 201, and handed on as the type extra by onDetail.
     */
    private int curretType; //0 想领取红包  1 看手速

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must happen before initData, because initData sets visibilities and text on the
        // bound views.
        setContentView(R.layout.activity_open_redpacket);
        ButterKnife.bind(this);
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        targetId = getIntent().getStringExtra("TargetId");
        userId = getIntent().getStringExtra("userId");
        messageID = getIntent().getStringExtra("messageID");
        msg = getIntent().getStringExtra("msg");
        money = getIntent().getStringExtra("money");
        // The sender's avatar and name come only from the Rong user cache. If the user is not
        // cached, pic4 is shown and nick_tv keeps its layout text.
        UserInfo userInfo = RongContext.getInstance().getUserInfoFromCache(userId);
        if (userInfo != null && userInfo.getPortraitUri() != null) {
            ImageLoader.defaultWith(this, userInfo.getPortraitUri(), head_iv);
        } else {
            ImageLoader.defaultWith(this, R.mipmap.pic4, head_iv);
        }
        if (userInfo != null && userInfo.getName() != null) {
            nick_tv.setText(userInfo.getName());
        }
        packetId = getIntent().getStringExtra("packetId");
        // code is a required extra, since equals is called on it directly.
        String code = getIntent().getStringExtra("code");
        curretType = 0;
        // Code 100 is the only case that shows open_iv, so only this case can reach httpOpen
        // through a click.
        if (code.equals("100")) {     //想领余额红包
            open_iv.setVisibility(View.VISIBLE);
            tip_tv.setVisibility(View.VISIBLE);
            content_tv.setVisibility(View.VISIBLE);
            tip_none_tv.setVisibility(View.GONE);
            tip_over_time_tv.setVisibility(View.GONE);
            detail_tv.setVisibility(View.VISIBLE);

        } else if (code.equals("201")) {  //手慢了 红包派完
            open_iv.setVisibility(View.GONE);
            tip_tv.setVisibility(View.GONE);
            content_tv.setVisibility(View.GONE);
            curretType = 1;
            tip_none_tv.setVisibility(View.VISIBLE);
            tip_over_time_tv.setVisibility(View.GONE);
            detail_tv.setVisibility(View.VISIBLE);

        } else if (code.equals("101")) {  //过期
            open_iv.setVisibility(View.GONE);
            tip_tv.setVisibility(View.GONE);
            content_tv.setVisibility(View.GONE);
            tip_none_tv.setVisibility(View.GONE);
            tip_over_time_tv.setVisibility(View.VISIBLE);
            detail_tv.setVisibility(View.VISIBLE);

        }else {
            if (!TextUtils.isEmpty(msg)){
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            }
            finish();
        }

        // The int extra is turned back into a ConversationType through setValue.
        int type = getIntent().getIntExtra("conversationType", 0);
        conversationType = Conversation.ConversationType.setValue(type);

    }

    @OnClick({R.id.close_iv, R.id.open_iv})
    public void OnClickEvent(View view) {
        // Both bound views route here through the binding class. close_iv only finishes, while
        // open_iv starts the grab.
        int id = view.getId();
        if (id == R.id.close_iv) {
            finish();
        } else if (id == R.id.open_iv) {
            // kai must be an animation-list drawable, because getDrawable is cast to
            // AnimationDrawable on the next line.
            open_iv.setImageResource(R.drawable.kai);
            AnimationDrawable animationDrawable = (AnimationDrawable) open_iv.getDrawable();
            animationDrawable.start();
            // Without a packetId the animation still plays, but no request is sent.
            if (!TextUtils.isEmpty(packetId)) {
                httpOpen();
            }
        }
    }

    private void httpOpen() {
        // Request type is 1 for GROUP, 2 for PRIVATE and 0 for any other conversation type.
        // targetId is sent as groupid in every case.
        int type = 0;
        if (conversationType == Conversation.ConversationType.GROUP) {
            type = 1;
        } else if (conversationType == Conversation.ConversationType.PRIVATE) {
            type = 2;
        }
        OkGo.<LzyResponse<OpenRedPacketBean>>post("http://api.hongbao.example:10001/api/redpacket/robRedpacket")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("redpacket_id", packetId)
                .params("groupid", targetId)
                .params("type", type)
                .execute(new JsonCallback<LzyResponse<OpenRedPacketBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<OpenRedPacketBean>> response) {
                        // The grab counts as done only when checkCode accepts the code and the
                        // code is exactly 200. Any other code goes to the else branch.
                        if (CommonUtil.checkCode(OpenRedPacketActivity.this, response.body().code)
                                && response.body().code == 200) {
                            // messageID is parsed as the local int message id. The extra is
                            // written first and the message is read back only after that succeeds,
                            // so the posted Message carries the new extra.
                            RongIMClient.getInstance().setMessageExtra(Integer.parseInt(messageID), "已被领取", new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    RongIMClient.getInstance().getMessage(Integer.parseInt(messageID), new RongIMClient.ResultCallback<Message>() {
                                        @Override
                                        public void onSuccess(Message message) {
                                            // Posting the refreshed Message on the Rong event bus
                                            // lets its subscribers redraw it in the taken state.
                                            RongContext.getInstance().getEventBus().post(message);
                                            // The player releases itself when playback completes,
                                            // so no reference to it is kept.
                                            MediaPlayer player = MediaPlayer.create(OpenRedPacketActivity.this, R.raw.notify);
                                            player.setOnCompletionListener(MediaPlayer::release);
                                            player.start();
                                            // This path passes money to the detail screen, unlike
                                            // onDetail.
                                            startActivity(new Intent(OpenRedPacketActivity.this, RedPacketDetailActivity.class)
                                                    .putExtra("packetId", packetId)
                                                    .putExtra("messageID", messageID)
                                                    .putExtra("money", money)
                                            );
                                            finish();
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                           // A failure in either Rong call is only logged. The
                                           // screen stays open with the animation running.
                                           Log.i("###","onerror："+e);
                                        }
                                    });
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                    Log.i("###","onerror："+e);
                                }
                            });

                        } else {
                            // A refused grab shows the server's msg and closes the dialog.
                            Toast.makeText(OpenRedPacketActivity.this, response.body().msg, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<OpenRedPacketBean>> response) {
                        // On a request error the screen stays open: open_iv and tip_tv are hidden,
                        // and content_tv shows the exception text.
                        CommonUtil.toast(response.getException().getMessage());
                        open_iv.setVisibility(View.GONE);
                        content_tv.setText(response.getException().getMessage());
                        tip_tv.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Opens the detail screen without grabbing, passing curretType (0 or 1) as type, then closes.
     * money is not passed on this path.
     */
    public void onDetail(View view) {
        startActivity(new Intent(this, RedPacketDetailActivity.class)
                .putExtra("type", curretType)
                .putExtra("messageID", messageID)
                .putExtra("packetId", packetId));
        finish();
    }
}
