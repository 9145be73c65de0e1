/*
 * Lets the user submit a new account value. Tapping the title bar's first right-hand item reads
 * the text field and, if it is non-empty, posts it with the stored token to the member-info update
 * endpoint. A reply that passes CommonUtil.checkCode with code 200 sets RESULT_OK and closes the
 * screen, so an activity that started this one for a result learns of the change. A request error
 * is shown as a toast with the exception message.
 */
package com.next.qianyi.ui.me;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

/**
 * 设置账号
 */
public class AcountSettingActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.acount_et)
    EditText acount_et;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        // Right item index 0 of the title bar acts as the save button; an empty field leaves the
        // screen open and sends nothing.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_accounts = acount_et.getText().toString();
                if (!TextUtils.isEmpty(user_accounts))
                    httpSetUserInfo(user_accounts);
            }
        });
    }

    private void httpSetUserInfo(String user_accounts) {
        PostRequest<LzyResponse<Object>> post = OkGo.<LzyResponse<Object>>post("http://www.pay-service.example:10001/api/member/updateMyinfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("user_accounts", user_accounts);
        post.execute(new JsonCallback<LzyResponse<Object>>() {

            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (CommonUtil.checkCode(AcountSettingActivity.this, response.body().code)) {
                    if (response.body().code == 200) { // 请求成功
                        // RESULT_OK is set before finish so it reaches the starting activity; any
                        // other code leaves the screen open.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                CommonUtil.toast(response.getException().getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acount_setting;
    }

}
