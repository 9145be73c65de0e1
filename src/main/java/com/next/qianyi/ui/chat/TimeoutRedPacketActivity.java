/*
 * Lists red packets for the group whose id comes in the "targetId" extra, one page at a time from
 * the redpacket list endpoint. Pull-to-refresh resets page to 1 and replaces the adapter data.
 * Load-more increments page and appends. onResume starts an automatic refresh, so the list reloads
 * from page 1 each time the screen is shown. A failed request steps page back by one, never below
 * 1, so the next load-more asks for the same page again.
 */
package com.next.qianyi.ui.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.TimeoutRedPacketBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class TimeoutRedPacketActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private String targetId;
    private ReceiveAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        // Read here so targetId is set before any request, which all start later from onResume. It
        // is sent as groupid.
        targetId = getIntent().getStringExtra("targetId");
        return R.layout.activity_timeout_redpacket;
    }

    @Override
    protected int getScreenMode() {
        return -1;
    }

    @Override
    protected boolean onViewCreated() {
        // Colours the status bar red and fits the content below it. Navigation bar styling is
        // turned off.
        ImmersionBar.with(this).fitsSystemWindows(true).navigationBarEnable(false).statusBarColor(R.color.redColor).init();
        return false;
    }

    @Override
    protected void initEventAndData() {
        mAdapter = new ReceiveAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If it fails, the callback steps back,
                // so 2 becomes 3 and then returns to 2.
                page++;
                httpGetList();
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success branch replace the list instead of appending to
                // it.
                page = 1;
                httpGetList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Triggers the refresh listener, which resets page and reloads.
        refresh.autoRefresh();
    }

    /**
     * 1-based page number shared by both listeners and both callbacks. It is the only paging
     * state.
     */
    int page = 1;

    private void httpGetList() {
        OkGo.<TimeoutRedPacketBean>post("http://api.chat-host.example:10001/api/redpacket/getGroupisgetRedlist")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("groupid", targetId)
                .params("page", page)
                .execute(new DialogCallback<TimeoutRedPacketBean>(this) {
                    @Override
                    public void onSuccess(Response<TimeoutRedPacketBean> response) {
                        // Both indicators are finished whichever gesture started the request;
                        // finishing one that is not running is harmless to the other.
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        if (CommonUtil.checkCode(TimeoutRedPacketActivity.this, response.body().getCode())) {
                            // Page 1 replaces the rows and any later page is appended. For
                            // example, refresh then one load-more shows pages 1 and 2.
                            if (page == 1) {
                                mAdapter.setNewData(response.body().getData());
                            } else {
                                mAdapter.addData(response.body().getData());
                            }
                        } else {
                            // When the first page fails, 1 - 1 = 0 is lifted back to 1, so page
                            // never drops below the first page.
                            page = Math.max(1, page - 1);//这一页没取到，下次重取
                            CommonUtil.toast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<TimeoutRedPacketBean> response) {
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        page = Math.max(1, page - 1);//这一页没取到，下次重取
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /**
     * Starts with an empty list. Each row shows the user name, the time, and the money with the 元
     * unit appended.
     */
    public class ReceiveAdapter extends BaseQuickAdapter<TimeoutRedPacketBean.DataBean, BaseViewHolder> {

        public ReceiveAdapter() {
            super(R.layout.item_timeout_redpacket, new ArrayList<TimeoutRedPacketBean.DataBean>());
        }

        @Override
        protected void convert(BaseViewHolder helper, final TimeoutRedPacketBean.DataBean item) {
            helper.setText(R.id.item_nick_tv, item.getUser_name());
            helper.setText(R.id.item_time, item.getTime());
            // String concatenation, so a money value of 5.2 is shown as "5.2元".
            helper.setText(R.id.money_tv, item.getMoney() + "元");
        }
    }
}
