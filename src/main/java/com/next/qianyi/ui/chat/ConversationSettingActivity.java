/*
 * Settings screen for a private RongIM conversation, identified by the "TargetId" extra.
 * onViewCreated shows the peer's portrait and name and starts three async queries whose results
 * set the pin, do-not-disturb and blacklist switches. initEventAndData attaches listeners that
 * send each switch change back to RongIM. Deleting the friend first calls a server endpoint, then
 * removes the local conversation, broadcasts "update_friend" and finishes with RESULT_OK. Other
 * click handlers start a group, clear the chat history or open a report screen.
 */
package com.next.qianyi.ui.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.db.Friend;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.rongyun.OperationRong;
import com.next.qianyi.rongyun.SealAppContext;
import com.next.qianyi.server.broadcast.BroadcastManager;
import com.next.qianyi.ui.contact.SelectFriendsActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.SealUserInfoManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class ConversationSettingActivity extends BaseActivity {

    @BindView(R.id.top_sb)
    SwitchButton top_sb;
    @BindView(R.id.mute_sb)
    SwitchButton mute_sb;
    @BindView(R.id.black_sb)
    SwitchButton black_sb;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.delete_tv)
    TextView delete_tv;

    /**
     * The peer's user id. It is the target of every RongIM call here and the friend_id sent on
     * deletion; when it is empty, no UI is filled and the switches keep their layout defaults.
     */
    private String fromConversationId;
    private UserInfo mUserInfo;

    @Override
    protected boolean onViewCreated() {
        fromConversationId = getIntent().getStringExtra("TargetId");
        if (!TextUtils.isEmpty(fromConversationId)) {
            // Taken from RongIM's user info cache and passed on only to getPortraitUri for the
            // avatar.
            mUserInfo = RongUserInfoManager.getInstance().getUserInfo(fromConversationId);
            updateUI();
        }
        SealAppContext.getInstance().pushActivity(this);
        return false;
    }

    /**
     * Fills the local views first, then starts the three state queries, which may answer in any
     * order.
     */
    private void updateUI() {
        initData();
        getState(fromConversationId);
    }

    @Override
    protected void initEventAndData() {

        // Passes the switch state straight to OperationRong: checked pins the conversation and
        // unchecked unpins it.
        top_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OperationRong.setConversationTop(ConversationSettingActivity.this, Conversation.ConversationType.PRIVATE, fromConversationId, true);
                } else {
                    OperationRong.setConversationTop(ConversationSettingActivity.this, Conversation.ConversationType.PRIVATE, fromConversationId, false);
                }
            }
        });
        // Checked here corresponds to DO_NOT_DISTURB, matching how getState reads the notification
        // status back.
        mute_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OperationRong.setConverstionNotif(ConversationSettingActivity.this, Conversation.ConversationType.PRIVATE, fromConversationId, true);
                } else {
                    OperationRong.setConverstionNotif(ConversationSettingActivity.this, Conversation.ConversationType.PRIVATE, fromConversationId, false);
                }
            }
        });
        black_sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The callbacks set the switch to match the outcome. Reverting on error
                    // does not fire this listener, so no opposite request is sent.
                    RongIM.getInstance().addToBlacklist(fromConversationId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            black_sb.setChecked(true);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            black_sb.setCheckedNoEvent(false);
                        }
                    });
                } else {
                    // Mirrors the add branch: on failure the switch returns to checked without
                    // firing this listener again.
                    RongIM.getInstance().removeFromBlacklist(fromConversationId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {
                            black_sb.setChecked(false);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            black_sb.setCheckedNoEvent(true);
                        }
                    });
                }
            }
        });
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpDeleteFriend();
            }
        });
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_setting;
    }

    /**
     * The nickname is set only when a friend record with a non-empty display name exists;
     * otherwise nick_tv keeps its layout text.
     */
    private void initData() {
        ImageLoader.defaultWith(this, SealUserInfoManager.getInstance().getPortraitUri(mUserInfo), head_iv);
        Friend friendByID = SealUserInfoManager.getInstance().getFriendByID(fromConversationId);
        if (friendByID != null && !TextUtils.isEmpty(friendByID.getDisplayName())) {
            nick_tv.setText(friendByID.getDisplayName());
        }
    }

    private void httpDeleteFriend() {

        // Sends the peer id and the stored "cltoken" value; the request is tagged with this
        // activity, and DialogCallback receives the result.
        OkGo.<LzyResponse<Object>>post("http://www.app-server.example:10001/api/friend/delFriend").tag(this)
                .params("friend_id", fromConversationId)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Local removal runs only after the server reports success. If it fails,
                        // the server-side deletion stands, but the screen stays open and only a
                        // toast appears.
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Alert("删除成功");
                                BroadcastManager.getInstance(ConversationSettingActivity.this).sendBroadcast("update_friend");
                                // RESULT_OK and the "update_friend" broadcast are sent only when
                                // both the server and the local removal succeed.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                CommonUtil.toast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        Alert(response.getException().getMessage());
                    }
                });
    }

    private void getState(String targetId) {
        if (targetId == null || RongIM.getInstance() == null) {
            return;
        }

        // If these results arrive after initEventAndData has attached the listeners, setChecked
        // fires them and writes the same state back to RongIM. Errors in any query leave that
        // switch unchanged.
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {

                if (conversation == null) {
                    return;
                }
                // A null conversation returns early, so a peer with no stored conversation keeps
                // the switch's layout default.
                if (conversation.isTop()) {
                    top_sb.setChecked(true);
                } else {
                    top_sb.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Every status other than DO_NOT_DISTURB counts as unmuted.
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    mute_sb.setChecked(true);
                } else {
                    mute_sb.setChecked(false);

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        RongIM.getInstance().getBlacklistStatus(targetId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {

                // Every status other than IN_BLACK_LIST leaves the switch off.
                if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                    black_sb.setChecked(true);
                } else {
                    black_sb.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    //创建群
    public void onNewGroup(View view) {
        // Only the createGroup flag is passed; the current peer id is not sent to the selection
        // screen.
        Intent intent = new Intent(this, SelectFriendsActivity.class);
        intent.putExtra("createGroup", true);
        startActivity(intent);
    }

    //清空聊天消息
    public void onClear(View view) {

        PromptPopupDialog.newInstance(ConversationSettingActivity.this, "是否清空聊天记录")
                .setLayoutRes(R.layout.rc_dialog_popup_prompt_warning)
                .setPromptButtonClickedListener(() -> {
                    // Runs only after the user confirms the prompt. Local messages are cleared
                    // with a visible result, while the remote cleanup has no callback, so its
                    // failure goes unreported.
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Alert("清除成功");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                Alert("清除失败");
                            }
                        });
                        // The current time is the cutoff, so all remote history sent before the
                        // confirmation is removed.
                        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, fromConversationId, System.currentTimeMillis(), null);
                    }
                })
                .show();
    }
    //举报
    public void onReport(View view) {
        // The report screen receives the peer id under the same "TargetId" key this screen reads.
        startActivity(new Intent(this,UserReportActivity.class).putExtra("TargetId", fromConversationId));
    }
}
