/*
 * Runs the registration screen. A countdown-gated button asks for a verification code for the
 * phone number, and two eye icons toggle masking on the password fields. The submit button checks
 * every field, then posts phone, account name, code and an MD5 of the password as a multipart
 * form. On success it saves the returned token and opens LoginActivity. A receiver for
 * "finishActivity" lets the login screen's broadcast after a successful login close this screen.
 */
package com.next.qianyi.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.RegisterBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.WebViewActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.get_code_tv)
    TextView get_code_tv;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.psw_et)
    EditText psw_et;
    @BindView(R.id.psw_again_et)
    EditText psw_again_et;
    @BindView(R.id.view_iv01)
    ImageView view_iv01;
    @BindView(R.id.view_iv02)
    ImageView view_iv02;
    @BindView(R.id.btn_tv)
    TextView btn_tv;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.xieyi_tv)
    TextView xieyiTv;
    /**
     * Masking state for the first password field only; the confirm field has its own flag,
     * isShow2.
     */
    private boolean isShow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected int getScreenMode() {
        // Same screen mode value that LoginActivity returns.
        return 3;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {

    }

    /**
     * The eye taps come from the ids view_iv and view_again_iv, but the icons swapped are
     * view_iv01 and view_iv02.
     */
    @OnClick({R.id.get_code_tv, R.id.xieyi_tv, R.id.view_iv, R.id.view_again_iv, R.id.btn_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_tv://获取验证码
                checkCode();
                break;
            case R.id.xieyi_tv://协议
                startActivity(new Intent(this, WebViewActivity.class));
                break;
            case R.id.view_iv://查看密码
                isShow = !isShow;
                if (isShow) {
                    view_iv01.setImageResource(R.mipmap.icon_by0);
                    psw_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    view_iv01.setImageResource(R.mipmap.icon_by);
                    psw_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.view_again_iv://再次确认密码
                isShow2 = !isShow2;
                if (isShow2) {
                    view_iv02.setImageResource(R.mipmap.icon_by0);
                    psw_again_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    view_iv02.setImageResource(R.mipmap.icon_by);
                    psw_again_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btn_tv:
                check();
                break;
        }
    }
    /**
     * Only the phone field must be filled before CommonUtil is asked to send the code. The
     * countdown starts only when CommonUtil calls sendEvent.
     */
    private void checkCode() {
        if (TextUtils.isEmpty(phone_et.getText().toString())) {
            Alert("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        CommonUtil.sendCode(RegisterActivity.this, phone_et.getText().toString(), new CommonUtil.SendCodeCallback() {
            @Override
            public void sendEvent(LzyResponse<Object> response) {
                sendCode();
            }
        });
    }

    private Disposable disposable;

    private void sendCode() {

        // Disabled first so the code cannot be requested again while the countdown runs.
        get_code_tv.setClickable(false);
        // Ticks at once, then every second, on the main thread. Tick 0 shows "60s" and tick 59
        // shows "1s"; tick 60 gives 0, which restores the button and stops the timer about 60
        // seconds after the start.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        long s = CODE_TIME_COUNT - aLong;
                        if (s <= 0) {
                            get_code_tv.setText("\u91cd\u65b0\u83b7\u53d6");
                            get_code_tv.setClickable(true);
                            // disposable is assigned when subscribe returns, long before tick 60,
                            // so it is set by the time this runs.
                            disposable.dispose();
                        }else {
                            get_code_tv.setClickable(false);
                            get_code_tv.setText(s + "s");
                        }
                    }
                });
    }

    /**
     * Countdown length in seconds before the code button works again.
     */
    private final int CODE_TIME_COUNT = 60;

    /**
     * 销毁页面
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it no longer updates views of a destroyed screen;
        // disposable is null if no code was ever requested.
        if (disposable != null) {
            disposable.dispose();
        }
        unregisterReceiver(mFinsh);

    }

    /**
     * Masking state for the confirm field, toggled separately from isShow.
     */
    private boolean isShow2;

    /**
     * Checks phone, account name, code, password and confirmation for emptiness in that order,
     * then that both passwords match exactly. The first failure shows its message and nothing is
     * sent.
     */
    private void check() {
        if (TextUtils.isEmpty(phone_et.getText().toString())) {
            Alert("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(name_et.getText().toString())) {
            Alert("\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(code_et.getText().toString())) {
            Alert("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(psw_et.getText().toString())) {
            Alert("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(psw_again_et.getText().toString())) {
            Alert("\u8bf7\u518d\u6b21\u8f93\u5165\u60a8\u7684\u5bc6\u7801");
            return;
        }
        if (!psw_et.getText().toString().equals(psw_again_et.getText().toString())) {
            Alert("\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4");
            return;
        }
        httpRegister();
    }

    private void httpRegister() {
        // Sent as multipart form data; the password goes through CommonUtil.md5EnCode, the same
        // helper LoginActivity applies before login.
        PostRequest<LzyResponse<RegisterBean>> request = OkGo.<LzyResponse<RegisterBean>>post("http://www.api-server.example:10001/api/login/reg")
                .tag(this)
                .isMultipart(true)
                .params("mobile", phone_et.getText().toString())
                .params("password", CommonUtil.md5EnCode(psw_et.getText().toString()))
                .params("user_accounts", name_et.getText().toString())
                .params("code", code_et.getText().toString());

        request.execute(new DialogCallback<LzyResponse<RegisterBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<RegisterBean>> response) {
                // Only the token is saved here, with no Rong token and no database opened. This
                // screen stays open under LoginActivity until a "finishActivity" broadcast
                // arrives.
                Alert("\u6ce8\u518c\u6210\u529f");
                SharedPreferencesManager.setValue("cltoken", response.body().data.getToken());
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            }


            @Override
            public void onError(Response<LzyResponse<RegisterBean>> response) {
                Alert(response.getException().getMessage());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the annotated views and click handlers once super.onCreate has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    FinshReceiver mFinsh;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only on the first onStart; later calls find the existing receiver.
        if (mFinsh == null) {
            mFinsh = new FinshReceiver();
            registerReceiver(mFinsh, new IntentFilter("finishActivity"));
        }
    }


    /**
     * Finishes this screen when LoginActivity broadcasts "finishActivity" after a successful
     * login.
     */
    private class FinshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
