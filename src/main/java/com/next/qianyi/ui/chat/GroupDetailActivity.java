/*
 * Shows and edits the settings of one group chat, whose id comes from the "TargetId" intent extra.
 * initEventAndData finds the views and fetches the group's name, notice, protection and filter
 * flags, member count, and the pinned and do-not-disturb states. onResume reloads the member list
 * through getGroupUser, which sets isCreated from the server's isgroup field and isGroupCreate
 * from the current user's own entry. Those two flags then decide which management rows appear, how
 * many action cells the member grid has, and where a member tap leads. Switch changes go to the IM
 * SDK or to the server, and a new group avatar goes from the image picker through compression to
 * an upload; child screens report back through onActivityResult, which updates labels and reloads
 * the members.
 */
package com.next.qianyi.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.Bean;
import com.next.qianyi.bean.FriendResponse;
import com.next.qianyi.bean.GroupInfoBean;
import com.next.qianyi.bean.GroupUserBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.db.GroupMember;
import com.next.qianyi.db.Groups;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.rongyun.OperationRong;
import com.next.qianyi.ui.contact.NoSnatchRedpacketActivity;
import com.next.qianyi.ui.me.GroupNoticeActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.DemoGridView;
import com.next.qianyi.view.chat.SealSearchConversationResult;
import com.next.qianyi.view.chat.SealUserInfoManager;
import com.next.qianyi.view.chat.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Group 详情页面
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final int CLICK_CONVERSATION_USER_PORTRAIT = 1;
    private static final int UPDATE_GROUP_HEADER = 25;//修改群头像
    /**
     * Used as the request code for both the image grid and the group-name editor; onActivityResult
     * tells them apart by result code, RESULT_OK for a new name and ImagePicker.RESULT_CODE_ITEMS
     * for picked images.
     */
    private static final int IMAGE_PICKER = 201;
    private static final int DISMISS_GROUP = 26;
    private static final int QUIT_GROUP = 27;
    private static final int SET_GROUP_NAME = 29;//修改群名称
    private static final int SEARCH_TYPE_FLAG = 1;
    private static final int GET_GROUP_INFO = 30; //获取到服务器后台的 GroupInfo 群组信息
    private static final int GET_QI_NIU_TOKEN = 133;
    private static final int UPDATE_GROUP_NAME = 32;
    private static final int CHECKGROUPURL = 39;


    /**
     * True when the member-list response has isgroup 0. It shows the management rows, allows the
     * notice, avatar and name edits, and adds a removal cell to the member grid.
     */
    private boolean isCreated = false;
    @BindView(R.id.tv_groudid)
    TextView tv_groudid;
    /**
     * True only when the current user's own entry in the member list has adminname 0. It is reset
     * before each scan, passed to the member screens, and lets member taps open details without a
     * friendship check.
     */
    private boolean isGroupCreate=false;

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    /**
     * Group members and display widgets; the member grid itself is fed from list, not from
     * mGroupMember.
     */
    private List<GroupMember> mGroupMember;//群成员
    private DemoGridView mGridView;//群成员名称头像显示的控件
    private GridAdapter adapter;//成员name和头像 adaper
    private TextView mTextViewMemberSize;//群人数显示
    private ImageView mGroupHeader;//群头像显示
    private TextView mGroupDisplayNameText;//群显示名称
    private TextView mGroupName;//群名称
    private Button mQuitBtn;//删除群聊按钮
    private SwitchButton messageTop;//群置顶按钮
    private SwitchButton messageNotification;//群消息通知按钮
    private SwitchButton filter;
    private SwitchButton proctect;
    private LinearLayout mSearchMessagesLinearLayout;//查找聊天记录消息按钮

    private LinearLayout mGroupNotice;//群公告
    private SealSearchConversationResult mResult;

    private String fromConversationId;
    private LinearLayout mGroupNameL;//群名称
    @BindView(R.id.llo_pro_inv)
    LinearLayout llo_pro_inv;

    private Conversation.ConversationType mConversationType;
    private String imageUrl;
    private Uri selectUri;
    private String newGroupName;
    private UploadManager uploadManager;
    private boolean isFromConversation;
    /**
     * Sent to the server exactly as stored, with 1 meaning on and 2 off; it starts at 1 until
     * httpGetGroupInfo overwrites it from the server.
     */
    private int is_protection=1;
    /**
     * Filter flag, 1 on and 0 off; like is_protection it is replaced by the server value once
     * group info arrives.
     */
    private int is_filter=1;
    /**
     * Server is_show value. When it is 1, ordinary members also see the timeout red-packet row,
     * and it is forwarded to GroupManageActivity.
     */
    private int isShow;

    @BindView(R.id.group_manage)
    LinearLayout group_manage;
    @BindView(R.id.ll_group_port)
    LinearLayout ll_group_port;
    @BindView(R.id.group_activty)
    ConstraintLayout group_activty;
    @BindView(R.id.ll_chat_record)
    LinearLayout ll_chat_record;
    @BindView(R.id.llo_no_redpacket)
    LinearLayout llo_no_redpacket;
    /**
     * Found by id in initViews; getGroupUser decides its visibility from the current user's role.
     */
    private LinearLayout timeout_repacket;

    @BindView(R.id.notice_tv)
    TextView notice_tv;
    /**
     * Avatar URL from the latest member-list response. onActivityResult reuses it to rebuild the
     * cached Group after a rename.
     */
    private String groupImg;

    @BindView(R.id.llo_inv)
    LinearLayout llo_inv;
    /**
     * Latest member list from the server, shared with GridAdapter, which may show only its first
     * 30 entries.
     */
    private List<GroupUserBean.DataBean.ListBean> list;

    /**
     * Butter Knife click handler for the annotated rows. group_manage opens only when isCreated;
     * the target screens read the group id under different extra keys ("targetId", "groupId",
     * "GroupId"), so keep each key as it is.
     */
    @OnClick({R.id.group_activty, R.id.group_code, R.id.group_manage, R.id.ll_chat_record, R.id.llo_no_redpacket,R.id.timeout_repacket})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.group_activty:
                Intent intent2 = new Intent(GroupDetailActivity.this, GroupActivityMembersActivity.class);
                intent2.putExtra("targetId", fromConversationId);
                intent2.putExtra("isGroupCreate", isGroupCreate);
                startActivity(intent2);
                break;
            case R.id.group_code:
                startActivity(new Intent(this, GroupQRActivity.class).putExtra("groupId", fromConversationId));
                break;
            case R.id.group_manage:
                if (isCreated) {
                    Intent intent = new Intent(this, GroupManageActivity.class);
                    intent.putExtra("groupId", fromConversationId);
                    intent.putExtra("isShow", isShow);
                    startActivity(intent);
                }
                break;
            case R.id.ll_chat_record:
                startActivity(new Intent(this, SearchChatRecordActivity.class).putExtra("conversationType", mConversationType).putExtra("targetId", fromConversationId));
                break;
            case R.id.llo_no_redpacket:
                startActivity(new Intent(this, NoSnatchRedpacketActivity.class).putExtra("title", "禁止抢红包").putExtra("GroupId", fromConversationId));
                break;
            case R.id.timeout_repacket:
                Intent intent = new Intent(this, TimeoutRedPacketActivity.class);
                intent.putExtra("targetId", fromConversationId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Loads the member list and the current user's role with type "2". It runs on every onResume
     * and after child screens return, so all role-based visibility is recomputed each time.
     */
    private void getGroupUser() {
        OkGo.<GroupUserBean>post("http://api.chat-server.example:10001/api/group/getGroupInfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", fromConversationId)
                .params("type", "2")
                .execute(new DialogCallback<GroupUserBean>(this) {
                    @Override
                    public void onSuccess(Response<GroupUserBean> response) {
                        GroupUserBean.DataBean dataBean = response.body().getData();
                        // Both CommonUtil.checkCode and an explicit 200 test must pass; otherwise
                        // the server's message is toasted and nothing on screen changes.
                        if (CommonUtil.checkCode(GroupDetailActivity.this, response.body().getCode()) && response.body().getCode() == 200) {
                            groupImg = response.body().getData().getGroupimg();
                            isShow = dataBean.getIs_show();
                            // isgroup 0 shows all five management rows, and any other value hides
                            // them. isCreated must be set here, before the adapter refresh below,
                            // because GridAdapter.getCount reads it live.
                            if (dataBean.getIsgroup() == 0) {
                                isCreated = true;
                                group_manage.setVisibility(View.VISIBLE);
                                ll_group_port.setVisibility(View.VISIBLE);
                                group_activty.setVisibility(View.VISIBLE);
                                llo_pro_inv.setVisibility(View.VISIBLE);
                                llo_no_redpacket.setVisibility(View.VISIBLE);

                            } else {
                                isCreated = false;
                                group_manage.setVisibility(View.GONE);
                                ll_group_port.setVisibility(View.GONE);
                                group_activty.setVisibility(View.GONE);
                                llo_pro_inv.setVisibility(View.GONE);
                                llo_no_redpacket.setVisibility(View.GONE);
                            }

                            list = dataBean.getList();
                            // Reset before the scan, so a user who lost the owner role since the
                            // last refresh is treated as a plain member.
                            isGroupCreate= false;
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // A null head_img gives the cached UserInfo a null portrait
                                    // instead of parsing null.
                                    Uri uri = null;
                                    if (list.get(i).getHead_img() != null) {
                                        uri = Uri.parse(list.get(i).getHead_img());

                                    }
                                    // Pushes each member's id, name and avatar into the IM SDK
                                    // user cache so chat screens show the server's current
                                    // profile.
                                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(list.get(i).getUser_id() + "", list.get(i).getUser_name(), uri));
                                    // Only the entry whose id matches the stored "cluser_id"
                                    // decides the current user's role; ids are compared as
                                    // strings, so the numeric user_id is joined with "".
                                    if(SharedPreferencesManager.getValue("cluser_id").
                                            equals(list.get(i).getUser_id()+"")){
                                        //群主判断
                                        if(list.get(i).getAdminname()==0){
                                            isGroupCreate = true;
                                        }
                                        //管理员
                                        if(list.get(i).getAdminname()==0||list.get(i).getAdminname()==1){
                                            timeout_repacket.setVisibility(View.VISIBLE);
                                        }else{
                                            if (isShow==1){
                                                timeout_repacket.setVisibility(View.VISIBLE);
                                            }else {
                                                timeout_repacket.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                                // The first non-empty response creates and attaches the adapter;
                                // later ones swap the data through updateListView. An empty or
                                // null list leaves the grid as it was.
                                if (adapter == null) {
                                    adapter = new GridAdapter(GroupDetailActivity.this, list);
                                    mGridView.setAdapter(adapter);
                                } else {
                                    adapter.updateListView(list);
                                }
                            }
                        } else {
                            Toast.makeText(GroupDetailActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, so no callback writes into views after
        // the screen is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_group;
    }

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

        initViews();//初始化控件
        fromConversationId = getIntent().getStringExtra("TargetId");
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        httpGetGroupInfo();//获取群信息

        SealUserInfoManager.getInstance().getGroupMember(fromConversationId);//获取群成员
        getGroupSize();//群人数请求
        // Pinned and do-not-disturb states are read from the local IM SDK, not the server. Errors
        // are ignored, which leaves both switches at their layout defaults.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation leaves the pin switch unchanged.
                    if (conversation == null) {
                        return;
                    }
                    if (conversation.isTop()) {
                        messageTop.setChecked(true);
                    } else {
                        messageTop.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });

            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // Only DO_NOT_DISTURB turns the switch on; every other status turns it off.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        messageNotification.setChecked(true);
                    } else {
                        messageNotification.setChecked(false);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
    }
//获取群人数
    private void getGroupSize() {
        // The reply is parsed as raw JSON. On code 200, data.num is read as a string and placed in
        // the title, so "12" becomes "群组信息(12)"; malformed JSON is only logged.
        OkGo.<String>post("http://api.chat-server.example:10001/api/group/groupNum")
                .tag(this)
                .params("token", SharedPreferencesManager.getToken())
                .params("group_id", fromConversationId)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            if (object.getInt("code") == 200) {
                                String num = object.getJSONObject("data").getString("num");
                                titleBar.setTitle("群组信息("+num+")");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 加载 GridView，添加按钮增加群成员
     */
    private class GridAdapter extends BaseAdapter {
        private List<GroupUserBean.DataBean.ListBean> list;
        Context context;
        public GridAdapter(Context context,  List<GroupUserBean.DataBean.ListBean> groupMember) {
            // Lists of 31 or more are cut to the first 30 with subList, a view over the caller's
            // list; for example, 45 members show 30, while a list of exactly 30 is kept whole.
            if (groupMember.size() >= 31) {
                list = groupMember.subList(0, 30);
            } else {
                list =groupMember;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count is the members plus the action cells. For example, 30 members with
            // isCreated gives 32 positions: 0–29 members, 30 add, 31 remove.
            if (isCreated) {
                return list.size() + 2;
            } else {
                return list.size() + 1;
            }

        }

        @Override
        public Object getItem(int position) {
            // Only member positions have a backing item; the trailing action cells are not in
            // list.
            return list.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void updateListView( List<GroupUserBean.DataBean.ListBean> list) {
            // Applies the same 30-member cap as the constructor before redrawing.
            if (list.size() >= 31) {
                this.list = list.subList(0, 30);
            } else {
                this.list = list;
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled views carry the previous cell's image and listener, so each branch below
            // sets both again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item, parent, false);
            }

            ImageView img = (ImageView) convertView.findViewById(R.id.iv_avatar);
            TextView name = (TextView) convertView.findViewById(R.id.tv_username);
            TextView badgeDelete = (TextView) convertView.findViewById(R.id.badge_delete);
            // The first cell always shows the adminbg badge whatever its role; every other cell
            // starts hidden, and member cells turn it back on for adminname 1.
            if (position==0){
                badgeDelete.setVisibility(View.VISIBLE);
                badgeDelete.setBackground(context.getResources().getDrawable(R.drawable.adminbg));
            }else {
                badgeDelete.setVisibility(View.GONE);
            }
            // The removal cell is tested before the add cell because, when isCreated, it takes the
            // last position. It opens the member selector with type 0 and request code 101.
            if (position == getCount() - 1 && isCreated) {
                name.setText("");
                badgeDelete.setVisibility(View.GONE);

                img.setImageResource(R.mipmap.tichu);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupDetailActivity.this, SelectGroupMemberActivity.class);
                        intent.putExtra("GROUPID", fromConversationId);
                        intent.putExtra("type", 0);
                        startActivityForResult(intent, 101);
                    }
                });

            } else if (isCreated && position == getCount() - 2 || !isCreated && position == getCount() - 1) {
                name.setText("");
                badgeDelete.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.tiannjia);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupDetailActivity.this, SelectGroupMemberActivity.class);
                        intent.putExtra("GROUPID", fromConversationId);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 100);
                    }
                });
            } else {
                // The remaining positions map one-to-one onto list indices.
                final GroupUserBean.DataBean.ListBean bean = list.get(position);
                name.setText(bean.getUser_name());
                // adminname 1 replaces the badge text and background with the 管理员 label.
                if (bean.getAdminname()==1){
                    badgeDelete.setText("管理员");
                    badgeDelete.setBackground(context.getResources().getDrawable(R.drawable.adminbgs));
                    badgeDelete.setVisibility(View.VISIBLE);
                }

                ImageLoader.cornerWith(context,bean.getHead_img(), img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping your own cell does nothing.
                        if (SharedPreferencesManager.getValue("cluser_id").equals(bean.getUser_id() + "")) {
                            return;
                        }

                        // The owner opens any member's details directly; everyone else goes
                        // through httpGetUserInfo, which checks friendship first.
                        if (isGroupCreate) {
                            Intent intent = new Intent(GroupDetailActivity.this, UserDetailActivity.class);
                            intent.putExtra("friendId", bean.getUser_id() + "");
                            intent.putExtra("groupId", fromConversationId);
                            startActivity(intent);
                        } else {
                            httpGetUserInfo(bean.getUser_id() + "", bean);
                        }

                    }
                });
            }

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_announcement:  //群公告
                if (isCreated) {
                    Intent intent = new Intent(GroupDetailActivity.this, GroupNoticeActivity.class);
                    intent.putExtra("conversationType", Conversation.ConversationType.GROUP.getValue());
                    intent.putExtra("groupId", fromConversationId);
                    // Request code 202 makes onActivityResult copy the returned "content" into
                    // notice_tv.
                    startActivityForResult(intent, 202);
                }
                break;

            case R.id.group_clean:  //清理聊天记录
                // Asks for confirmation before clearing. Local messages are cleared with a success
                // or failure toast, and the server-side history up to the current time is cleared
                // too.
                PromptPopupDialog.newInstance(this,
                        "是否清空聊天记录"
                ).setLayoutRes(io.rong.imkit.R.layout.rc_dialog_popup_prompt_warning)

                        .setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {


                            @Override
                            public void onPositiveButtonClicked() {
                                if (RongIM.getInstance() != null && fromConversationId != null){
                                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            CommonUtil.toast("清除成功");
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            CommonUtil.toast("清除失败");

                                        }
                                    });
                                    // Passing a null callback means the result of the remote
                                    // cleanup is never reported.
                                    RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP, fromConversationId, System.currentTimeMillis(), null);
                                }


                            }
                        })
                        .show();


                break;
            case R.id.group_member_size_item:
                // Passes isGroupCreate so the member list can offer owner-only actions.
                Intent intent = new Intent(GroupDetailActivity.this, GroupMembersActivity.class);
                intent.putExtra("targetId", fromConversationId);
                intent.putExtra("isGroupCreate", isGroupCreate);
                startActivity(intent);

                break;

            case R.id.group_quit:
                httpQuitGroup();
                break;


            case R.id.ll_group_port:
                if (isCreated) {
                    showPhotoDialog();
                }
                break;

            case R.id.ll_group_name:
                if (isCreated) {
                    // Launched with IMAGE_PICKER as the request code; onActivityResult recognises
                    // the rename by RESULT_OK and a "content" extra.
                    startActivityForResult(new Intent(GroupDetailActivity.this, GroupNickModifyActivity.class)
                            .putExtra("groupId", fromConversationId)
                            .putExtra("groupName", mGroupName.getText().toString()), IMAGE_PICKER);
                }

                break;
        }


    }

    /**
     * The image grid opens only if camera and both storage permissions are granted; a single
     * refusal shows the denied toast instead.
     */
    private void showPhotoDialog() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(GroupDetailActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, IMAGE_PICKER);
                        } else {
                            CommonUtil.toast(R.string.permission_write_denied);
                        }
                    }
                });
    }

    //消息免打扰 和置顶
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Pin and do-not-disturb go straight to the IM SDK through OperationRong. Filter and
        // protection first update their field and then post it to the server.
        switch (buttonView.getId()) {
            case R.id.sw_group_top:
                if (isChecked) {
                    OperationRong.setConversationTop(this, Conversation.ConversationType.GROUP, fromConversationId, true);
                } else {
                    OperationRong.setConversationTop(this, Conversation.ConversationType.GROUP, fromConversationId, false);
                }
                break;

            case R.id.sw_group_notfaction:
                if (isChecked) {
                    OperationRong.setConverstionNotif(this, Conversation.ConversationType.GROUP, fromConversationId, true);
                } else {
                    OperationRong.setConverstionNotif(this, Conversation.ConversationType.GROUP, fromConversationId, false);
                }
                break;
            case R.id.sw_invit_notfaction:
                if (isChecked){
                    is_filter=1;
                    //开启过滤
                }else {
                    //关闭过滤
                    is_filter=0;
                }
                proFilter();
                break;
            case R.id.sw_protect_notfaction:
                if (isChecked){
                    // Protection uses 2, not 0, for off, which matches the values httpGetGroupInfo
                    // maps back onto the switch.
                    is_protection=1;
                    //开启 保护模式
                }else {
                    //关闭 保护模式
                    is_protection=2;
                }
                proMode();

                break;

        }
    }
    //保护模式：is_protection 1 开启，2 关闭
    private void proMode(){
        // Posts the protection flag. A non-200 code toasts the server's message, and network
        // errors are ignored; in neither case is the switch reverted.
        OkGo.<Bean>post("http://api.chat-server.example:10001/api/group/pro_mode")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("groupid", fromConversationId)
                .params("is_protection", is_protection)
                .execute(new JsonCallback<Bean>() {
                    @Override
                    public void onSuccess(Response<Bean> response) {
                        Bean bean = response.body();
                        if (bean.code==200){

                        }else {
                            Toast.makeText(GroupDetailActivity.this,bean.msg,Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<Bean> response) {

                    }
                });
    }
    private void proFilter(){
        // Posts the filter flag as 1 or 0, with the same handling as proMode: the message is
        // toasted only on a non-200 code, and the switch is left as the user set it.
        OkGo.<Bean>post("http://api.chat-server.example:10001/api/group/pro_filter")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("groupid", fromConversationId)
                .params("filter", is_filter)
                .execute(new JsonCallback<Bean>() {
                    @Override
                    public void onSuccess(Response<Bean> response) {
                        Bean bean = response.body();
                        if (bean.code==200){

                        }else {
                            Toast.makeText(GroupDetailActivity.this,bean.msg,Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<Bean> response) {

                    }
                });
    }


    /**
     * Used when a non-owner taps a member. data 1 opens UserDetailActivity, and any other value
     * shows the not-friends toast. friendId and bean are captured by the callback.
     */
    private void httpGetUserInfo(String friendId, GroupUserBean.DataBean.ListBean bean) {
        OkGo.<FriendResponse>post("http://api.chat-server.example:10001/api/member/friendfind")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("user_id", friendId)
                .params("group_id", fromConversationId)
                .execute(new JsonCallback<FriendResponse>() {
                    @Override
                    public void onSuccess(Response<FriendResponse> response) {
                        if (response.body().getCode() == 200) {
                            int data = response.body().getData();
                            if (data == 1) {
                                // For user id "0", the name, avatar and account are taken from the
                                // member entry and passed with type 2, not looked up by friendId.
                                if (friendId.equals("0")) {
                                    Intent intent = new Intent(GroupDetailActivity.this, UserDetailActivity.class);
                                    intent.putExtra("nick", bean.getUser_name());
                                    intent.putExtra("acount", friendId);
                                    intent.putExtra("avator", bean.getHead_img());
                                    intent.putExtra("type", 2);
                                    intent.putExtra("groupId", fromConversationId);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(GroupDetailActivity.this, UserDetailActivity.class);
                                    intent.putExtra("friendId", friendId);
                                    intent.putExtra("groupId", fromConversationId);
                                    startActivity(intent);

                                }

                            } else {
                                Toast.makeText(GroupDetailActivity.this, "你们还不是好友，无法查看详情", Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(GroupDetailActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<FriendResponse> response) {

                    }


                });



    }

    @Override
    protected void onResume() {
        if (fromConversationId != null) {
            SealUserInfoManager.getInstance().getGroupMember(fromConversationId);
        }
        getGroupUser();

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent is ignored entirely, so a child screen that returns without extras
        // triggers no refresh here.
        if (data != null){
            if (resultCode== Activity.RESULT_OK){
                //修改群名称
                if (requestCode==IMAGE_PICKER&&resultCode==Activity.RESULT_OK){
                    mGroupName.setText(data.getStringExtra("content"));
                    Group group = new Group(fromConversationId, data.getStringExtra("content"), Uri.parse(groupImg));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                }else if (requestCode==202){
                    notice_tv.setText(data.getStringExtra("content"));
                }
                // Any RESULT_OK return also reloads the member list.
                getGroupUser();
            }

            if (resultCode== ImagePicker.RESULT_CODE_ITEMS){
                if (data != null && requestCode == IMAGE_PICKER) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Only the first picked image is used; its path is compressed and uploaded by
                    // httpSetGroupImg.
                    httpSetGroupImg(images.get(0).path);
                } else {
                    Toast.makeText(GroupDetailActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


    /**
     * Finds the views that Butter Knife does not bind, and sends their clicks to onClick and their
     * switch changes to onCheckedChanged. httpGetGroupInfo later sets the protect and filter
     * switches through setCheckedNoEvent.
     */
    private void initViews() {
        messageTop = (SwitchButton) findViewById(R.id.sw_group_top);
        messageNotification = (SwitchButton) findViewById(R.id.sw_group_notfaction);
         proctect= (SwitchButton) findViewById(R.id.sw_protect_notfaction);
         filter= (SwitchButton) findViewById(R.id.sw_invit_notfaction);
        proctect.setOnCheckedChangeListener(this);
        filter.setOnCheckedChangeListener(this);
        messageTop.setOnCheckedChangeListener(this);
        messageNotification.setOnCheckedChangeListener(this);
        llo_inv.setVisibility(View.VISIBLE);

        LinearLayout mClearLinearLayout = (LinearLayout) findViewById(R.id.group_clean);
        mGridView = (DemoGridView) findViewById(R.id.gridview);
        mTextViewMemberSize = (TextView) findViewById(R.id.group_member_size);
        mGroupHeader = (ImageView) findViewById(R.id.group_header);
        LinearLayout mDisplayNameLinearLayout = (LinearLayout) findViewById(R.id.group_displayname);
        mGroupDisplayNameText = (TextView) findViewById(R.id.group_displayname_text);
        mGroupName = (TextView) findViewById(R.id.group_name);
        mQuitBtn = (Button) findViewById(R.id.group_quit);
        LinearLayout mGroupMemberSize = (LinearLayout) findViewById(R.id.group_member_size_item);
        RelativeLayout mGroupMemberOnlineStatus = (RelativeLayout) findViewById(R.id.group_member_online_status);
        LinearLayout mGroupPort = (LinearLayout) findViewById(R.id.ll_group_port);
        mGroupNameL = (LinearLayout) findViewById(R.id.ll_group_name);
        mGroupNotice = (LinearLayout) findViewById(R.id.group_announcement);
        timeout_repacket=(LinearLayout)findViewById(R.id.timeout_repacket) ;
        mSearchMessagesLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_search_chatting_records);

        mGroupPort.setOnClickListener(this);
        mGroupNameL.setOnClickListener(this);
        mGroupMemberSize.setOnClickListener(this);
        mDisplayNameLinearLayout.setOnClickListener(this);
        mGroupMemberOnlineStatus.setOnClickListener(this);

        // The online-status row appears only when the "isDebug" flag in the "config" preferences
        // is true.
        boolean isDebug = getSharedPreferences("config", MODE_PRIVATE).getBoolean("isDebug", false);
        if (isDebug) {
            mGroupMemberOnlineStatus.setVisibility(View.VISIBLE);
        }

        mQuitBtn.setOnClickListener(this);

        mClearLinearLayout.setOnClickListener(this);
        mGroupNotice.setOnClickListener(this);
        mSearchMessagesLinearLayout.setOnClickListener(this);
    }

    private void httpGetGroupInfo() {
        // Fills the group id, name and notice, then syncs the two server-side switches.
        OkGo.<LzyResponse<GroupInfoBean>>post("http://api.chat-server.example:10001/api/group/getGroupOtherinfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", fromConversationId+"")
                .execute(new JsonCallback<LzyResponse<GroupInfoBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<GroupInfoBean>> response) {
                        GroupInfoBean data = response.body().data;
                        if (CommonUtil.checkCode(GroupDetailActivity.this, response.body().code) && response.body().code == 200) {
                            tv_groudid.setText(data.getGroup_id());
                            mGroupName.setText(data.getTitle());
                            notice_tv.setText(data.getContent());
                            is_protection = data.getIs_protection();
                            // Protection 1 turns the switch on and 2 turns it off; any other value
                            // leaves the switch as it was, though is_protection still takes the
                            // value.
                            if (is_protection==1){
                                proctect.setCheckedNoEvent(true);
                            }else if (is_protection==2){
                                proctect.setCheckedNoEvent(false);

                            }
                            is_filter = data.getFilter();
                            // Filter 0 turns the switch off and 1 turns it on; other values leave
                            // it unchanged.
                            if (is_filter==0){
                                filter.setCheckedNoEvent(false);
                            }else if (is_filter==1){
                                filter.setCheckedNoEvent(true);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<LzyResponse<GroupInfoBean>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }
    private void httpQuitGroup() {
        // After the server call returns, the local conversation is removed, and its messages are
        // cleared only if the removal reports true.
        OkGo.<LzyResponse<Object>>post("http://api.chat-server.example:10001/api/group/quitGroup")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", fromConversationId)
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, fromConversationId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean) {
                                    RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, fromConversationId);
                                }
                                // RESULT_OK is set and the screen finishes whether or not the
                                // removal returned true; only an SDK error keeps the screen open
                                // with a toast.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                CommonUtil.toast(errorCode.getMessage());
                            }
                        });

                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void httpSetGroupImg(String imagePath) {
        // Luban skips compression for files under 100 KB and writes its output under
        // CommonUtil.getPath().
        Luban.with(this)
                .load(imagePath)
                .ignoreBy(100)
                .setTargetDir(CommonUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // apply returns false for empty paths and .gif files, so those are not
                        // compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The resulting file is uploaded as multipart field "groupimg"; a success
                        // toast appears only when the code is 200.
                        OkGo.<LzyResponse<Object>>post("http://api.chat-server.example:10001/api/group/updimg")
                                .tag(this)
                                .params("token", SharedPreferencesManager.getValue("cltoken"))
                                .params("groupid", fromConversationId)
                                .params("groupimg", file)
                                .execute(new DialogCallback<LzyResponse<Object>>(GroupDetailActivity.this) {
                                    @Override
                                    public void onSuccess(Response<LzyResponse<Object>> response) {
                                        if (CommonUtil.checkCode(GroupDetailActivity.this, response.body().code) && response.body().code == 200) {
                                            CommonUtil.toast("更新成功");
                                        }
                                    }

                                    @Override
                                    public void onError(Response<LzyResponse<Object>> response) {
                                        CommonUtil.toast(response.getException().getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();

    }



}
