/*
 * Drives the password login screen. It builds a clickable agreement line and a register button in
 * the title bar, checks phone, password and the agreement checkbox, then posts the phone and an
 * MD5 of the password to the login endpoint. A WeChat button instead asks the Umeng share API for
 * the WeChat profile, keeps name and avatar in static Constants fields, and posts the uid to a
 * third-party login endpoint, which leads either to phone binding or to login. Successful logins
 * store tokens with SharedPreferencesManager, open the SealUserInfoManager database, start
 * MainActivity and broadcast "finishActivity", which this screen's own receiver catches.
 */
package com.next.qianyi.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easymodel.util.EasyUtil;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.MainActivity;
import com.next.qianyi.MyApplication;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.AuthAliBean;
import com.next.qianyi.bean.RegisterBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.WebViewActivity;
import com.next.qianyi.ui.me.CommonWebViewActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.SealUserInfoManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.psw_et)
    EditText psw_et;
    @BindView(R.id.view_iv)
    ImageView view_iv;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;
    @BindView(R.id.read)
    CheckBox cbread;
    @BindView(R.id.protocol)
    TextView tvprotocol;
    /**
     * Whether the password is shown in clear text; it starts false, so the first tap on the eye
     * icon reveals it.
     */
    private boolean isShow;

    @Override
    protected boolean onViewCreated() {
        // The agreement text is 13 characters long; the spans below colour and link characters 0
        // to 5 and 8 to 12, leaving indices 6 and 7 in the default colour and not clickable.
        SpannableString styledText = new SpannableString("\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u534f\u8bae\u300b");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#156eb6"));
        styledText.setSpan(span, 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#156eb6")), 8, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Tapping the first linked range opens CommonWebViewActivity on the type 1 page; the
        // second span opens the type 2 page.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, CommonWebViewActivity.class)
                .putExtra("title","\u670d\u52a1\u534f\u8bae")
                .putExtra("url","http://www.api-server.example:10001/api/login/con_ued/type/1"));
            }
        };
        styledText.setSpan(clickableSpan, 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, CommonWebViewActivity.class)
                        .putExtra("title","\u9690\u79c1\u653f\u7b56")
                        .putExtra("url","http://www.api-server.example:10001/api/login/con_ued/type/2"));
            }
        };
        styledText.setSpan(clickableSpan2, 8, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the text is coloured
        // but taps do nothing.
        tvprotocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvprotocol.setText(styledText);
        // Builds the register button in code: white text on the shape_green_50 background, a 10dp
        // right margin and 10dp/2dp horizontal/vertical padding, converted to pixels by
        // EasyUtil.dip2px.
        TextView view =new TextView(this);
        view.setBackgroundResource(R.drawable.shape_green_50);
        view.setTextColor(Color.WHITE);
        view.setText("\u6ce8\u518c");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin=EasyUtil.dip2px(this,10);
        view.setLayoutParams(params);
        view.setPadding(EasyUtil.dip2px(this,10),EasyUtil.dip2px(this,2),EasyUtil.dip2px(this,10),EasyUtil.dip2px(this,2));
        titleBar.addRightView(view);

        // The listener goes on whatever getRightLayout(0) returns, not on the TextView created
        // above.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));

            }
        });

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getScreenMode() {
        return 3;
    }

    @Override
    protected void initEventAndData() {

    }

    /**
     * One handler serves all six ids that the binding class wires; ids not listed here never reach
     * it.
     */
    @OnClick({R.id.xieyi_tv, R.id.iv_wx, R.id.view_iv, R.id.btn_tv, R.id.forget_tv, R.id.code_login_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.xieyi_tv://协议

                startActivity(new Intent(this, WebViewActivity.class));
                break;
            case R.id.iv_wx://微信登录
                // The Umeng result arrives later in authListener, which then calls wechatLogin.
                MyApplication.umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);

                break;
            case R.id.view_iv://查看密码
                // Switching the input type between VISIBLE_PASSWORD and PASSWORD toggles masking,
                // and the icon is swapped in step with it.
                isShow = !isShow;
                if (isShow) {
                    view_iv.setImageResource(R.mipmap.icon_by0);
                    psw_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    view_iv.setImageResource(R.mipmap.icon_by);
                    psw_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                break;
            case R.id.btn_tv:
                checkNull();
                break;
            case R.id.forget_tv:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.code_login_tv://验证码登录
                startActivity(new Intent(this, CodeLoginActivity.class));
                break;
        }
    }

    /**
     * 用微信授权得到的 uid 登录
     */
    private void wechatLogin(String uid) {
        // Avatar and nickname are read from static Constants fields that authListener.onComplete
        // fills just before calling here, so this must run after that callback.
        PostRequest<AuthAliBean> request = OkGo.<AuthAliBean>post("http://www.api-server.example:10001/api/login/otherLogin")
                .params("uid", uid)
                .params("headimgurl", Constants.wximg)
                .params("nickname", Constants.wxname);
        request.execute(new JsonCallback<AuthAliBean>() {
            @Override
            public void onSuccess(Response<AuthAliBean> response) {
                Log.d("dasdsadas", "code=" + response.body().getCode());
                // Only code 200 is handled; any other code leaves the user on this screen with no
                // message.
                if (response.body().getCode() == 200) {
                    if (response.body().getData().getStatus() == 0) {//状态是0跳到绑定界面 否则登录
                        // The uid goes on as the "authcode" extra, and this screen finishes
                        // directly instead of waiting for the broadcast.
                        startActivity(new Intent(LoginActivity.this, BindPhoneActivity.class).putExtra("authcode", uid));
                        finish();
                    } else {
                        String token = response.body().getData().getToken();
                        // This response carries one token, so it is saved under both "cltoken" and
                        // "clrong_token", which password login fills from two separate fields.
                        SharedPreferencesManager.setValue("cltoken", token);
                        SharedPreferencesManager.setValue("clrong_token", token);
                        SealUserInfoManager.getInstance().openDB();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Closes the other screens registered for "finishActivity"; this one also
                        // finishes explicitly on the next line.
                        sendBroadcast(new Intent("finishActivity"));
                        finish();
                    }

                }

            }
        });

    }

    /**
     * Checks phone, then password, then the checkbox, and stops at the first failure with its
     * message. Whitespace-only input counts as filled, since TextUtils.isEmpty tests only for null
     * or zero length.
     */
    private void checkNull() {
        if (TextUtils.isEmpty(phone_et.getText().toString())) {
            Alert("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(psw_et.getText().toString())) {
            Alert("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (!cbread.isChecked()) {
            ToastUtils.showShort("\u8bf7\u5148\u9605\u8bfb\u7528\u6237\u548c\u9690\u79c1\u534f\u8bae");
            return;
        }
        httpLogin();
    }

    private void httpLogin() {
        // The activity tag lets OkGo cancel this screen's requests by tag.
        PostRequest<LzyResponse<RegisterBean>> request = OkGo.<LzyResponse<RegisterBean>>post("http://www.api-server.example:10001/api/login/login")

                .tag(this)
                .params("mobile", phone_et.getText().toString())
                .params("password", CommonUtil.md5EnCode(psw_et.getText().toString()));

        request.execute(new DialogCallback<LzyResponse<RegisterBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<RegisterBean>> response) {
                // The Rong token and the app token go under separate keys, and the user info
                // database is opened before MainActivity starts.
                RegisterBean data = response.body().data;
                SharedPreferencesManager.setValue("clrong_token",data.getRongtoken());
                SharedPreferencesManager.setValue("cltoken", data.getToken());
                SealUserInfoManager.getInstance().openDB();

                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // No finish() is called here; this screen closes when its own FinshReceiver gets
                // this broadcast, as does any other listener such as RegisterActivity.
                Intent intent = new Intent();
                intent.setAction("finishActivity");
                sendBroadcast(intent);
            }


            @Override
            public void onError(Response<LzyResponse<RegisterBean>> response) {
                Alert(response.getException().getMessage());
            }
        });

    }

    /**
     * Null until the first onStart creates and registers it.
     */
    FinshReceiver mFinsh;

    @Override
    protected void onStart() {
        super.onStart();
        // The null check keeps repeated onStart calls from registering a second receiver. It stays
        // registered while the screen is stopped, so a broadcast still finishes a hidden instance.
        if (mFinsh == null) {
            mFinsh = new FinshReceiver();
            registerReceiver(mFinsh, new IntentFilter("finishActivity"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the single registration made in onStart.
        unregisterReceiver(mFinsh);

    }

    /**
     * Finishes the activity on any matching broadcast; the intent's contents are ignored.
     */
    private class FinshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * WeChat uid from the last authorisation, also passed straight to wechatLogin.
     */
    private String uid;

    /**
     * Only onComplete continues the login; error and cancel just show a long toast.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            // The name and avatar are stored in static fields before wechatLogin runs, because
            // that request reads them from there.
            Constants.wxname = map.get("name");
            uid = map.get("uid");
            String gender = map.get("gender");
            Constants.wximg = map.get("iconurl");
            wechatLogin(uid);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(LoginActivity.this, "\u5931\u8d25\uff1a" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(LoginActivity.this, "\u53d6\u6d88\u7b2c\u4e09\u65b9\u6388\u6743", Toast.LENGTH_LONG).show();
        }
    };

}
