/*
 * Lets the user edit the remark for one friend, whose id and current remark arrive as "friendId"
 * and "tag" extras. The current remark is prefilled with the cursor at its end. A clear icon is
 * visible only while the box has text. Tapping the title bar's first right item posts the remark.
 * When CommonUtil.checkCode accepts the reply, the remark is returned as the "tag" extra with
 * RESULT_OK, which is the value SearchFriendDetailActivity shows.
 */
package com.next.qianyi.ui.chat;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

public class TagSettingActivity extends BaseActivity {

    private String friendId;
    private String tag;

    @BindView(R.id.tags_et)
    EditText tags_et;
    @BindView(R.id.clear_iv)
    ImageView clear_iv;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_setting;
    }

    @Override
    protected boolean onViewCreated() {
        friendId = getIntent().getStringExtra("friendId");
        tag = getIntent().getStringExtra("tag");
        // A null or empty tag leaves the box as the layout defines it.
        if (!TextUtils.isEmpty(tag)) {
            tags_et.setText(tag);
            // Puts the cursor after the last character. For a tag of "Tom" the selection index is
            // 3.
            tags_et.setSelection(tag.length());
        }
        return false;
    }

    @Override
    protected void initEventAndData() {
        // Index 0 is the first right-hand item of the title bar and acts as the save button.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpTag();
            }
        });

        tags_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the clear icon's setText(""), so the icon hides
                // itself once the box is emptied.
                if (TextUtils.isEmpty(s)) {
                    clear_iv.setVisibility(View.GONE);
                } else {
                    clear_iv.setVisibility(View.VISIBLE);
                }
            }
        });

        clear_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags_et.setText("");
            }
        });
    }

    private void httpTag() {
        // The remark is read once at tap time and captured by the callback, so the returned "tag"
        // matches what was sent even if the box changes meanwhile. An empty string is sent as is.
        String remark = tags_et.getText().toString();
        OkGo.<LzyResponse<Object>>post("http://api.chat-host.example:10001/api/friend/setFriendRemark")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("friend_id", friendId)
                .params("remark", remark)
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // If the code check fails, the activity stays open with no result set, so
                        // the caller's label is not changed.
                        if (CommonUtil.checkCode(TagSettingActivity.this, response.body().code)) {
                            Intent intent = new Intent();
                            intent.putExtra("tag", remark);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        Alert(response.getException().getMessage());
                    }
                });
    }
}
