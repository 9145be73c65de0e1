/*
 * Binds a phone number after a first WeChat login. The shared SMS page collects the phone and
 * code, and submit posts them with the authcode extra as uid plus the nickname and avatar held in
 * Constants. The response goes to the shared login callback.
 */
package com.next.qianyi.ui.login;

import com.lzy.okgo.OkGo;
import com.next.qianyi.R;
import com.next.qianyi.bean.RegisterBean;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.Constants;

/**
 * 微信首次登录后绑定手机号（authcode：微信 uid），绑定后登录
 */
public class BindPhoneActivity extends SmsCodeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.acc_bind_phone;
    }

    @Override
    protected int getButtonRes() {
        return R.string.acc_bind;
    }

    @Override
    protected void submit(String phone, String code) {
        OkGo.<LzyResponse<RegisterBean>>post("http://www.api-server.example:10001/api/login/bindPhone")
                .tag(this)
                .params("uid", getIntent().getStringExtra("authcode"))
                .params("mobile", phone)
                .params("code", code)
                .params("nickname", Constants.wxname)
                .params("headimgurl", Constants.wximg)
                .execute(loginCallback());
    }
}
