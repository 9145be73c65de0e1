/*
 * Profile page for another user, filled from one of three sources chosen by the intent extras.
 * Type 2 shows the nick, account and avatar it was given; a Friend extra shows that friend and its
 * moment images; otherwise the profile is fetched from the server by friendId. Each path ends in
 * show, which fills the views and switches the buttons by friendship and type. Accepting a request
 * or saving a remark sends the update_friend broadcast.
 */
package com.next.qianyi.ui.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.FriendInfoBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.db.Friend;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.server.broadcast.BroadcastManager;
import com.next.qianyi.ui.moment.MyMomentsActivity;
import com.next.qianyi.util.SharedPreferencesManager;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 用户详情。extras：
 * friendId（可带 groupId、from）：从服务器取资料；type 1 为好友申请，可通过验证；
 * friend + moments：SearchFriendDetailActivity 已取到的好友；
 * nick、acount、avator、type 2：只显示给出的资料。
 * 是好友时可发消息、看朋友圈、设置备注，不是好友时可添加。
 */
public class UserDetailActivity extends BaseActivity {

    /**
     * Request code for TagSettingActivity, checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_TAG = 201;

    private ImageView head_iv;
    private TextView nick_tv;
    private TextView name_tv;
    private LinearLayout moments_ll;

    /**
     * Id of the user used by every request and button. It stays null on the type 2 path, because
     * that path is given only display data.
     */
    private String friendId;
    private String userName;
    /**
     * Comes from the type extra and is 0 when absent. show uses 1 and 0 to decide whether the
     * agree or the add button appears.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected void initEventAndData() {
        head_iv = findViewById(R.id.head_iv);
        nick_tv = findViewById(R.id.nick_tv);
        name_tv = findViewById(R.id.name_tv);
        moments_ll = findViewById(R.id.moments_ll);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        Friend friend = intent.getParcelableExtra("friend");
        // type is checked before the Friend extra, so type 2 wins even when a friend is passed
        // too.
        if (type == 2) {
            // 群成员：只显示给出的资料
            show(intent.getStringExtra("nick"), intent.getStringExtra("acount"), intent.getStringExtra("avator"), null, false);
        } else if (friend != null) {
            friendId = friend.getUserId();
            // The remark name goes on the nickname line and the display name on the second line. A
            // null portrait becomes a null model, and Glide then shows the default avatar.
            show(friend.getName(), friend.getDisplayName(), friend.getPortraitUri() == null ? null : friend.getPortraitUri().toString(),
                    intent.getStringArrayListExtra("moments"), true);
        } else {
            friendId = intent.getStringExtra("friendId");
            httpFriendInfo();
        }
    }

    private void show(String nick, String name, String avator, List<String> moments, boolean isFriend) {
        // Kept so that onActivityResult can fall back to it when the remark is cleared.
        userName = name;
        nick_tv.setText(nick);
        name_tv.setText(name);
        ImageLoader.defaultWith(this, avator, head_iv);
        // Cleared first because show can run more than once, for example after onAgree fetches the
        // profile again, and old thumbnails would otherwise pile up.
        moments_ll.removeAllViews();
        if (moments != null) {
            // At most four thumbnails are shown; for example, a list of six shows only the first
            // four.
            for (int i = 0; i < moments.size() && i < 4; i++) {
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // 50 dp converted to pixels, for example 150 px at density 3, with a left margin
                // of one tenth of that, 15 px.
                int size = (int) (50 * getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = size / 10;
                moments_ll.addView(iv, lp);
                ImageLoader.defaultWith(this, moments.get(i), iv);
            }
        }
        // The remark, moments and chat views show only for friends. Agree appears only for a
        // non-friend opened as a request (type 1) and Add only for a non-friend with type 0, so
        // for type 2 neither appears.
        int friendVisibility = isFriend ? View.VISIBLE : View.GONE;
        findViewById(R.id.remark_tv).setVisibility(friendVisibility);
        findViewById(R.id.moments_row).setVisibility(friendVisibility);
        findViewById(R.id.chat_tv).setVisibility(friendVisibility);
        findViewById(R.id.agree_tv).setVisibility(!isFriend && type == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_tv).setVisibility(!isFriend && type == 0 ? View.VISIBLE : View.GONE);
    }

    private void httpFriendInfo() {
        OkGo.<LzyResponse<FriendInfoBean>>post("http://api.chat-host.example:10001/api/friend/getFriendInfo")
                .tag(this)
                .params("friend_id", friendId)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<FriendInfoBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<FriendInfoBean>> response) {
                        // JsonCallback lets only code 200 or 103 reach onSuccess, so a failed
                        // lookup is reported in onError instead.
                        FriendInfoBean info = response.body().data;
                        // ismyfriend equal to 1 marks a friend; any other value is treated as not
                        // a friend.
                        show(info.getRemark_name(), info.getUser_name(), info.getHead_img(), info.getFriendlist(), info.getIsmyfriend() == 1);
                    }

                    @Override
                    public void onError(Response<LzyResponse<FriendInfoBean>> response) {
                        // For a code JsonCallback rejects, the exception message is the server's
                        // msg.
                        Alert(response.getException().getMessage());
                    }
                });
    }

    //添加到通讯录
    public void onAddFriend(View view) {
        // Sends the from extra given when this page was opened unchanged, together with a fixed
        // note as the request message.
        OkGo.<LzyResponse<Object>>post("http://api.chat-host.example:10001/api/friend/addFriend")
                .tag(this)
                .params("friend_id", friendId)
                .params("addinfo", "添加说明")
                .params("from", getIntent().getStringExtra("from"))
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        Alert("发送成功");
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        Alert(response.getException().getMessage());
                    }
                });
    }

    //通过好友验证
    public void onAgree(View view) {
        OkGo.<LzyResponse<Object>>post("http://api.chat-host.example:10001/api/friend/agreeFriend")
                .tag(this)
                .params("friend_id", friendId)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        Alert(response.body().msg);
                        // update_friend tells other listeners that the friend list changed. The
                        // refetch calls show again with the server's new friendship state.
                        BroadcastManager.getInstance(UserDetailActivity.this).sendBroadcast("update_friend");
                        httpFriendInfo();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        Alert(response.getException().getMessage());
                    }
                });
    }

    //发消息
    public void onChat(View view) {
        RongIM.getInstance().startPrivateChat(this, friendId, nick_tv.getText().toString());
    }

    //朋友圈
    public void onMoments(View view) {
        startActivity(new Intent(this, MyMomentsActivity.class).putExtra("TYPE", 1).putExtra("user_id", friendId));
    }

    //设置备注
    public void onRemark(View view) {
        // Passes the current nickname line, whether it is a remark or not, as the starting tag.
        startActivityForResult(new Intent(this, TagSettingActivity.class)
                        .putExtra("friendId", friendId)
                        .putExtra("tag", nick_tv.getText().toString())
                , REQUEST_CODE_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the remark editor is handled, and that result is expected to carry
        // data with a tag extra.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAG) {
            String tag = data.getStringExtra("tag");
            // An empty tag means the remark was removed, so the nickname line falls back to
            // userName, the account name.
            nick_tv.setText(TextUtils.isEmpty(tag) ? userName : tag);
            BroadcastManager.getInstance(this).sendBroadcast("update_friend");
        }
    }
}
