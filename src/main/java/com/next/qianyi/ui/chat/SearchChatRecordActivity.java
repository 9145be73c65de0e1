/*
 * Searches the messages of one conversation as the user types. Each text change calls search with
 * the trimmed text. An empty keyword clears the list; otherwise RongIMClient is asked for up to
 * MAX_RESULTS matches, which are handed to RecordAdapter. Each row shows the sender's name, the
 * send time and the message text.
 */
package com.next.qianyi.ui.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查找聊天记录：边输入边在本会话（conversationType 为空时按群聊）的文字消息里找含有这些字的
 */
public class SearchChatRecordActivity extends BaseActivity {

    /**
     * Upper limit passed to searchMessages on every query; only this one batch is requested.
     */
    private static final int MAX_RESULTS = 100;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private TextView emptyTv;
    private RecordAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_chat_record;
    }

    @Override
    protected void initEventAndData() {
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        if (conversationType == null) {
            conversationType = Conversation.ConversationType.GROUP;
        }
        targetId = getIntent().getStringExtra("targetId");
        emptyTv = findViewById(R.id.empty_tv);
        mAdapter = new RecordAdapter();
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        ((EditText) findViewById(R.id.search_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, a box holding only spaces counts as an empty keyword and
                // clears the list instead of searching.
                search(s.toString().trim());
            }
        });
    }

    private void search(final String keyword) {
        // An empty keyword also hides the no-results text, so a cleared box shows neither results
        // nor the empty message.
        if (keyword.isEmpty()) {
            emptyTv.setVisibility(View.GONE);
            mAdapter.setNewData(new ArrayList<Message>());
            return;
        }
        // Each keystroke starts its own asynchronous search, and each success callback replaces
        // the whole list with its own result.
        RongIMClient.getInstance().searchMessages(conversationType, targetId, keyword, MAX_RESULTS, 0,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        emptyTv.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.setNewData(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // A failed search shows the empty text but leaves the current list data as
                        // it was.
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                });
    }

    public class RecordAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

        public RecordAdapter() {
            super(R.layout.item_search_chat_record, new ArrayList<Message>());
        }

        @Override
        protected void convert(BaseViewHolder helper, Message item) {
            // When no UserInfo is returned, the row falls back to showing the raw sender id.
            UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(item.getSenderUserId());
            helper.setText(R.id.item_nick_tv, sender == null ? item.getSenderUserId() : sender.getName());
            // The send time is in epoch milliseconds and is formatted as year-month-day
            // hour:minute in the device's default time zone.
            helper.setText(R.id.item_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getSentTime())));
            helper.setText(R.id.item_content_tv, ((TextMessage) item.getContent()).getContent());
        }
    }
}
