/*
 * Edits a group's settings. On start it loads the group info into three text fields, and the title
 * bar's first right-side view posts them back. The group id comes from the groupId extra read in
 * onViewCreated before any request. Saving sends only non-empty fields, shows a progress dialog
 * while waiting, and closes the screen after a 200 reply.
 */
package com.next.qianyi.ui.chat;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.GroupInfoBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

public class GroupManagerSettingActivity extends BaseActivity {
    @BindView(R.id.nick_et)
    EditText nick_et;
    @BindView(R.id.et05)
    EditText et05;
    @BindView(R.id.et06)
    EditText et06;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;

    private String groupId;

    @Override
    protected boolean onViewCreated() {
        groupId = getIntent().getStringExtra("groupId");
        return false;
    }

    @Override
    protected void initEventAndData() {
        // The save listener is attached before the load is started, so a save sent before the load
        // returns carries only what has been typed so far.
        titleBar.getRightLayout(0).setOnClickListener(v -> {
            httpSetAdmin();
        });
        httpGetGroupInfo();
    }

    /**
     * 获取群资料
     */
    private void httpGetGroupInfo() {
        OkGo.<LzyResponse<GroupInfoBean>>post("http://api.example:10001/api/group/getGroupOtherinfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .execute(new JsonCallback<LzyResponse<GroupInfoBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<GroupInfoBean>> response) {
                        // data is read before the code check but dereferenced only in the 200
                        // branch.
                        GroupInfoBean data = response.body().data;
                        if (CommonUtil.checkCode(GroupManagerSettingActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                nick_et.setText(data.getRobotname());
                                et05.setText(data.getFivetimes());
                                et06.setText(data.getSixtimes());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<GroupInfoBean>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }


    /**
     * Blank fields are left out of the request rather than sent as empty strings. For example, if
     * only et05 has text, the post carries token, group_id and fivetimes; clearing a field
     * therefore sends no key for it.
     */
    private void httpSetAdmin() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", SharedPreferencesManager.getValue("cltoken"));
        httpParams.put("group_id", groupId);
        if (!TextUtils.isEmpty(nick_et.getText().toString())) {
            httpParams.put("robotname", nick_et.getText().toString());
        }
        if (!TextUtils.isEmpty(et05.getText().toString())) {
            httpParams.put("fivetimes", et05.getText().toString());
        }
        if (!TextUtils.isEmpty(et06.getText().toString())) {
            httpParams.put("sixtimes", et06.getText().toString());
        }
        OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/group/setAdmin")
                .tag(this)
                .params(httpParams)
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        if (CommonUtil.checkCode(GroupManagerSettingActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                CommonUtil.toast("设置成功");
                                // The screen closes only on 200; on any other code or on error it
                                // stays open with the typed values intact.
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
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_setting;
    }

}
