/*
 * Lists red packet records of one type in a RecyclerView inside a fragment. getInstance stores the
 * type in the arguments, then initEventAndData reads it, sets up the adapter and click handling,
 * and loads the list once through httpGetList. Each row opens RedPacketDetailActivity for that
 * record's redkeyid, with type 1.
 */
package com.next.qianyi.ui.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseFragment;
import com.next.qianyi.bean.RedPacketRecordBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import java.util.ArrayList;

public class ReceiveFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private ReceiveAdapter mAdapter;
    /**
     * Copied from the arguments in initData and sent as a string with each request.
     */
    private int type;
    /**
     * Page size sent with each request and given to setListData together with page, which starts
     * at 0.
     */
    private int limit = 20;
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        initData();
    }

    private void initData() {
        // Falls back to 0 when the argument is absent. getArguments must not be null, so the
        // fragment should be created through getInstance.
        type = getArguments().getInt("type", 0);
        mAdapter = new ReceiveAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A click always passes type 1, whatever this fragment's own type is.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(getActivity(), RedPacketDetailActivity.class)
                        .putExtra("packetId", mAdapter.getItem(position).getRedkeyid())
                        .putExtra("type", 1));
            }
        });

        // true marks this first load as a refresh when the result reaches setListData.
        httpGetList(true);
    }

    /**
     * Puts type in the arguments bundle, so the value is still there when Android recreates the
     * fragment.
     */
    public static ReceiveFragment getInstance(int type) {
        ReceiveFragment fragment = new ReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public class ReceiveAdapter extends BaseQuickAdapter<RedPacketRecordBean.ListBean, BaseViewHolder> {
        public ReceiveAdapter() {
            // Starts with an empty list; rows arrive through CommonUtil.setListData.
            super(R.layout.item_fragment_receive, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, RedPacketRecordBean.ListBean item) {
            helper.setText(R.id.item_nick_tv, item.getUser_name());
            helper.setText(R.id.item_time, item.getCreate_time());
            // Money gets the 元 suffix, so 5.2 shows as 5.2元.
            helper.setText(R.id.money_tv, item.getMoney() + "元");
        }
    }

    private void httpGetList(boolean isRefresh) {
        OkGo.<LzyResponse<RedPacketRecordBean>>post("http://api.hongbao.example:10001/api/redpacket/getRedRecord")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("type", type + "")
                .params("page", page)
                .params("limit", limit)
                .execute(new DialogCallback<LzyResponse<RedPacketRecordBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<RedPacketRecordBean>> response) {
                        RedPacketRecordBean data = response.body().data;
                        // data is read before the code check but is used only when checkCode
                        // passes.
                        if (CommonUtil.checkCode(getActivity(), response.body().code)) {
                            CommonUtil.setListData(mAdapter, isRefresh, data.getList(), limit, page);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<RedPacketRecordBean>> response) {
                        // Errors only show a toast; the list keeps whatever it already held.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }
}
