/*
 * Lists group-join invitations for the current user and lets them accept or decline each one.
 * initEventAndData attaches ReceiveAdapter and loads the list using the stored token. For each
 * invitation the adapter shows either the llo_nor group or a done or refused label, chosen by its
 * status. Tapping a row's button calls AgreeOrRefuse with the invitation id, and a response code
 * of 200 triggers a full reload. The screen reuses the friend-notification layout and sends the
 * same clear-notification-dot broadcast when its view is created.
 */
package com.next.qianyi.ui.contact;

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
import com.next.qianyi.bean.Bean;
import com.next.qianyi.bean.InviteBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.server.broadcast.BroadcastManager;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import java.util.ArrayList;

public class InvitGroupNotificationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private TextView mHeadRightText;
    /**
     * Only forwarded to setListData with limit; the joinList request itself carries just the
     * token.
     */
    private int page;
    private int limit = 20;
    private ReceiveAdapter mAdapter;

    @Override
    protected boolean onViewCreated() {
        BroadcastManager.getInstance(this).sendBroadcast("clear_notification_dot");
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Shares the friend-notification layout, which provides the titleBar and mRecyclerView ids
        // bound here.
        return R.layout.activity_friend_notification;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected void initEventAndData() {

        mAdapter = new ReceiveAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(InvitGroupNotificationActivity.this));

        // The initial load passes isRefresh=true.
        httpGetList(true);
    }

    /**
     * 操作同意或拒绝
     *
     * @param id   邀请记录id
     * @param type 1同意 2拒绝
     */
    private void AgreeOrRefuse(int id, int type) {
        OkGo.<Bean>post("http://api.example:10001/api/group/agreeOrrefuse")
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("invilist_id", id)
                .params("type", type)
                .execute(new DialogCallback<Bean>(this) {
                    @Override
                    public void onSuccess(Response<Bean> response) {
                        Bean bean = response.body();
                        // The server's message is toasted for every successful HTTP response,
                        // including ones whose code is not 200.
                        CommonUtil.toast(bean.msg);
                        // Only code 200 reloads the list with refresh=true, so the acted-on
                        // invitation shows its new status. Any other code leaves the rows
                        // unchanged.
                        if (bean.code == 200) {
                            httpGetList(true);
                        }
                    }

                    @Override
                    public void onError(Response<Bean> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    private void httpGetList(boolean isRefresh) {
        // Sends only the token. Page and limit are not posted, so the server decides how many
        // invitations come back.
        OkGo.<InviteBean>post("http://api.example:10001/api/group/joinList")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<InviteBean>(this) {

                    @Override
                    public void onSuccess(Response<InviteBean> response) {
                        InviteBean bean = response.body();

                        // Rows are applied only when checkCode returns true for the bean's code.
                        if (CommonUtil.checkCode(InvitGroupNotificationActivity.this, bean.getCode())) {
                            CommonUtil.setListData(mAdapter, isRefresh, bean.getData().getList(), limit, page);
                        }
                    }

                    @Override
                    public void onError(Response<InviteBean> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /*
     * 进群邀请列表适配器
     * */
    public class ReceiveAdapter extends BaseQuickAdapter<InviteBean.DataBean.ListBean, BaseViewHolder> {

        public ReceiveAdapter() {
            super(R.layout.item_invite_notification, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder holder, InviteBean.DataBean.ListBean item) {
            // Status "1" shows llo_nor, "2" shows tv_done and "3" shows tv_refused, and each
            // branch hides the other two. Any other value changes no visibility, so the row keeps
            // whatever the reused holder last showed.
            if (item.getStatus().equals("1")) {
                holder.getView(R.id.llo_nor).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_done).setVisibility(View.GONE);
                holder.getView(R.id.tv_refused).setVisibility(View.GONE);
            } else if (item.getStatus().equals("2")) {
                holder.getView(R.id.llo_nor).setVisibility(View.GONE);
                holder.getView(R.id.tv_done).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_refused).setVisibility(View.GONE);

            } else if (item.getStatus().equals("3")) {
                holder.getView(R.id.llo_nor).setVisibility(View.GONE);
                holder.getView(R.id.tv_done).setVisibility(View.GONE);
                holder.getView(R.id.tv_refused).setVisibility(View.VISIBLE);

            }
            // The first line reads inviter name + "邀请" + invitee name + "进群"; the second is
            // create_time exactly as the getter returns it.
            holder.setText(R.id.tv_text1, item.getUser_name() + "邀请" + item.getInvi_name() + "进群");
            holder.setText(R.id.tv_text2, item.getCreate_time());
            // Listeners are replaced on every bind, so a reused holder always sends the current
            // item's id.
            holder.getView(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*拒绝*/
                    AgreeOrRefuse(item.getId(), 2);
                }
            });
            holder.getView(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*同意*/
                    AgreeOrRefuse(item.getId(), 1);
                }
            });
        }
    }

}
