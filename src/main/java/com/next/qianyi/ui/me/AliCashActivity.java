/*
 * Runs a cash-withdrawal form. On start it refills the name and account fields from values saved
 * by the last successful withdrawal, and it fetches the current balance into moneyTv. The
 * onAliCash handler first asks the server to check the transaction: code 200 opens a
 * PopEnterPassword sheet, whose completed password drives httpWithDraw, while code 103 opens
 * CheckPwdActivity instead. A successful withdrawal saves the name and account for next time,
 * shows a notice and finishes the screen.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.BalanceBean;
import com.next.qianyi.bean.CheckTransactionBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.pay.PopEnterPassword;

/**
 * 提现
 */

public class AliCashActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.name_tv)
    EditText nameTv;
    @BindView(R.id.ali_acount_et)
    EditText aliAcountEt;
    @BindView(R.id.money_et)
    EditText moneyEt;
    @BindView(R.id.money_tv)
    TextView moneyTv;
    @BindView(R.id.upload_iv)
    ImageView uploadIv;
    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        String cluser_aliname = SharedPreferencesManager.getValue("cluser_aliname");
        // The account is restored only when a saved name exists; both values are written together
        // after a successful withdrawal, so they normally come back as a pair.
        if (cluser_aliname != null && !TextUtils.isEmpty(cluser_aliname)) {
            nameTv.setText(cluser_aliname);
            String cluser_aliaccount = SharedPreferencesManager.getValue("cluser_aliaccount");
            aliAcountEt.setText(cluser_aliaccount);
        }
        // The balance request runs on each start; its result is only displayed and is not passed
        // to the withdrawal check.
        httpGetMyMoney();
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires; it
     * only starts the pre-withdrawal check.
     */
    public void onAliCash(View view) {
        httpCheckTransaction();
    }

    //获取数据
    private void httpGetMyMoney() {
        PostRequest<LzyResponse<BalanceBean>> post = OkGo.<LzyResponse<BalanceBean>>post("http://www.pay-service.example:10001/api/member/getMyMoney")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"));
        post.execute(new DialogCallback<LzyResponse<BalanceBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<BalanceBean>> response) {
                BalanceBean data = response.body().data;
                if (CommonUtil.checkCode(AliCashActivity.this, response.body().code)) {
                    if (response.body().code == 200) { // 请求成功
                        // The balance text is shown exactly as the server returns it, with no
                        // formatting.
                        moneyTv.setText(data.getMoney());
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<BalanceBean>> response) {
                CommonUtil.toast(response.getException().getMessage());
            }
        });
    }


    /**
     * 申请提现前检测
     */
    private void httpCheckTransaction() {
        PostRequest<LzyResponse<CheckTransactionBean>> post = OkGo.<LzyResponse<CheckTransactionBean>>post("http://www.pay-service.example:10001/api/redpacket/checktransaction")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"));

        post.execute(new DialogCallback<LzyResponse<CheckTransactionBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<CheckTransactionBean>> response) {
                CheckTransactionBean data = response.body().data;
                if (CommonUtil.checkCode(AliCashActivity.this, response.body().code)) {
                    if (response.body().code == 200) { // 请求成功
                        // The sheet receives the amount typed in moneyEt and the money figure
                        // returned by the check, and calls back with the entered password; nothing
                        // is submitted until that callback fires.
                        new PopEnterPassword(AliCashActivity.this, moneyEt.getText().toString(), data.getMoney(), new PopEnterPassword.OnCompleteListener() {
                            @Override
                            public void onCompleteEvent(String password) {
                                httpWithDraw(password);

                            }
                        }).showAtLocation(AliCashActivity.this.findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


                    } else if (response.body().code == 103) {
                        // Code 103 opens CheckPwdActivity in place of the password sheet, and no
                        // withdrawal is attempted.
                        startActivity(new Intent(AliCashActivity.this, CheckPwdActivity.class));
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<CheckTransactionBean>> response) {
                CommonUtil.toast(response.getException().getMessage());
            }
        });
    }

    /**
     * 申请提现
     */
    private void httpWithDraw(String transaction) { //transaction 提现密码
        // Sends the account, name and amount as typed, plus the password hashed by
        // CommonUtil.md5EnCode, as a multipart form.
        PostRequest<LzyResponse<Object>> post = OkGo.<LzyResponse<Object>>post("http://www.pay-service.example:10001/api/member/getMoney")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("zfb_accounts", aliAcountEt.getText().toString())
                .params("zfb_name", nameTv.getText().toString())
                .params("money", moneyEt.getText().toString())
                .params("transaction", CommonUtil.md5EnCode(transaction)).isMultipart(true);
        post.execute(new DialogCallback<LzyResponse<Object>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (CommonUtil.checkCode(AliCashActivity.this, response.body().code)) {
                    if (response.body().code == 200) { // 请求成功
                        // Saving only after a 200 reply is what lets initEventAndData prefill
                        // these two fields on the next visit.
                        SharedPreferencesManager.setValue("cluser_aliaccount", aliAcountEt.getText().toString());
                        SharedPreferencesManager.setValue("cluser_aliname", nameTv.getText().toString());

                        Alert("提现申请已提交");
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                CommonUtil.toast(response.getException().getMessage());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ali_cash;
    }

}
