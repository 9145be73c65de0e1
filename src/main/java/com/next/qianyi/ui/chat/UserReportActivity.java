/*
 * Sends a report about another user. The reason typed into content_et is posted with the stored
 * cltoken and the TargetId intent extra, and the page closes once the request succeeds.
 */
package com.next.qianyi.ui.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.SharedPreferencesManager;

/**
 * 举报聊天对象（TargetId）：写下原因后提交
 */
public class UserReportActivity extends BaseActivity {

    private EditText content_et;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_report;
    }

    @Override
    protected void initEventAndData() {
        content_et = findViewById(R.id.content_et);
    }

    /**
     * The public (View) signature is what a layout onClick attribute needs to call this method.
     * The input is trimmed first, so a reason made only of spaces counts as empty and no request
     * is sent.
     */
    public void onSubmit(View view) {
        String content = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Alert("请填写举报原因");
            return;
        }
        OkGo.<LzyResponse<Object>>post("http://www.app-server.example:10001/api/member/report").tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("user_id", getIntent().getStringExtra("TargetId"))
                .params("content", content)
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // The message shown comes from the server's response body.
                        Alert(response.body().msg);
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // On failure the page stays open, so the same reason can be sent again.
                        Alert(response.getException().getMessage());
                    }
                });
    }
}
