/*
 * Lets the user edit a group's name. The current name is shown in a text field, and tapping the
 * title bar's right item sends the new text to the server. After a 200 response the activity
 * returns RESULT_OK with the submitted text under "content" and closes. Any other response leaves
 * the screen open.
 */
package com.next.qianyi.ui.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

// 群聊名称
public class GroupNickModifyActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    private String groupId;
    private String groupName;
    @BindView(R.id.nick_et)
    EditText nick_et;

    @Override
    protected boolean onViewCreated() {
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        // The first right-hand title bar item submits. The listener is attached here so the button
        // works as soon as the view exists.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpSetAdmin();

            }
        });
        return false;
    }

    @Override
    protected void initEventAndData() {
        // Pre-fills the field only when a "groupName" extra was passed, and puts the cursor after
        // the last character.
        if (groupName != null) {
            nick_et.setText(groupName);
            nick_et.setSelection(groupName.length());
        }


    }

    /**
     * 提交修改后的群名称
     */
    private void httpSetAdmin() {
        // Sends the field's text exactly as typed, with no trimming or empty check, under the
        // "title" parameter.
        HttpParams params = new HttpParams();
        params.put("token", SharedPreferencesManager.getValue("cltoken"));
        params.put("group_id", groupId);
        params.put("title", nick_et.getText().toString());

        PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/group/setAdmin")//
                .tag(this)
                .params(params);
        request.execute(new DialogCallback<LzyResponse<Object>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (CommonUtil.checkCode(GroupNickModifyActivity.this, response.body().code)) {
                    // Only a code of exactly 200 returns a result. The caller reads the new name
                    // from "content", which is read again from the field here.
                    if (response.body().code == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("content", nick_et.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();


                    }
                }

            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // Network or parsing failures show the exception message as a toast and keep the
                // screen open.
                CommonUtil.toast(response.getException().getMessage());

            }
        });


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_modify;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
