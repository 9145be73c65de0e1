/*
 * Top-up screen that takes an amount, typed or copied from one of six preset check boxes, and pays
 * it through WeChat or Alipay according to type, which onPayWX and onPayAli set and which starts
 * as WeChat. For WeChat, onTopUp posts the amount, wxPay copies the returned prepay data into a
 * PayReq, and toPay hands it to the API registered in initEventAndData. For Alipay, pay posts the
 * amount for an order string, payV2 runs the Alipay SDK on a worker thread, and mHandler gets the
 * result back on the main thread to show an alert. The sure button is disabled only during the
 * WeChat request.
 */
package com.next.qianyi.ui.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.PayBean;
import com.next.qianyi.bean.WxPayResult;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.pay.PayResult;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.SharedPreferencesManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class TopupActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.wx_icon)
    ImageView wx_icon;
    @BindView(R.id.ali_icon)
    ImageView ali_icon;
    @BindView(R.id.ali_ll)
    LinearLayout aliLl;
    @BindView(R.id.wx_ll)
    LinearLayout wxLl;
    @BindView(R.id.gl)
    GridLayout gl;
    @BindViews({R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4, R.id.cb5, R.id.cb6})
    CheckBox[] cbes;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(R.id.input_money)
    EditText input_money;

    private String price = "";

    public static final String RSA_PRIVATE = "";//私钥

    /**
     * Tags the Message sent from the pay thread so handleMessage can recognise the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;
    private static final String path = "member/alyrecharge";
    private static final String wx_path = "pay/wxpay";
    /**
     * onTopUp checks only for 1, so any other value takes the Alipay path.
     */
    private int type = 1; //1微信 2 支付宝


    public static final String APPID = "YOUR_ALIPAY_APP_ID";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_up;
    }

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
        // The WeChat API must be registered with Constants.APP_ID before toPay calls sendReq;
        // initView then attaches this activity as listener to the preset boxes.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Constants.APP_ID);
        initView();
    }



    private void initView() {
        // The bound 6 matches the six ids in @BindViews; changing the number of boxes means
        // changing both.
        for (int i = 0; i < 6; i++) {
            cbes[i].setOnCheckedChangeListener(this);
        }
    }

    public void onTopUp(View view) {
        // Only empty text is rejected; the amount is sent as typed, so format and range checks are
        // left to the server.
        if (input_money.getText().toString().equals("")) {
            CommonUtil.toast("请输入充值金额");
        } else {
            if (type == 1) {
                // Disabling sure blocks a second WeChat request while this one runs; a non-200
                // code, a network error, an exception in wxPay or the end of toPay each turn it
                // back on.
                sure.setEnabled(false);
                OkGo.<WxPayResult>post("http://app-api.example:10001/api/pay/wxpay")
                        .tag(this)
                        .params("token", SharedPreferencesManager.getValue("cltoken"))
                        .params("price", input_money.getText().toString())
                        .execute(new DialogCallback<WxPayResult>(this) {

                            @Override
                            public void onSuccess(Response<WxPayResult> response) {
                                // Both checkCode and an exact 200 must pass before the prepay data
                                // is used.
                                if (CommonUtil.checkCode(TopupActivity.this, response.body().getCode())
                                        && response.body().getCode() == 200) {
                                    wxPay(response.body().getData());
                                } else {
                                    sure.setEnabled(true);
                                }
                            }

                            @Override
                            public void onError(Response<WxPayResult> response) {
                                super.onError(response);
                                sure.setEnabled(true);
                            }
                        });
            } else {
                pay();
            }
        }


    }
    /**
     * Held in a field so toPay can send the request that wxPay filled.
     */
    PayReq req;

    /**
     * 微信支付
     */
    public void wxPay(WxPayResult.DataBean wxBean) {
        try {
            // Everything except appId, packageValue and extData comes from the server's prepay
            // data, including the signature; the timestamp becomes a String because PayReq stores
            // strings.
            req = new PayReq();
            req.appId = Constants.APP_ID;
            req.partnerId = wxBean.getPartnerid();
            req.prepayId = wxBean.getPrepayid();
            req.nonceStr = wxBean.getNoncestr();
            req.timeStamp = String.valueOf(wxBean.getTimestamp());
            req.packageValue = "Sign=WXPay";
            req.sign = wxBean.getPaySign();
            req.extData = "app data";

            toPay();

        } catch (Exception e) {
            // Any exception while filling the request, such as a null wxBean, is logged and
            // toasted, and the button is re-enabled so the user can retry.
            Log.e("PAY_GET", "异常：" + e.getMessage());
            sure.setEnabled(true);
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void toPay() {
        // sendReq only hands the request to the WeChat app; the button is re-enabled right after,
        // and the payment outcome does not come back through this method.
        api.sendReq(req);

        sure.setEnabled(true);
    }

    private void pay() {
        OkGo.<LzyResponse<PayBean.DataBean>>post("http://app-api.example:10001/api/member/alyrecharge")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("money", input_money.getText().toString())
                .execute(new DialogCallback<LzyResponse<PayBean.DataBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<PayBean.DataBean>> response) {
                        // data is read before the code check, but only code 200 starts payV2,
                        // using payurl as the order string; other codes do nothing here.
                        PayBean.DataBean dataBean = response.body().data;
                        if (response.body().code == 200) {
                            payV2(dataBean.getPayurl());
                        }
                    }
                });
    }

    public void payV2(String orderInfo) {


        // PayTask.payV2 blocks until the user finishes in the Alipay flow, so it runs on a new
        // thread, and the result map goes back through mHandler because views may only be touched
        // on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(TopupActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created without a Looper during field initialisation, so it is tied to the thread that
     * constructs the activity, the main thread, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showAlert(TopupActivity.this, getString(R.string.pay_success));
                        finish();
                    } else {
                        showAlert(TopupActivity.this, getString(R.string.pay_failed));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    public void onPayWX(View view) {
        // INVISIBLE, not GONE, hides the other mark while keeping its space, so the rows do not
        // shift when switching.
        wx_icon.setVisibility(View.VISIBLE);
        ali_icon.setVisibility(View.INVISIBLE);
        type = 1;
    }

    public void onPayAli(View view) {
        wx_icon.setVisibility(View.INVISIBLE);
        ali_icon.setVisibility(View.VISIBLE);
        type = 2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The checked box's label minus "元" becomes the amount, for example "100元" gives
            // "100"; unchecking the others calls this listener with false, which does nothing, so
            // it does not recurse and leaves one box checked.
            input_money.setText(buttonView.getText().toString().replace("元", ""));
            for (int i = 0; i < 6; i++) {
                if (cbes[i] != buttonView)
                    cbes[i].setChecked(false);
            }
        }
    }


    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * Shows a dialog whose only button just closes it; onDismiss may be null, which the
     * one-argument overload passes.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    private static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }
}
