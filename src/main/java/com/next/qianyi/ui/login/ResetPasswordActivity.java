/*
 * Final step of a password reset. The phone and code arrive in the starting Intent and are read in
 * onViewCreated. A click on btn_tv checks that a new password was typed. It then posts mobile,
 * code and the password passed through CommonUtil.md5EnCode. On success it shows the server's
 * message, opens LoginActivity and closes this screen.
 */
package com.next.qianyi.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;

/*
 *
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.psw_et)
    EditText psw_et;
    private String phone;
    private String code;

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected boolean onViewCreated() {
        // Both extras are read once here and sent unchanged with the request; if the caller
        // omitted them, the fields stay null.
        phone=getIntent().getStringExtra("phone");
        code=getIntent().getStringExtra("code");
        return false;
    }

    @OnClick({R.id.btn_tv})
    public void OnClick(View view) {
        if (view.getId() == R.id.btn_tv) {
            check();
        }
    }

    private void check() {
        // Only an empty field is rejected; any other text, including spaces alone, goes on to the
        // request.
        if (TextUtils.isEmpty(psw_et.getText().toString())) {
            Alert("新密码不能为空");
        } else {
            httpResetPassword();
        }
    }

    private void httpResetPassword() {
        // The password text is passed through CommonUtil.md5EnCode before sending, so the plain
        // text itself is never a request parameter.
        OkGo.<LzyResponse<Object>>post("http://www.api-server.example:10001/api/login/resetPassword")
                .tag(this)
                .params("mobile", phone)
                .params("code", code)
                .params("password", CommonUtil.md5EnCode(psw_et.getText().toString()))
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The server's message is shown as-is; finish removes this screen, so Back
                        // from LoginActivity does not return here.
                        Alert(response.body().msg);
                        startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        Alert(response.getException().getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected int getScreenMode() {
        return 3;
    }
}
