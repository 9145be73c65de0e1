/*
 * Checks the user's phone number by SMS before letting them set a pay password. The stored mobile
 * number is shown in phoneEt. Tapping get_code_tv asks CommonUtil.sendCode for a code; when its
 * callback fires, a 60-second countdown starts and keeps the button disabled. Tapping btn_tv sends
 * the number and the typed code to check_code, and a 200 reply opens PayPasswordActivity and
 * closes this screen. The countdown subscription is held in disposable so it can be stopped when
 * it runs out or when the activity is destroyed.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.HttpResponse;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CheckPwdActivity extends BaseActivity {

    @BindView(R.id.phone_et)
    TextView phoneEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.get_code_tv)
    TextView getCodeTv;
    @BindView(R.id.btn_tv)
    TextView btnTv;
    /**
     * Null until the first countdown starts.
     */
    private Disposable disposable;
    private final int CODE_TIME_COUNT = 60;


    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_pwd;
    }


    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;

    @Override
    protected void initEventAndData() {
        // Reads the number stored under the key cluser_mobile.
        phoneEt.setText(SharedPreferencesManager.getValue("cluser_mobile"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The click handlers use the fields that this bind sets.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_tv, R.id.get_code_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tv:
                toSetPassWord();
                break;
            case R.id.get_code_tv:
                checkCode();
                break;
        }
    }

    private void toSetPassWord() {
        // Both the mobile number and the code are trimmed before sending.
        OkGo.<HttpResponse>post("http://api.example:10001/api/login/check_code")
                .params("mobile", phoneEt.getText().toString().trim())
                .params("code", codeEt.getText().toString().trim())
                .execute(new JsonCallback<HttpResponse>() {
                    @Override
                    public void onSuccess(Response<HttpResponse> response) {
                        if (response.body().getCode() == 200) {
                            startActivity(new Intent(CheckPwdActivity.this, PayPasswordActivity.class));
                            finish();
                        } else {
                            // Any code other than 200 shows the server's message and keeps the
                            // user on this screen.
                            Alert(response.body().getMsg());
                        }
                    }
                });
    }

    private void checkCode() {
        String mPhone = phoneEt.getText().toString();
        // An empty number shows an alert and skips the request.
        if (TextUtils.isEmpty(mPhone)) {
            Alert("手机号不能为空");
            return;
        }
        CommonUtil.sendCode(this, phoneEt.getText().toString(), new CommonUtil.SendCodeCallback() {
            @Override
            public void sendEvent(LzyResponse<Object> s) {
                // The countdown starts only when sendCode calls this callback.
                sendCode();

            }
        });
    }

    private void sendCode() {
        // The button is disabled at once so a second tap cannot start another request before the
        // first tick.
        getCodeTv.setClickable(false);
        // Ticks arrive on the main thread starting with no delay, so the handler can update the
        // views directly.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long aLong) throws Exception {
                        // aLong counts ticks from 0. The first tick shows 60s, tick 59 shows 1s,
                        // and tick 60 gives c = 0, which restores the button.
                        long c = CODE_TIME_COUNT - aLong;
                        if (c <= 0) {
                            getCodeTv.setText("重新获取");
                            getCodeTv.setClickable(true);
                            // Stops the interval so no more ticks arrive once the button is usable
                            // again.
                            disposable.dispose();
                        } else {
                            getCodeTv.setClickable(false);
                            getCodeTv.setText(c + "s");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable is still null if no code was ever requested.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
