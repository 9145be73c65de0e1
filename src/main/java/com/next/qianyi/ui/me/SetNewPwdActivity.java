/*
 * Screen where the user types a new payment password twice and submits it. ButterKnife, bound in
 * onCreate, sends clicks on the button to onViewClicked, which calls SetPayPassword. That method
 * compares the two fields, posts the encoded password with the stored token, and closes the screen
 * when the server answers code 200; any other code shows the server's message.
 */
package com.next.qianyi.ui.me;

import android.os.Bundle;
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
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import io.reactivex.disposables.Disposable;

public class SetNewPwdActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.et_pass)
    EditText et_pass;
    @BindView(R.id.et_pass2)
    EditText et_pass2;
    @BindView(R.id.btn_tv)
    TextView btnTv;

    private Disposable disposable;
    /**
     * 倒计时时间
     **/
    private final int CODE_TIME_COUNT = 60;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind fills every @BindView field and attaches the btn_tv click handler, so
        // all later use of those fields depends on this call.
        super.onCreate(savedInstanceState);
        //绑定黄油刀控件绑定注册
        ButterKnife.bind(this);
    }


    @OnClick(R.id.btn_tv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tv:
                SetPayPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 设置支付密码
     */
    private void SetPayPassword() {

        // Only equality of the two texts is checked, so two empty fields pass and an empty string
        // is encoded and sent.
        if (!et_pass.getText().toString().equals(et_pass2.getText().toString())) {
            Alert("两次输入密码不一致");
            return;
        }

        String newUrl = "http://app-api.example:10001/api/member/setTransaction";
        // The token comes from SharedPreferences under "cltoken", and the first field's text goes
        // through CommonUtil.md5EnCode before it is added as "transaction".
        OkGo.<LzyResponse<Object>>post(newUrl)
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("transaction", CommonUtil.md5EnCode(et_pass.getText().toString()))
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // finish() runs only on code 200, so a rejected attempt leaves the screen
                        // and both fields in place for another try.
                        if (response.body().code == 200) {
                            Alert("设置成功");
                            finish();
                        } else {
                            Alert(response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // Network or parse failures show the exception's message as a toast
                        // instead of the server's msg.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /**
     * 销毁RXJAVA
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy complete when no subscription was ever stored.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
