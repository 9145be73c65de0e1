/*
 * Chat screen opened from a Rong IM conversation Uri. It reads the conversation type and target id
 * from the Uri, sets the title bar, and hosts MyConversationFragment. The title bar's right button
 * opens group details for a group chat or chat settings otherwise, and either screen returning
 * RESULT_OK closes the chat.
 */
package com.next.qianyi.ui.chat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;

import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 会话界面：rong://<包名>/conversation/<类型>?targetId=..&title=.. 打开，放 MyConversationFragment；
 * 标题栏右边进入聊天设置（私聊）或群详情（群聊）
 */
public class ConversationActivity extends BaseActivity {
    /**
     * One request code is shared by both settings screens, since either result is handled the same
     * way.
     */
    private static final int REQUEST_SETTING = 1;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initEventAndData() {
        Uri uri = getIntent().getData();
        // The last path segment, such as private or group, is upper-cased to match the enum name.
        // Locale.ROOT keeps locales such as Turkish, where i upper-cases differently, from
        // producing a wrong name. An unknown segment makes valueOf throw IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        EasyTitleBar titleBar = findViewById(R.id.titleBar);
        String title = uri.getQueryParameter("title");
        // Only the cache that matches the type is read. If that cache has no entry, the title
        // stays empty.
        if (TextUtils.isEmpty(title)) {
            //没有标题时用缓存里的群名或用户名
            Group group = conversationType == Conversation.ConversationType.GROUP ? RongContext.getInstance().getGroupInfoFromCache(targetId) : null;
            UserInfo user = conversationType == Conversation.ConversationType.GROUP ? null : RongContext.getInstance().getUserInfoFromCache(targetId);
            title = group != null ? group.getName() : user != null ? user.getName() : "";
        }
        titleBar.setTitle(title);
        titleBar.getRightLayout(0).setOnClickListener(v -> {
            if (conversationType == Conversation.ConversationType.GROUP) {
                startActivityForResult(new Intent(this, GroupDetailActivity.class).putExtra("TargetId", targetId)
                        .putExtra("conversationType", conversationType), REQUEST_SETTING);
            } else {
                startActivityForResult(new Intent(this, ConversationSettingActivity.class).putExtra("TargetId", targetId), REQUEST_SETTING);
            }
        });
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding one only when none is present avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.conversation) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.conversation, new MyConversationFragment()).commit();
        }
    }

    /** 删除了好友或退出了群，会话已不在，关闭聊天 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {
            finish();
        }
    }
}
