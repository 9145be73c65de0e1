/*
 * Collects an amount, a packet count and a blessing text for a red packet, then sends it along one
 * of two paths chosen by the intent's "type" extra. When redType is 0, it asks the server whether
 * a transaction is allowed, takes a trading password in a PopEnterPassword popup, and posts the
 * send with the MD5 of that password. For any other redType it fetches a pay string, runs Alipay's
 * PayTask on a background thread, and after a "9000" result posts the send with the stored order
 * id. On code 200, both send paths push a RedPacketMessage into the conversation through RongIM,
 * call the exclusive-red endpoint when state is "3", and finish the activity. The fields state,
 * packetCount, orderId, earnid and content carry data between these asynchronous steps.
 */
package com.next.qianyi.ui.redpacket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.Bean;
import com.next.qianyi.bean.CheckTransactionBean;
import com.next.qianyi.bean.PayBean;
import com.next.qianyi.bean.SendRedPacketBean;
import com.next.qianyi.bean.SystemUser;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.pay.PayResult;
import com.next.qianyi.ui.me.PayPasswordActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.util.StringUtils;
import com.next.qianyi.view.chat.RedPacketMessage;
import com.next.qianyi.view.pay.PopEnterPassword;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * The suppression covers mHandler, an anonymous Handler subclass that holds a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class SendRedPacketActivity extends BaseActivity{

    /**
     * Set once in initEventAndData from the "conversationType" int extra. It decides whether the
     * count row is shown, how many packets are sent, and the "type" request parameter.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Read from the "type" extra with default 0. A value of 0 selects the password path in
     * httpCheckTransaction and enables the 10000 cap in checkNull; any other value selects the
     * Alipay path.
     */
    private int redType;

    @BindView(R.id.llo_person)
    LinearLayout llo_person;
    @BindView(R.id.llo_group)
    LinearLayout llo_group;
    @BindView(R.id.money_et)
    EditText money_et;
    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.money_tvs)
    TextView money_tvs;
    @BindView(R.id.btn_tv_xibian)
    TextView btn_tv_xibian;
    @BindView(R.id.number_et)
    EditText number_et;
    @BindView(R.id.tv_nor)
    TextView tv_nor;
    @BindView(R.id.tv_random)
    TextView tv_random;
    @BindView(R.id.type_li)
    LinearLayout typeLi;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.content_et)
    EditText content_et;
    /**
     * Image reference for the designated recipient. It comes from the intent and is replaced by
     * onActivityResult, and is only passed to ImageLoader.
     */
    private String img;

    /**
     * Set just before each send request and read again by that request's success callback to build
     * the chat message, so it must not change while a request is in flight.
     */
    private String content;
    /**
     * Set by checkNull: parsed from number_et outside private chats, or 1 in a private chat.
     * httpSend posts it as "number" and httpCheckTransaction receives it as its argument.
     */
    private double packetCount;
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    public static final String RSA_PRIVATE = "";
    /**
     * Stays 0 unless the user-info response reports is_false == 1; nothing sets it back to 0. It
     * only picks the status label in httpSend.
     */
    private int userType =0;
    /**
     * The intent extra overwrites this default in initEventAndData, and the three type tabs change
     * it afterwards.
     */
    private String state = "1"; //1 拼手气红包 2 普通红包 3 指定红包

    /**
     * Marks the Message that the pay thread posts to mHandler, so handleMessage can tell the
     * Alipay result apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Written from the getPayurl response before payV2 starts, and read by sendRed once the
     * payment reports success.
     */
    private String orderId = "";
    private static final String path = "member/alyrecharge";
    /**
     * Recipient id for a designated packet. It comes from the intent or from a RESULT_OK picker
     * result, and is sent as-is with both send requests and with exclusiveRed.
     */
    private String earnid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_redpacket;
    }

    @Override
    protected int getScreenMode() {
        return -1;
    }

    @Override
    protected boolean onViewCreated() {
        // Colours the status bar red and makes the content fit the system windows so it is not
        // drawn under the bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .navigationBarEnable(false)
                .statusBarColor(R.color.redColor)
                .init();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field and the @OnClick handler to this activity's views; until
        // this runs those fields are null.
        ButterKnife.bind(this);
    }


    @Override
    protected void initEventAndData() {
        // Any of these string extras may be absent and then read as null. Only state is checked
        // for that below.
        targetId = getIntent().getStringExtra("TargetId");
        int type = getIntent().getIntExtra("conversationType",0);
        redType = getIntent().getIntExtra("type",0); //0 线下红包 1 支付宝红包
        state = getIntent().getStringExtra("state");
        earnid = getIntent().getStringExtra("earnid");
        img = getIntent().getStringExtra("img");
        /*
        若state=3显示指定红包
         */
        if (StringUtils.isEmpty(state)){
            llo_person.setEnabled(true);
            state = "1";
        }
        else if (state.equals("3")){
            tv_random.setTextColor(getResources().getColor(R.color.white));
            tv_random.setBackground(getResources().getDrawable(R.color.redColor));
            tv_nor.setTextColor(getResources().getColor(R.color.white));
            tv_nor.setBackground(getResources().getDrawable(R.color.redColor));
            tv_select.setTextColor(getResources().getColor(R.color.redColor));
            tv_select.setBackground(getResources().getDrawable(R.drawable.shape_white));
            typeLi.setVisibility(View.GONE);
            llo_person.setVisibility(View.VISIBLE);
            llo_person.setEnabled(false);
            ImageLoader.defaultWith(this, img, iv_img);
        }

        // Only the editable amount field is shown; money_tvs stays hidden.
        money_tvs.setVisibility(View.GONE);
        money_et.setVisibility(View.VISIBLE);
        if (redType == 0){
            btn_tv_xibian.setText("单个红包不得超过200元");
        }else {
            btn_tv_xibian.setText("单个红包不得超过200元");
        }
        // Runs asynchronously, so a packet sent before the response arrives still uses userType 0.
        httpGetUserInfo();
        // Private chats hide both the type row and the count row, because a single packet is sent.
        // Every other conversation type shows the count row.
        conversationType = Conversation.ConversationType.setValue(type);
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)){
            typeLi.setVisibility(View.GONE);
            llo_group.setVisibility(View.GONE);
        }else {
            llo_group.setVisibility(View.VISIBLE);
        }

        // The left title-bar button closes the screen without sending anything.
        titleBar.getLeftLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Mirrors the typed amount into money_tv with two decimals and keeps at most two digits
        // after the dot.
        money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A cleared field shows 0.00 rather than parsing an empty string.
                if (TextUtils.isEmpty(editable)) {
                    money_tv.setText("0.00");
                } else if (editable.toString().equals(".")) {
                    money_tv.setText("0.00");
                    money_et.setText("0.");
                    money_et.setSelection(2);
                }
                else if (editable.toString().contains(".")) {
                    int posDot = money_et.getSelectionStart();
                    int endDot = money_et.getSelectionEnd();
                    // 最多保留两位小数
                    if (editable.length() > editable.toString().indexOf(".") + 3) {
                        editable.delete(posDot - 1, endDot);
                        money_et.setText(editable);
                        money_et.setSelection(endDot - 1);
                    }else {
                        // Example "12.3" is shown as "12.30".
                        Double dou_value = Double.parseDouble(editable.toString());
                        money_tv.setText(new DecimalFormat("#0.00").format(dou_value));
                    }
                } else {
                    // Example "5" is shown as "5.00".
                    double value = Double.parseDouble(editable.toString());
                    money_tv.setText(new DecimalFormat("#0.00").format(value));
                }
            }
        });
    }

    /**
     * btn_tv validates and starts sending, and llo_person opens the friend picker for this target.
     * Each type tab sets state and highlights itself with red text on the white shape while the
     * other two get white text on red. "1" and "2" show the type row and hide the recipient row;
     * "3" does the reverse and re-enables the row, which initEventAndData may have disabled.
     */
    @OnClick({R.id.llo_person,R.id.tv_nor,R.id.tv_random,R.id.tv_select,R.id.btn_tv})
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.btn_tv:
                checkNull();
                break;
            case R.id.llo_person:
                // onActivityResult reads earnid and img from any RESULT_OK result and updates the
                // recipient.
                SelectRedPacketFriendsActivity.start(this,targetId);
                break;
            case R.id.tv_nor:
                state = "2";
                tv_nor.setTextColor(getResources().getColor(R.color.redColor));
                tv_nor.setBackground(getResources().getDrawable(R.drawable.shape_white));
                tv_random.setTextColor(getResources().getColor(R.color.white));
                tv_random.setBackground(getResources().getDrawable(R.color.redColor));
                tv_select.setTextColor(getResources().getColor(R.color.white));
                tv_select.setBackground(getResources().getDrawable(R.color.redColor));
                typeLi.setVisibility(View.VISIBLE);
                llo_person.setVisibility(View.GONE);
                break;
            case R.id.tv_random:
                state = "1";
                tv_nor.setTextColor(getResources().getColor(R.color.white));
                tv_nor.setBackground(getResources().getDrawable(R.color.redColor));
                tv_random.setTextColor(getResources().getColor(R.color.redColor));
                tv_random.setBackground(getResources().getDrawable(R.drawable.shape_white));
                tv_select.setTextColor(getResources().getColor(R.color.white));
                tv_select.setBackground(getResources().getDrawable(R.color.redColor));
                typeLi.setVisibility(View.VISIBLE);
                llo_person.setVisibility(View.GONE);
                break;
            case R.id.tv_select:
                state = "3";
                tv_nor.setTextColor(getResources().getColor(R.color.white));
                tv_nor.setBackground(getResources().getDrawable(R.color.redColor));
                tv_random.setTextColor(getResources().getColor(R.color.white));
                tv_random.setBackground(getResources().getDrawable(R.color.redColor));
                tv_select.setTextColor(getResources().getColor(R.color.redColor));
                tv_select.setBackground(getResources().getDrawable(R.drawable.shape_white));
                typeLi.setVisibility(View.GONE);
                llo_person.setVisibility(View.VISIBLE);
                llo_person.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and the first failure returns with a dialog: empty amount, then an empty
     * count outside private chats, then more than 100 packets, then (only when redType is 0) an
     * amount over 10000. Example: count "101" parses to 101.0, which is over 100 and is rejected.
     */
    private void checkNull() {
        if (TextUtils.isEmpty(money_et.getText().toString())){
            Alert("请输入金额");
            return;
        }

        if (!conversationType.equals(Conversation.ConversationType.PRIVATE)){
            if (TextUtils.isEmpty(number_et.getText().toString())){
                Alert("请输入红包个数");
                return;
            }
            // Parsed as a double, so the count stored here is fractional-capable and is sent in
            // that form by httpSend.
            packetCount = Double.parseDouble(number_et.getText().toString());
        }else {
            packetCount = 1;
        }

        if (packetCount>100){
            showAlert(this,"红包数量不能超过100");
            return;
        }
        if (redType == 0){
            if (Double.parseDouble(money_et.getText().toString())>10000){
                showAlert(this,"红包金额不能超过10000元");
                return;
            }
        }

        // The count is forwarded so the Alipay path can include it in its pay-string request.
        httpCheckTransaction(packetCount);
    }

    /**
     * Uses the token from getToken(), while every other request here posts the "cltoken" value.
     */
    private void httpGetUserInfo() {
        OkGo.<SystemUser>post("http://userinfo.example/api/redpacket/getuserinfo")
                .params("token",SharedPreferencesManager.getToken())
                .execute(new JsonCallback<SystemUser>() {
                    @Override
                    public void onSuccess(Response<SystemUser> response) {
                        Log.d("USER",response.body().toString());
                        if (response.body().getData().getIs_false() ==1 ){
                            // 1 是 0 否
                            userType = 1;
                        }
                    }
                });
    }

    /**
     * 发红包接口
     * @param trading_password
     */
    private void httpSend(String trading_password) {
        // Maps the conversation type to the server's code: 1 for group, 2 for private, otherwise
        // 0.
        int types = 0;
        if (conversationType == Conversation.ConversationType.GROUP){
            types = 1;
        }else if (conversationType == Conversation.ConversationType.PRIVATE){
            types = 2;
        }
        // An empty blessing field is replaced with the default greeting, and the same text goes
        // into the chat message.
        if (TextUtils.isEmpty(content_et.getText().toString())){
            content = "恭喜发财，大吉大利！";
        }else {
            content = content_et.getText().toString();
        }
        // The password is sent only as the MD5 produced by CommonUtil.md5EnCode. tag(this) groups
        // the request under this activity in OkGo.
        OkGo.<LzyResponse<SendRedPacketBean>>post("http://redpacket-api.example:10001/api/redpacket/sendRedPacket")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("type", "" + types)
                .params("state", state)
                .params("money", money_et.getText().toString())
                .params("number", packetCount)
                .params("groupid", targetId)
                .params("keyword", content)
                .params("transaction", CommonUtil.md5EnCode(trading_password))
                .params("earnid",earnid)
                .execute(new DialogCallback<LzyResponse<SendRedPacketBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<SendRedPacketBean>> response) {
                        // checkCode decides first whether the response is handled, and then only
                        // code 200 goes on. The message carries the blessing and the server's
                        // redpacket id. Its status label depends on userType, and its money is the
                        // amount text as typed.
                        if (CommonUtil.checkCode(SendRedPacketActivity.this,response.body().code)) {
                            if (response.body().code == 200){
                                RedPacketMessage redPacketMessage = RedPacketMessage.obtain(content,response.body().data.getRedpacket_id());
                                if (userType ==1){
                                    redPacketMessage.setMessagestatus("支付宝红包");
                                }else{
                                    redPacketMessage.setMessagestatus("私聊红包");
                                }

                                redPacketMessage.setMoney(money_et.getText().toString());
                                //融云发送红包消息
                                RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(targetId, conversationType,redPacketMessage), null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                                // ExclusiveRed starts before finish(), so its response arrives
                                // after the activity has been asked to close.
                                if (state.equals("3")){
                                    ExclusiveRed();
                                }
                                finish();
                            }
                        }
                    }
                    @Override
                    public void onError(Response<LzyResponse<SendRedPacketBean>> response) {
                        // A transport or parse failure shows the exception message in a dialog.
                        Alert(response.getException().getMessage());
                    }
                });
    }

    // 指定红包接口
    private void ExclusiveRed() {
        // Links the designated recipient (earnid) to the group, and shows the server's msg
        // whatever the result.
        OkGo.<Bean>post( "http://redpacket-api.example:10001/api/redpacket/exclusiveRed")
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("groupid", targetId)
                .params("earnid", earnid)
                .execute(new DialogCallback<Bean>(this) {
                    @Override
                    public void onSuccess(Response<Bean> response) {
                        Bean bean = response.body();
                        Alert(bean.msg);
                    }

                    @Override
                    public void onError(Response<Bean> response) {
                        Alert(response.getException().getMessage());
                    }
                });

    }

    /**
     * 判断是否可发生交易
     * @param number
     */
    private void httpCheckTransaction(double number) {
        // redType 0 asks whether a transaction is allowed and then collects a password; any other
        // value goes straight to Alipay.
        if (redType == 0){
            OkGo.<LzyResponse<CheckTransactionBean>>post("http://redpacket-api.example:10001/api/redpacket/checktransaction")
                    .tag(this)
                    .params("token", SharedPreferencesManager.getValue("cltoken"))
                    .execute(new DialogCallback<LzyResponse<CheckTransactionBean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<CheckTransactionBean>> response) {
                            // data is read before checkCode runs and is used only in the 200
                            // branch.
                            final CheckTransactionBean data = response.body().data;
                            if (CommonUtil.checkCode(SendRedPacketActivity.this,response.body().code)) {
                                if (response.body().code ==200){
                                    // The popup shows the entered amount next to the money value
                                    // from the server. The completed password is passed to
                                    // httpSend, so sending depends on this popup finishing.
                                    PopEnterPassword popEnterPassword = new PopEnterPassword(SendRedPacketActivity.this,money_et.getText().toString(), data.getMoney(), new PopEnterPassword.OnCompleteListener() {
                                        @Override
                                        public void onCompleteEvent(String trading_password) {

                                            httpSend(trading_password);
                                        }
                                    });
                                    popEnterPassword.showAtLocation(findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }else  if (response.body().code ==103){
                                    startActivity(new Intent(SendRedPacketActivity.this, PayPasswordActivity.class));
                                }
                            }
                        }

                        @Override
                        public void onError(Response<LzyResponse<CheckTransactionBean>> response) {
                            CommonUtil.toast(response.getException().getMessage());
                        }
                    });
        }else {
            // Posts the amount, the group and the packet count. On code 200 it stores the order id
            // before starting payment, because sendRed needs it after payment; other codes are
            // ignored without a message, and checkCode is not called on this path.
            OkGo.<LzyResponse<PayBean.DataBean>>post("http://redpacket-api.example:10001/api/redpacket/getPayurl")
                    .tag(this)
                    .params("token", SharedPreferencesManager.getValue("cltoken"))
                    .params("money",money_et.getText().toString())
                    .params("group_id",targetId)
                    .params("number",number)
                    .execute(new DialogCallback<LzyResponse<PayBean.DataBean>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<PayBean.DataBean>> response) {
                            if (response.body().code ==200){
                                orderId =response.body().data.getOrder_id();
                                payV2(response.body().data.getPayurl());
                            }
                        }

                        @Override
                        public void onError(Response<LzyResponse<PayBean.DataBean>> response) {
                            // The parent callback's handling runs first, then the exception
                            // message is toasted.
                            super.onError(response);
                            CommonUtil.toast(response.getException().getMessage());
                        }
                    });
        }
    }

    /**
     * PayTask.payV2 blocks until payment ends, so it runs on a new thread. Its result map is
     * posted to mHandler with SDK_PAY_FLAG, which brings the result back to the thread that
     * created the handler.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SendRedPacketActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo,true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so handleMessage runs there and can touch views and start requests.
     */
    private Handler mHandler = new Handler(){
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.d("支付宝回调===", "纸质");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast(SendRedPacketActivity.this, getString(R.string.pay_success) );
                        // Only this branch posts the packet to the server. Any other status shows
                        // the failure dialog and sends nothing.
                        sendRed();



                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showAlert(SendRedPacketActivity.this, getString(R.string.pay_failed ));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends a packet after an Alipay payment. Unlike httpSend, it posts order_id instead of a
     * password hash and takes the count from number_et in groups ("1" otherwise). It always labels
     * the message as an Alipay packet and does not set its money.
     */
    private void sendRed (){
        int types = 0;
        String number = "1";
        if (conversationType == Conversation.ConversationType.GROUP){
            types = 1;
            number =number_et.getText().toString();
        }else if (conversationType == Conversation.ConversationType.PRIVATE){
            types = 2;
        }
        if (TextUtils.isEmpty(content_et.getText().toString())){
            content = "恭喜发财，大吉大利！";
        }else {
            content = content_et.getText().toString();
        }

        OkGo.<LzyResponse<SendRedPacketBean>>post("http://redpacket-api.example:10001/api/redpacket/alyPayRedPacket")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("type", "" + types)
                .params("state", state)
                .params("money", money_et.getText().toString())
                .params("number", number)
                .params("groupid", targetId)
                .params("keyword", content)
                .params("order_id", orderId)
                .params("earnid",earnid)
                .execute(new DialogCallback<LzyResponse<SendRedPacketBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<SendRedPacketBean>> response) {
                        // Same success handling as httpSend: checkCode first, then only code 200
                        // builds the message, sends it through RongIM and finishes the activity.
                        if (CommonUtil.checkCode(SendRedPacketActivity.this,response.body().code)) {
                            if (response.body().code == 200){
                                RedPacketMessage redPacketMessage = RedPacketMessage.obtain(content,response.body().data.getRedpacket_id());
                                redPacketMessage.setMessagestatus("支付宝红包");
                                //融云发送红包消息
                                RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(targetId, conversationType,redPacketMessage), null, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {
                                    }

                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                                if (state.equals("3")){
                                    ExclusiveRed();
                                }
                                finish();
                            }
                        }
                    }
                    @Override
                    public void onError(Response<LzyResponse<SendRedPacketBean>> response) {
                        Alert(response.getException().getMessage());
                    }
                });

    }

    /**
     * Shorthand for a dialog with no dismiss listener.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * Shows a message with a single confirm button that only closes the dialog.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {

        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * A long toast, used for the payment-success notice.
     */
    private static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Any RESULT_OK result is accepted whatever the requestCode. It replaces earnid and img and
     * reloads the recipient image; a RESULT_OK result with no data Intent would fail at
     * getStringExtra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
             earnid = data.getStringExtra("earnid");
            img = data.getStringExtra("img");
            ImageLoader.defaultWith(SendRedPacketActivity.this, img, iv_img);
        }
    }
}
