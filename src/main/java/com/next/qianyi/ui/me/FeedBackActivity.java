/*
 * Collects feedback text, a name and a phone number, and posts them with the stored cltoken.
 * onCommit has the View parameter of a click handler and starts the request. On a body code of 200
 * the user gets a toast and the screen closes; other codes leave it open, and transport errors
 * show the exception message.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.content_et)
    EditText content_et;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.phone_et)
    EditText phone_et;

    private void http() {
        // Tagged with the activity so OkGo can cancel requests by that tag. The fields are read
        // when the request is built, and empty fields are sent as empty strings.
        OkGo.<LzyResponse<Object>>post("http://www.app.example:10001/api/member/addFeed")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("content", content_et.getText().toString())
                .params("phone", phone_et.getText().toString())
                .params("name", name_et.getText().toString())
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Only a body code of 200 closes the screen; any other code keeps the
                        // user's input in place without a message.
                        if (response.body().code == 200) {
                            CommonUtil.toast("提交成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    public void onCommit(View v) {
        http();
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

}
