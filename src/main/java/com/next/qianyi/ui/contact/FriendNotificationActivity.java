/*
 * Shows the current user's friend-request notifications in a list and links to the
 * group-invitation screen. initEventAndData adds a title-bar entry that opens
 * InvitGroupNotificationActivity, attaches ReceiveAdapter to the RecyclerView and requests the
 * first page. The request posts the stored token with page and limit. On success the response code
 * is checked and the returned list is passed to CommonUtil.setListData together with mAdapter.
 * Each row's button opens UserDetailActivity for that row's friend id.
 */
package com.next.qianyi.ui.contact;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.NewListBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.server.broadcast.BroadcastManager;
import com.next.qianyi.ui.chat.UserDetailActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import java.util.ArrayList;

public class FriendNotificationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private TextView mHeadRightText;
    /**
     * Page index posted with each list request, and also passed with limit to setListData when a
     * response arrives.
     */
    private int page;
    /**
     * Page size of 20 rows per request, sent to the server and given to setListData alongside the
     * results.
     */
    private int limit = 20;
    private ReceiveAdapter mAdapter;

    @Override
    protected boolean onViewCreated() {
        // 发送清除红点广播
        BroadcastManager.getInstance(this).sendBroadcast("clear_notification_dot");
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_notification;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected void initEventAndData() {
        // The listener goes on right layout 0, the first right-hand slot of the title bar, and
        // opens the group-invitation list.
        mHeadRightText = titleBar.addRightText("群聊验证");
        titleBar.getRightLayout(0).setOnClickListener(view -> startActivity(new Intent(this, InvitGroupNotificationActivity.class)));

        mAdapter = new ReceiveAdapter();
        // The adapter starts with an empty list, so the RecyclerView shows nothing until the first
        // response arrives.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(FriendNotificationActivity.this));

        // The initial load passes isRefresh=true through to setListData.
        httpGetList(true);
    }

    private void httpGetList(boolean isRefresh) {
        // Posts token, page and limit. tag(this) ties the request to this activity so OkGo can
        // cancel it by that tag.
        OkGo.<LzyResponse<NewListBean>>post("http://api.example:10001/api/friend/getAddList")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("page", page)
                .params("limit", limit)
                .execute(new DialogCallback<LzyResponse<NewListBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<NewListBean>> response) {
                        NewListBean data = response.body().data;

                        // Rows are applied only when checkCode returns true for the body's code;
                        // otherwise the adapter keeps its current rows.
                        if (CommonUtil.checkCode(FriendNotificationActivity.this, response.body().code)) {
                            CommonUtil.setListData(mAdapter, isRefresh, data.getList(), limit, page);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<NewListBean>> response) {
                        // The failed request's exception message is shown as a toast.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /*
     * 好友通知列表适配器
     * */
    public class ReceiveAdapter extends BaseQuickAdapter<NewListBean.ListBean, BaseViewHolder> {

        /**
         * Binds rows to item_friend_notification and starts from a new empty ArrayList.
         */
        public ReceiveAdapter() {
            super(R.layout.item_friend_notification, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder holder, NewListBean.ListBean item) {

            // Loads the requester's avatar into item_head_iv with the app's default ImageLoader
            // settings.
            ImageLoader.defaultWith(FriendNotificationActivity.this, item.getHead_img(), holder.getView(R.id.item_head_iv));
            // An istwoway value of "1" gives a green "通过" button with white text; any other value
            // gives a "查看" button with grey text. Both branches set the text, background and
            // colour, so a reused row never keeps the other state's look.
            if (item.getIstwoway().equals("1")) {
                holder.setText(R.id.item_show_tv, "通过");
                holder.getView(R.id.item_show_tv).setBackgroundResource(R.drawable.shape_green_5);
                ((TextView) holder.getView(R.id.item_show_tv)).setTextColor(Color.WHITE);
            } else {
                holder.setText(R.id.item_show_tv, "查看");
                holder.getView(R.id.item_show_tv).setBackgroundResource(R.drawable.shape_friend_notification);
                ((TextView) holder.getView(R.id.item_show_tv)).setTextColor(Color.parseColor("#7F7F7F"));
            }
            holder.setText(R.id.item_nick_tv, item.getUser_name());
            // Only the status button reacts to taps, not the whole row. The friend id is turned
            // into a String by concatenation and is sent with type 1 as the "friendId" and "type"
            // extras.
            holder.getView(R.id.item_show_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(FriendNotificationActivity.this, UserDetailActivity.class)
                            .putExtra("friendId", "" + item.getFriend_id())
                            .putExtra("type", 1));
                }
            });
        }
    }

}
