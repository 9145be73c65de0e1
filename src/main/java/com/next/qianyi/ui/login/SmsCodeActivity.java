/*
 * Base page for flows that need a phone number and an SMS code. initEventAndData takes the title
 * and button text from the subclass. The get-code label requests a code and then runs a 60-second
 * countdown. The main button checks that both fields are filled before calling the subclass's
 * submit. Subclasses that log in pass loginCallback to their request, and onDestroy stops any
 * countdown still running.
 */
package com.next.qianyi.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.MainActivity;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.RegisterBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.SealUserInfoManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 手机号 + 短信验证码的页面（找回密码、验证码登录、绑定手机）：获取验证码后倒计时 60 秒，填好后交给子类提交
 */
public abstract class SmsCodeActivity extends BaseActivity {
    EditText phone_et;
    EditText code_et;
    TextView get_code_tv;
    private Disposable disposable;
    /**
     * Length of the countdown, in seconds.
     */
    private final int CODE_TIME_COUNT = 60;

    /** 标题 */
    protected abstract int getTitleRes();

    /** 按钮文字 */
    protected abstract int getButtonRes();

    /** 手机号和验证码都已填写 */
    protected abstract void submit(String phone, String code);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_code;
    }

    @Override
    protected int getScreenMode() {
        return 3;
    }

    @Override
    protected void initEventAndData() {
        phone_et = findViewById(R.id.phone_et);
        code_et = findViewById(R.id.code_et);
        get_code_tv = findViewById(R.id.get_code_tv);
        TextView btn_tv = findViewById(R.id.btn_tv);
        ((EasyTitleBar) findViewById(R.id.titleBar)).setTitle(getString(getTitleRes()));
        btn_tv.setText(getButtonRes());
        get_code_tv.setOnClickListener(view -> checkCode());
        btn_tv.setOnClickListener(view -> check());
    }

    private void checkCode() {
        if (TextUtils.isEmpty(phone_et.getText().toString())) {
            Alert(getString(R.string.acc_phone_hint));
            return;
        }
        // Only an empty phone field is rejected here. The countdown starts from the callback
        // handed to CommonUtil.sendCode, not when the label is tapped.
        CommonUtil.sendCode(this, phone_et.getText().toString(), response -> sendCode());
    }

    private void sendCode() {
        // The label stays unclickable while the countdown runs, so no second code can be requested
        // until it ends.
        get_code_tv.setClickable(false);
        // interval(0, 1s) emits 0 at once and then 1, 2 and so on, on the main thread, so the
        // label shows 60s immediately. At tick 60, s reaches 0, the original text and clickability
        // come back, and the subscription disposes itself.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    long s = CODE_TIME_COUNT - aLong;
                    if (s <= 0) {
                        get_code_tv.setText(R.string.acc_get_code);
                        get_code_tv.setClickable(true);
                        disposable.dispose();
                    } else {
                        get_code_tv.setText(s + "s");
                    }
                });
    }

    private void check() {
        String phone = phone_et.getText().toString();
        String code = code_et.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Alert(getString(R.string.acc_phone_hint));
        } else if (TextUtils.isEmpty(code)) {
            Alert(getString(R.string.acc_code_empty));
        } else {
            submit(phone, code);
        }
    }

    /** 登录的回调，成功时同 LoginActivity：存 token、打开本地库、进主页并关掉登录相关页面 */
    protected DialogCallback<LzyResponse<RegisterBean>> loginCallback() {
        return new DialogCallback<LzyResponse<RegisterBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<RegisterBean>> response) {
                RegisterBean data = response.body().data;
                // Both tokens are stored before the local database is opened and MainActivity
                // starts.
                SharedPreferencesManager.setValue("clrong_token", data.getRongtoken());
                SharedPreferencesManager.setValue("cltoken", data.getToken());
                SealUserInfoManager.getInstance().openDB();
                startActivity(new Intent(SmsCodeActivity.this, MainActivity.class));
                sendBroadcast(new Intent("finishActivity"));
                finish();
            }

            @Override
            public void onError(Response<LzyResponse<RegisterBean>> response) {
                Alert(response.getException().getMessage());
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is null if no code was ever requested. Disposing here also stops a countdown
        // that is still running, so its ticks no longer touch the views.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
