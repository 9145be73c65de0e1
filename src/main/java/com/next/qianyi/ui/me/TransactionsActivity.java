/*
 * Shows the signed-in user's finance records as a paged list and opens a detail screen when a row
 * is tapped. initEventAndData connects ReceiveAdapter to the RecyclerView, registers the click and
 * load-more listeners, then fetches the first page. Each load-more raises the shared page counter
 * before calling httpGetList again. httpGetList posts page, limit and the stored token, and when
 * the response code passes it hands the rows to CommonUtil.setListDatas along with the refresh
 * flag and paging values.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.TransactionBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import java.util.ArrayList;

public class TransactionsActivity extends BaseActivity {

    private ReceiveAdapter mAdapter;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Zero-based page index sent with every request; it starts at 0 for the first load and is only
     * ever incremented.
     */
    private int page = 0;
    /**
     * Page size sent to the server and also passed to setListDatas with each result.
     */
    private int limit = 20;

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        mAdapter = new ReceiveAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives the tapped record's id under the key "friendId".
                startActivity(new Intent(TransactionsActivity.this, TransactionDetailActivity.class)
                        .putExtra("friendId", mAdapter.getItem(position).getId()));
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request, so the first load-more asks for page 1 after the
                // initial page 0.
                page++;
                httpGetList(false);
            }
        });
        // true marks the initial load as a refresh; load-more calls pass false.
        httpGetList(true);
    }

    private void httpGetList(boolean isRefresh) {
        // tag(this) groups the request under this activity so OkGo can cancel it by tag.
        OkGo.<LzyResponse<TransactionBean>>post("http://www.app-host.example:10001/api/finance/getFinanceList")
                .tag(this)
                .params("page", page)
                .params("limit", limit)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<TransactionBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<TransactionBean>> response) {
                        TransactionBean data = response.body().data;
                        // Rows are applied only when checkCode accepts the response code; data is
                        // read before that check.
                        if (CommonUtil.checkCode(TransactionsActivity.this, response.body().code)) {
                            // The value from getPage() is what setListDatas receives as the total.
                            int total = data.getPage();
                            CommonUtil.setListDatas(mAdapter, isRefresh, data.getList(), limit, page, total);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<TransactionBean>> response) {
                        // Network or parse failures appear only as a toast of the exception
                        // message.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transactions;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    /**
     * Binds each TransactionBean.ListBean to an item_transaction row: signed amount, the toname
     * text and the creation time.
     */
    public class ReceiveAdapter extends BaseQuickAdapter<TransactionBean.ListBean, BaseViewHolder> {

        public ReceiveAdapter() {
            super(R.layout.item_transaction,new ArrayList<TransactionBean.ListBean>());
        }

        @Override
        protected void convert(BaseViewHolder helper, TransactionBean.ListBean item) {
            // Type 1 gets a plus sign and every other type a minus, so money 50 shows "+50" for
            // type 1 and "-50" for type 2.
            if (item.getType()==1){
                helper.setText(R.id.money_tv,"+"+item.getMoney());
            }else {
                helper.setText(R.id.money_tv,"-"+item.getMoney());
            }
            helper.setText(R.id.item_tip_tv,item.getToname());
            helper.setText(R.id.item_time,item.getCreate_time());

        }
    }
}
