/*
 * Searches for users and groups. Pressing the keyboard's search action posts the typed text to the
 * findFriend endpoint. The result list replaces the adapter's data. Tapping a row of type "0"
 * opens the user detail screen with that id as "friendId". Tapping a row of type "1" opens a group
 * conversation named after the row and closes this screen. Rows of any other type do nothing.
 */
package com.next.qianyi.ui.contact;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.SearchFriendBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.chat.UserDetailActivity;
import com.next.qianyi.util.SharedPreferencesManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * 搜索好友
 */
public class SearchFriendActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ReceiveAdapter mAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initEventAndData() {
       initData();
    }

    /**
     * Closes the search screen.
     */
    public void onCancel(View view){
        finish();
    }

    private void initData(){
        mAdapter = new ReceiveAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are routed only by the type string "0" or "1".
                if (mAdapter.getItem(position).getType().equals("0")){
                    // 用户
                    startActivity(new Intent(SearchFriendActivity.this, UserDetailActivity.class).putExtra("friendId",mAdapter.getItem(position).getId()+""));
                }else if (mAdapter.getItem(position).getType().equals("1")){
                    // 群组
                    RongIM.getInstance().startConversation(SearchFriendActivity.this, Conversation.ConversationType.GROUP,mAdapter.getItem(position).getId()+"", mAdapter.getItem(position).getUser_name());
                    // Finishing here means back from the group conversation skips this search
                    // screen.
                    finish();
                }
            }
        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request; returning true consumes it, and other
                // actions are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    httpSearch();
                    return true;
                }
                return false;
            }
        });
    }
    @BindView(R.id.search_et)
    EditText search_et;
    private void httpSearch(){
        // The raw text is sent, including an empty string, with the stored token.
        OkGo.<LzyResponse<SearchFriendBean>>post("http://www.app-host.example:10001/api/friend/findFriend").tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("search", search_et.getText().toString())
                .execute(new DialogCallback<LzyResponse<SearchFriendBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<SearchFriendBean>> response) {
                        SearchFriendBean body = response.body().data;
                        // setNewData replaces any previous results instead of appending.
                        mAdapter.setNewData(body.getList());

                    }

                    @Override
                    public void onError(Response<LzyResponse<SearchFriendBean>> response) {
                        // Failures show the exception message in an alert rather than the parent
                        // callback's handling.
                        Alert(response.getException().getMessage());
                    }
                });
    }
    public class ReceiveAdapter extends BaseQuickAdapter<SearchFriendBean.ListBean,BaseViewHolder>{

        public ReceiveAdapter() {
            // Starts empty, so nothing is listed until the first search returns.
            super(R.layout.item_search_friend,new ArrayList<SearchFriendBean.ListBean>());
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchFriendBean.ListBean item) {
            helper.setText(R.id.item_nick_tv,item.getUser_name());
            // The avatar is loaded through the app's ImageLoader helper into the row's head image
            // view.
            ImageLoader.defaultWith(SearchFriendActivity.this, item.getHead_img(), (ImageView) helper.getView(R.id.item_head_iv));
        }
    }
}
