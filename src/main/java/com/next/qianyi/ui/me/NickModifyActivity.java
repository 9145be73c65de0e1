/*
 * Lets the user change their display name: the title bar's right-hand button posts the nickname
 * field's text with the stored token to the member-update endpoint. When the server code passes
 * the shared check and equals 200, the new name goes back to the caller as the "content" extra
 * with RESULT_OK and the screen closes; otherwise the screen stays open.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

public class NickModifyActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.nick_et)
    EditText nick_et;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_modify;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        // Index 0 picks the first right-side item of the title bar, which is the only trigger for
        // the update request here.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpSetUserInfo();
            }
        });
        return false;
    }

    @Override
    protected void initEventAndData() {

    }

    private void httpSetUserInfo(){
        // Tagging with the activity lets pending requests be found by this tag; the field text is
        // sent as typed, with no trimming or length check here.
        OkGo.<LzyResponse<Object>>post("http://api.server.example:10001/api/member/updateMyinfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("user_name",nick_et.getText().toString())
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // checkCode runs for any code, but the result is delivered only for code
                        // 200, so a passing check with another code leaves the screen open with no
                        // result set.
                        if (CommonUtil.checkCode(NickModifyActivity.this, response.body().code)) {
                            if (response.body().code==200){
                                Intent intent = new Intent();
                                // The field is read again when the response arrives, so edits made
                                // while the request was in flight are what the caller receives.
                                intent.putExtra("content",nick_et.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // Transport or parse failures only show the exception message, and the
                        // screen stays open for another try.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }
}
