/*
 * Shows one finance record. onViewCreated reads the record id from the intent; initEventAndData
 * posts it with the stored token. When CommonUtil.checkCode accepts the response code, setData
 * fills six text views. Request failures show the exception message as a toast.
 */
package com.next.qianyi.ui.me;

import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.TransactionDetailBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

public class TransactionDetailActivity extends BaseActivity {

    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.type_tv)
    TextView type_tv;
    @BindView(R.id.date_tv)
    TextView date_tv;
    @BindView(R.id.order_num_tv)
    TextView order_num_tv;
    @BindView(R.id.rest_tv)
    TextView rest_tv;
    @BindView(R.id.tags_tv)
    TextView tags_tv;
    private String financeId;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_detail;
    }

    @Override
    protected boolean onViewCreated() {
        // The id arrives under the extra key "friendId"; if the caller did not put it, financeId
        // stays null and is sent as finance_id anyway.
        financeId = getIntent().getStringExtra("friendId");
        return false;
    }

    @Override
    protected void initEventAndData() {
        httpTransaction();
    }

    private void httpTransaction() {
        String url = "http://app-api.example:10001/api/finance/getFinanceDetail";
        OkGo.<LzyResponse<TransactionDetailBean>>post(url)
                .tag(this)
                .params("finance_id", financeId)
                .params("token",SharedPreferencesManager.getValue("cltoken"))
                .execute(new DialogCallback<LzyResponse<TransactionDetailBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<TransactionDetailBean>> response) {
                        // The bean is taken before the code check but is passed to setData only
                        // when checkCode accepts the code.
                        TransactionDetailBean bean=response.body().data;
                        if (CommonUtil.checkCode(TransactionDetailActivity.this,response.body().code)) {
                            setData(bean);
                        }
                    }
                    @Override
                    public void onError(Response<LzyResponse<TransactionDetailBean>> response) {
                        // Only the exception message is shown, and the text views keep whatever
                        // the layout set.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /**
     * 设置数据
     */
    private void setData(TransactionDetailBean bean){
        money_tv.setText(bean.getMoney());
        // Type 1 shows 收入 (income); every other value, including unknown ones, shows 支出 (expense).
        if (bean.getType()==1){
            type_tv.setText("收入");
        }else {
            type_tv.setText("支出");
        }
        date_tv.setText(bean.getCreate_time());
        order_num_tv.setText(bean.getOrderno());
        rest_tv.setText(bean.getLastmoney());
        // The last view shows the counterpart name from getToname.
        tags_tv.setText(bean.getToname());
    }

}
