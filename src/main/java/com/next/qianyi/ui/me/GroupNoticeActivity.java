/*
 * Edits a group notice for the groupId passed in the Intent. A live counter tracks the text
 * length, and the title bar's right button posts the text to the server. On success the notice is
 * also sent into the group chat as a text message that mentions every member, prefixed with a
 * string resource. The text is then returned to the caller through setResult before the screen
 * closes.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class GroupNoticeActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;


    @BindView(R.id.textnum_tv)
    TextView textnumTv;
    @BindView(R.id.nick_et)
    EditText nick_et;
    private String  groupId;

    @Override
    protected boolean onViewCreated() {
        // groupId is read before the click listener is installed, so every submit uses the same
        // id.
        groupId = getIntent().getStringExtra("groupId");

        // The first right-side title bar item acts as the submit button.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpSetAdmin();
            }
        });

        return false;
    }

    @Override
    protected void initEventAndData() {
        nick_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only displays the count, for example hello gives 5 / 500; it does not stop input
                // past 500.
                textnumTv.setText(s.length() + " / 500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void httpSetAdmin() {
        OkGo.<LzyResponse<Object>>post("http://www.app.example:10001/api/group/setAdmin")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .params("content", nick_et.getText().toString())
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    // Runs for any response OkGo delivers as a success; the body code is not
                    // checked here.
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        CommonUtil.toast("设置成功");

                        TextMessage textMessage = TextMessage.obtain(RongContext.getInstance().getString(R.string.group_notice_prefix) + nick_et.getText().toString());
                        // MentionedType.ALL with a null user list mentions the whole group rather
                        // than chosen members.
                        MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
                        textMessage.setMentionedInfo(mentionedInfo);
                        Message msg = Message.obtain(groupId, Conversation.ConversationType.GROUP, textMessage);
                        // The send callbacks are empty and the activity finishes without waiting,
                        // so a failed chat message goes unreported while the server update stands.
                        RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode e) {
                            }
                        });

                        Intent intent=new Intent();
                        // The caller receives the new notice text under the key content with
                        // RESULT_OK.
                        intent.putExtra("content",nick_et.getText().toString());
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views once super.onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_notice;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
