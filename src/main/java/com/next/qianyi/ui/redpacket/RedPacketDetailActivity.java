/*
 * Shows one red packet's details: the user who sent it, its description and keyword, the usermoney
 * amount and every taker in a list. onViewCreated reads the intent extras and, when a messageID is
 * given, tags that chat message as taken and reposts it on the Rong event bus. initEventAndData
 * then sets up the title bar action and the list and calls httpGetList, which fills the header
 * views and the adapter from one response.
 */
package com.next.qianyi.ui.redpacket;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.RedPacketDetailBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.util.StringUtils;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

public class RedPacketDetailActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.head_iv)
    ImageView head_iv;
    //xxx发出的红包
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.content_tv)
    TextView content_tv;
    //恭喜发财，大吉大利
    @BindView(R.id.info_tv)
    TextView info_tv;
    private ReceiveAdapter mAdapter;
    private String packetId;
    /**
     * Read from the type extra, 0 when absent.
     */
    private int type;
    private String messageID;
    private String money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_private_detail;
    }

    @Override
    protected int getScreenMode() {
        return -1;
    }

    @Override
    protected boolean onViewCreated() {
        packetId = getIntent().getStringExtra("packetId");
        messageID = getIntent().getStringExtra("messageID");
        money = getIntent().getStringExtra("money");
        // An empty messageID skips both Rong calls, since parseInt would fail on it. Any non-empty
        // id gets the extra written again and the message reposted, even on arrival from the grab
        // flow.
        if (!StringUtils.isEmpty(messageID)) {
            RongIMClient.getInstance().setMessageExtra(Integer.parseInt(messageID), "已被领取", new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    RongIMClient.getInstance().getMessage(Integer.parseInt(messageID), new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            RongContext.getInstance().getEventBus().post(message);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }
        type = getIntent().getIntExtra("type", 0);
        // tv_money is made visible here; its text is set later by httpGetList.
        tv_money.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    protected void initEventAndData() {
        // Right action 0 of the title bar opens RedPacketRecordActivity.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RedPacketDetailActivity.this, RedPacketRecordActivity.class));
            }
        });

        mAdapter = new ReceiveAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Turns off nested scrolling for the list, so its scrolling is not coordinated with a
        // nested-scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        httpGetList();
    }

    public class ReceiveAdapter extends BaseQuickAdapter<RedPacketDetailBean.ListBean, BaseViewHolder> {
        public ReceiveAdapter() {
            super(R.layout.item_redpacket_detail, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, RedPacketDetailBean.ListBean item) {
            // Each row shows avatar, name, time and the amount, which has no unit suffix here.
            ImageLoader.defaultWith(RedPacketDetailActivity.this, item.getHead_img(), helper.getView(R.id.head_iv));
            helper.setText(R.id.item_nick_tv, item.getUser_name());
            helper.setText(R.id.item_time, item.getCreate_time());
            helper.setText(R.id.money_tv, item.getMoney() + "");
            // zuijia equal to "1" shows shouqi_tv and any other value hides it. Both branches are
            // needed because row views are recycled. getZuijia must not return null.
            if (item.getZuijia().equals("1")) {
                helper.getView(R.id.shouqi_tv).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.shouqi_tv).setVisibility(View.GONE);
            }
        }
    }

    private void httpGetList() {
        OkGo.<LzyResponse<RedPacketDetailBean>>post("http://api.hongbao.example:10001/api/redpacket/getRedpacketList")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("redpacket_id", packetId)
                .execute(new DialogCallback<LzyResponse<RedPacketDetailBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<RedPacketDetailBean>> response) {
                        RedPacketDetailBean data = response.body().data;
                        if (CommonUtil.checkCode(RedPacketDetailActivity.this, response.body().code)) {
                            // setNewData replaces the whole list in one go; this screen has no
                            // paging.
                            mAdapter.setNewData(data.getList());
                            info_tv.setText(data.getDesc());
                            // A non-empty usermoney gets the 元 suffix, so "1.5" shows as 1.5元; an
                            // empty value clears the text.
                            if (!StringUtils.isEmpty(data.getUsermoney())) {
                                tv_money.setText(data.getUsermoney() + "元");
                            } else {
                                tv_money.setText("");
                            }

                            // The header shows data.getUser's avatar with rounded corners and that
                            // user's name.
                            ImageLoader.cornerWith(RedPacketDetailActivity.this,data.getUser().getHead_img(),head_iv);
                            nick_tv.setText(data.getUser().getUser_name());
                            content_tv.setText( data.getKeyword());

                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<RedPacketDetailBean>> response) {
                        // Errors only show a toast, and the header and list stay as they were.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

}
