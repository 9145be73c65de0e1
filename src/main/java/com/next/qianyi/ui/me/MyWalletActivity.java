/*
 * Wallet screen that shows the balance and opens the top-up, withdrawal, transaction and
 * payment-password screens. The balance is fetched in onResume, so it reloads whenever the user
 * comes back from any of those screens. onViewCreated only wires listeners. Both password links
 * read "clissetpay" when clicked: "0" leads to creating a password, and any other value goes
 * through CheckPwdActivity first.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.BalanceBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.tv_change)
    TextView tv_change;
    @BindView(R.id.tv_forgetPwd)
    TextView tv_forgetPwd;

    @Override
    protected boolean onViewCreated() {
        // The first right-hand title button opens the transaction list.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyWalletActivity.this, TransactionsActivity.class));
            }
        });

        tv_change.setOnClickListener(view -> {
            // Read on every click, so a password set in another screen takes effect without
            // reopening this one.
            if (SharedPreferencesManager.getValue("clissetpay").equals("0")){
                //没有设置过支付密码
                startActivity(new Intent(this,SetNewPwdActivity.class));
            }else{
                //设置过
                startActivity(new Intent(this,CheckPwdActivity.class));
            }
        });


        tv_forgetPwd.setOnClickListener(view -> {
            // Unlike tv_change, the no-password case here opens PayPasswordActivity rather than
            // SetNewPwdActivity.
            if (SharedPreferencesManager.getValue("clissetpay").equals("0")){
                //没有设置过支付密码
                startActivity(new Intent(this,PayPasswordActivity.class));
            }else{
                //设置过
                startActivity(new Intent(this,CheckPwdActivity.class));
            }
        });
        return false;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    /**
     * Takes a View to match the click-handler signature, and only opens the next screen.
     */
    public void onTopUp(View view){
        //充值
        startActivity(new Intent(this, TopupActivity.class));
    }
    public void onWithDraw(View view){
        //提现
        startActivity(new Intent(this, WithDrawActivity.class));
    }

    /**
     * A second withdrawal path that opens AliCashActivity instead of WithDrawActivity.
     */
    public void onWithDrawAli(View view){
        startActivity(new Intent(this, AliCashActivity.class));
    }

    /**
     * Posts only the token and, on code 200, writes the balance into money_tv.
     */
    private void httpGetMyMoney(){
        PostRequest<LzyResponse<BalanceBean>> request = OkGo.<LzyResponse<BalanceBean>>post("http://api.service.example:10001/api/member/getMyMoney")
                .tag(this)
                .params("token",SharedPreferencesManager.getValue("cltoken"));

        request.execute(new DialogCallback<LzyResponse<BalanceBean>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<BalanceBean>> response) {
                // data is read before the code check, but it is only dereferenced after checkCode
                // passes and the code is exactly 200.
                BalanceBean data = response.body().data;
                if (CommonUtil.checkCode(MyWalletActivity.this,response.body().code)){
                    if (response.body().code==200){
                        money_tv.setText(data.getMoney());
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<BalanceBean>> response) {
                // On failure the last shown balance stays and only the exception message appears.
                CommonUtil.toast( response.getException().getMessage());
            }
        });
    }

    /**
     * Runs on the first show and on every return, so the balance reflects top-ups or withdrawals
     * made in the screens this one opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpGetMyMoney();
    }
}
