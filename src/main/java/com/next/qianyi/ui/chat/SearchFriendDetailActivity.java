/*
 * Shows a user's profile fetched from the friend-info endpoint, using the "friendId" intent extra.
 * When the server marks the user as already a friend, it builds a Friend record, stores it through
 * SealUserInfoManager, opens UserDetailActivity with that record and the user's friend list, and
 * closes itself. Otherwise the screen stays on the head image, remark name and user name. From
 * there onAddFriend sends a friend request, and onTag opens TagSettingActivity, whose returned
 * "tag" replaces the text in tags_tv.
 */
package com.next.qianyi.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.FriendInfoBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.db.Friend;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.CharacterParser;
import com.next.qianyi.view.chat.SealUserInfoManager;

import java.util.ArrayList;

public class SearchFriendDetailActivity extends BaseActivity {

    /**
     * Read from the "friendId" extra in initEventAndData and sent as friend_id by every request on
     * this screen.
     */
    private String friendId;
    private String nick;
    private String avator;
    /**
     * Set only when the info response arrives. Before that it is null, so an early onTag passes a
     * null tag, which TagSettingActivity does not put into its edit box.
     */
    private String userName;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.tags_tv)
    TextView tags_tv;

    /**
     * Matched in onActivityResult to pick out the result coming back from TagSettingActivity.
     */
    private static final int REQUEST_CODE_TAG = 201;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend_detail;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        friendId = getIntent().getStringExtra("friendId");
        httpFriendInfo(friendId);
    }

    /**
     * Posts friend_id with the "cltoken" value from SharedPreferencesManager. tag(this) labels the
     * request with this activity.
     */
    private void httpFriendInfo(String friendId) {
        OkGo.<LzyResponse<FriendInfoBean>>post("http://api.chat-host.example:10001/api/friend/getFriendInfo")
                .tag(this)
                .params("friend_id", friendId)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<FriendInfoBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<FriendInfoBean>> response) {
                        FriendInfoBean info = response.body().data;
                        nick = info.getRemark_name();
                        userName = info.getUser_name();
                        avator = info.getHead_img();
                        ImageLoader.defaultWith(SearchFriendDetailActivity.this, avator, head_iv);
                        nick_tv.setText(nick);
                        tags_tv.setText(userName);
                        // Only ismyfriend equal to 1 leaves this screen. Any other value keeps the
                        // profile visible so the user can still add the friend.
                        if(response.body().data.getIsmyfriend() == 1)
                        {
                            // The remark name becomes the display name and the head image URL is
                            // parsed into a Uri. The last argument is null when the remark name is
                            // empty; otherwise it repeats the user name's spelling.
                            Friend friend = new Friend(friendId,
                                    info.getRemark_name(),
                                    Uri.parse(info.getHead_img()),
                                    info.getUser_name(),
                                    null,
                                    info.getMobile(),
                                    null,
                                    null,
                                    CharacterParser.getInstance().getSpelling(info.getUser_name()),
                                    TextUtils.isEmpty(info.getRemark_name()) ? null : CharacterParser.getInstance().getSpelling(info.getUser_name()));
                            SealUserInfoManager.getInstance().addFriend(friend);
                            // The friend list is cast to a raw ArrayList for the extra, so it must
                            // be an ArrayList at runtime or a ClassCastException is thrown.
                            startActivity(new Intent(SearchFriendDetailActivity.this, UserDetailActivity.class)
                                    .putExtra("friend", friend)
                                    .putStringArrayListExtra("moments", (ArrayList) info.getFriendlist()));
                            // Finishing here means Back from UserDetailActivity returns past this
                            // lookup screen.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<FriendInfoBean>> response) {
                        Alert(response.getException().getMessage());
                    }
                });

    }

    /**
     * Sends a friend request with fixed addinfo and from strings. Success only shows a
     * confirmation alert and does not look at the response body.
     */
    private void httpAddFriend() {
        OkGo.<LzyResponse<Object>>post("http://api.chat-host.example:10001/api/friend/addFriend")
                .tag(this)
                .params("friend_id", friendId)
                .params("addinfo", "添加说明")
                .params("from", "来源")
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

    public void onAddFriend(View view) {
        httpAddFriend();
    }

    public void onTag(View view) {
        startActivityForResult(new Intent(this, TagSettingActivity.class)
                        .putExtra("friendId", friendId)
                        .putExtra("tag", userName)
                , REQUEST_CODE_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass, so a cancelled result leaves the label unchanged. The "tag" extra
        // holds the remark that TagSettingActivity just saved.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAG) {
            tags_tv.setText(data.getStringExtra("tag"));
        }
    }
}
