/*
 * First step of password recovery. The shared SMS page collects the phone and code, submit asks
 * the server to check them, and the reset page opens only when that request succeeds.
 */
package com.next.qianyi.ui.login;

import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;

/**
 * 忘记密码：核对手机号和验证码，再到 ResetPasswordActivity 设置新密码
 */
public class ForgetPasswordActivity extends SmsCodeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.acc_forget;
    }

    @Override
    protected int getButtonRes() {
        return R.string.acc_next;
    }

    @Override
    protected void submit(String phone, String code) {
        OkGo.<LzyResponse<Object>>post("http://www.api-server.example:10001/api/login/check_code")
                .tag(this)
                .params("mobile", phone)
                .params("code", code)
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The phone and code are passed on as extras to the reset page. This page
                        // then finishes so Back does not return to it.
                        startActivity(new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class)
                                .putExtra("phone", phone)
                                .putExtra("code", code));
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // A rejected code leaves this page open so the user can try again.
                        Alert(response.getException().getMessage());
                    }
                });
    }
}
