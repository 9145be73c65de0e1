/*
 * Receives the WeChat SDK's callback intent and forwards a payment response's error code to the
 * page that started the payment, if that page is still available. It then closes itself. Intents
 * that arrive while it is open are routed the same way through onNewIntent.
 */
package com.next.qianyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.next.qianyi.ui.me.CommonWebViewActivity;
import com.next.qianyi.util.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信支付完成后由微信 SDK 打开，把结果交给发起支付的页面后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // If the SDK does not recognise the intent, no response will follow, so the screen closes
        // at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls return the latest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        CommonWebViewActivity page = CommonWebViewActivity.wxPaying == null ? null : CommonWebViewActivity.wxPaying.get();
        // Other response types are ignored, but the screen finishes after every response.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && page != null) {
            page.wxResult(resp.errCode);
        }
        finish();
    }
}
