/*
 * Lets the user pick one group member to receive a red packet. start opens the page for a result,
 * with the group id in the GROUPID extra. httpGetMembers loads the group's members, drops the
 * current user and fills MemberAdapter. Tapping a row returns that member's id as earnid and their
 * head image as img with RESULT_OK, then closes the page.
 */
package com.next.qianyi.ui.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.GroupUserBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定红包：从群成员里选一个领取人，返回 earnid（成员 id）和 img（头像）
 */
public class SelectRedPacketFriendsActivity extends BaseActivity {

    /**
     * Request code used by start. The picked member reaches the calling activity's
     * onActivityResult under this code.
     */
    private static final int REQUEST_SELECT = 66;

    private MemberAdapter mAdapter;

    public static void start(Activity activity, String targetId) {
        activity.startActivityForResult(new Intent(activity, SelectRedPacketFriendsActivity.class)
                .putExtra("GROUPID", targetId), REQUEST_SELECT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_redpacket_friends;
    }

    @Override
    protected void initEventAndData() {
        mAdapter = new MemberAdapter();
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GroupUserBean.DataBean.ListBean item = mAdapter.getItem(position);
            // The id is sent back as a string. The result is set before finish so the caller
            // receives it.
            setResult(RESULT_OK, new Intent().putExtra("earnid", item.getUser_id() + "").putExtra("img", item.getHead_img()));
            finish();
        });
        httpGetMembers();
    }

    public class MemberAdapter extends BaseQuickAdapter<GroupUserBean.DataBean.ListBean, BaseViewHolder> {
        public MemberAdapter() {
            super(R.layout.item_select_redpacket_friend, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupUserBean.DataBean.ListBean item) {
            ImageLoader.defaultWith(SelectRedPacketFriendsActivity.this, item.getHead_img(), helper.getView(R.id.head_iv));
            helper.setText(R.id.item_nick_tv, item.getUser_name());
        }
    }

    /**
     * 群成员（去掉自己）
     */
    private void httpGetMembers() {
        OkGo.<GroupUserBean>post("http://www.im-service.example:10001/api/group/getGroupInfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", getIntent().getStringExtra("GROUPID"))
                .params("type", "2")
                .execute(new DialogCallback<GroupUserBean>(this) {
                    @Override
                    public void onSuccess(Response<GroupUserBean> response) {
                        // A non-200 code shows the server message and leaves the adapter with the
                        // empty list it was created with.
                        if (response.body().getCode() != 200) {
                            CommonUtil.toast(response.body().getMsg());
                            return;
                        }
                        List<GroupUserBean.DataBean.ListBean> list = new ArrayList<>();
                        for (GroupUserBean.DataBean.ListBean item : response.body().getData().getList()) {
                            // The current user is matched by turning the numeric id into a string
                            // and comparing it with the stored cluser_id, so the sender cannot
                            // pick themselves. If they are the only member, the list stays empty.
                            if (!(item.getUser_id() + "").equals(SharedPreferencesManager.getValue("cluser_id"))) {
                                list.add(item);
                            }
                        }
                        mAdapter.setNewData(list);
                    }

                    @Override
                    public void onError(Response<GroupUserBean> response) {
                        // Failures show the exception message and leave the page open.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }
}
