/*
 * Lets a group manager toggle a group-wide mute switch, flip a second switch row, and open screens
 * for choosing admins, editing group settings and picking group members. The group id and the
 * starting state of the second switch arrive as intent extras in onViewCreated, then
 * initEventAndData loads group info, wires the listeners and sets that switch. Each server call
 * posts the stored token and the group id. A mute change triggers a reload of group info, which
 * writes the mute switch back through setCheckedNoEvent. The group's members are refreshed on
 * every resume, and all user info is refreshed whenever a started screen returns an intent.
 */
package com.next.qianyi.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.GroupInfoBean;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.contact.SelectFriendsActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.SealUserInfoManager;
import com.next.qianyi.view.chat.SwitchButton;

public class GroupManageActivity extends BaseActivity {
    @BindView(R.id.sw_mute)
    SwitchButton sw_mute;
    @BindView(R.id.cl03)
    ConstraintLayout cl03;
    @BindView(R.id.timeout_view)
    LinearLayout timeout_view;
    @BindView(R.id.timeout_mute)
    SwitchButton timeout_mute;

    /**
     * Read from the "groupId" extra; null if the extra is absent, which onResume guards against.
     */
    private String groupId;
    /**
     * Initial state for timeout_mute: 1, which is also the default when the extra is missing,
     * means checked, and any other value means unchecked.
     */
    private int isShow;

    @Override
    protected boolean onViewCreated() {
        groupId = getIntent().getStringExtra("groupId");
        isShow = getIntent().getIntExtra("isShow",1);

        return false;
    }

    @Override
    protected void initEventAndData() {
        // The fetch is asynchronous, so its result reaches sw_mute only after the listener on the
        // next line is already attached.
        httpGetGroupInfo();
        // Every user toggle posts at once: checked sends type "1", unchecked sends type "2".
        sw_mute.setOnCheckedChangeListener((buttonView, isChecked) -> httpMute(isChecked));
        if (isShow == 1){
            timeout_mute.setChecked(true);
        }else {
            timeout_mute.setChecked(false);
        }

        // Tapping the row sends no on/off value; timeout_mute changes only after the server
        // answers 200.
        timeout_view.setOnClickListener(v -> {
            updateGroupInfo();
        });
    }

    /**
     * Posts the mute type for this group; on code 200 it toasts and re-reads group info so sw_mute
     * shows the server's state. The request is tagged with this activity, which OkGo uses to group
     * requests for cancellation by tag.
     */
    private void httpMute(boolean isChecked) {
        String type = isChecked ? "1" : "2";
        OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/group/groupgag")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .params("type", type)
                .execute(new JsonCallback<LzyResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // checkCode sees every response code first; only when it passes and the
                        // code is exactly 200 does this callback act, so any other code leaves the
                        // switch where the user put it.
                        if (CommonUtil.checkCode(GroupManageActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                CommonUtil.toast("修改成功");
                                httpGetGroupInfo();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // Network or parse failures only show the exception message; the switch
                        // keeps the user's position.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /**
     * 获取群资料
     */
    private void httpGetGroupInfo() {
        // Sends token and group_id; only the code, msg and data.getBagadd() of the reply are used
        // here.
        OkGo.<LzyResponse<GroupInfoBean>>post("http://api.example:10001/api/group/getGroupOtherinfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .execute(new JsonCallback<LzyResponse<GroupInfoBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<GroupInfoBean>> response) {
                        // data is read before the code check but dereferenced only inside the 200
                        // branch.
                        GroupInfoBean data = response.body().data;
                        if (CommonUtil.checkCode(GroupManageActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                CommonUtil.toast(response.body().msg);
                                // A bagadd of 1 checks sw_mute and any other value unchecks it.
                                // This setter must not fire the change listener, otherwise
                                // httpMute would post again and reload again in a loop.
                                if (data.getBagadd() == 1) {
                                    sw_mute.setCheckedNoEvent(true);
                                } else {
                                    sw_mute.setCheckedNoEvent(false);
                                }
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
     * 修改群信息
     */
    private void updateGroupInfo() {
        // Sends only token and groupid (this key differs from the group_id used by the other
        // calls); the reply's data is not read.
        OkGo.<LzyResponse<GroupInfoBean>>post("http://api.example:10001/api/group/editGroupIsshow")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("groupid", groupId)
                .execute(new JsonCallback<LzyResponse<GroupInfoBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<GroupInfoBean>> response) {
                        if (CommonUtil.checkCode(GroupManageActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                // On 200 the switch is inverted locally: checked becomes unchecked
                                // and vice versa, so its state follows the count of successful
                                // taps.
                                if (timeout_mute.isChecked()){
                                    timeout_mute.setChecked(false);
                                }else {
                                    timeout_mute.setChecked(true);
                                }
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
     * cl01 opens friend selection in admin-setting mode, cl02 opens the settings editor, and cl03
     * opens member selection with type 2, expecting a result under request code 201. The group-id
     * extra key is spelled differently for each target (GroupId, groupId, GROUPID), so each must
     * match what its receiver reads.
     */
    @OnClick({R.id.cl01, R.id.cl02, R.id.cl03})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.cl01:
                startActivity(new Intent(this, SelectFriendsActivity.class)
                        .putExtra("isSetAdmin", true)
                        .putExtra("GroupId", groupId));
                break;
            case R.id.cl02:
                startActivity(new Intent(this, GroupManagerSettingActivity.class)
                        .putExtra("groupId", groupId));
                break;
            case R.id.cl03:
                startActivityForResult(new Intent(this, SelectGroupMemberActivity.class)
                        .putExtra("type", 2)
                        .putExtra("GROUPID", groupId), 201);
                break;
        }
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this bind returns, so it has to follow
        // super.onCreate before any view is touched.
        ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skips the member refresh when the intent carried no group id.
        if (groupId != null) {
            SealUserInfoManager.getInstance().getGroupMember(groupId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent triggers a full user-info refresh, whatever the request or result
        // code; a null intent, as when the user backs out without a result, does nothing.
        if (data != null) {
            SealUserInfoManager.getInstance().getAllUserInfo();
        }
    }
}
