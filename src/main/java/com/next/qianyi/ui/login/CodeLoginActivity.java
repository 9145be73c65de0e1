/*
 * Logs in with a phone number and SMS code. The shared SMS page checks that both fields are
 * filled, and submit posts them and passes the response to the same login callback the other login
 * screens use.
 */
package com.next.qianyi.ui.login;

import com.lzy.okgo.OkGo;
import com.next.qianyi.R;
import com.next.qianyi.bean.RegisterBean;
import com.next.qianyi.http.okgo.LzyResponse;

/**
 * 验证码登录
 */
public class CodeLoginActivity extends SmsCodeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.acc_code_login;
    }

    @Override
    protected int getButtonRes() {
        return R.string.acc_login;
    }

    @Override
    protected void submit(String phone, String code) {
        OkGo.<LzyResponse<RegisterBean>>post("http://www.api-server.example:10001/api/login/codeLogin")
                .tag(this)
                .params("mobile", phone)
                .params("code", code)
                .execute(loginCallback());
    }
}
