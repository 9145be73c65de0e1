/*
 * Hosts a web page in a WebView and turns certain console messages from that page into native
 * actions: an Alipay or WeChat payment, opening the dialer, or showing a share sheet. The URL and
 * optional title arrive as Intent extras. onViewCreated registers the WeChat API before
 * initEventAndData installs the clients and loads the page. The payment token parsed from a
 * console message is kept in the static payToken and appended to the result page loaded later,
 * either from the Alipay result handler or from the public wxResult. The back key walks WebView
 * history before closing the screen.
 */
package com.next.qianyi.ui.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.WxInfoBean;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.MyALiPayUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CommonWebViewActivity extends BaseActivity {


    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    private LinearLayout layout;
    private TextView wechat1, wechat2;

    public final static String COMMON_WEB_URL = "url";
    public final static String COMMON_WEB_TITLE = "title";
    private String url = null;
    /**
     * Static, so the last parsed token outlives this instance; before any payment message it is
     * null and concatenates into the result URL as the text null.
     */
    private static String payToken;
    private int type=0;
    private String share;
    private static final int REQUEST_CODE = 1;

    /**
     * api must exist before a page can ask for a WeChat payment, so registration happens here. On
     * API 23 and above, storage permission is requested when not yet granted, with REQUEST_CODE 1.
     */
    @Override
    protected boolean onViewCreated() {
        regToWx();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否授权 WRITE_EXTERNAL_STORAGE权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            }
        }
        return false;
    }

    @Override
    protected void initEventAndData() {

        url = getIntent().getStringExtra(COMMON_WEB_URL);
        if (getIntent().getStringExtra(COMMON_WEB_TITLE) != null) {
            titleBar.setTitle(getIntent().getStringExtra(COMMON_WEB_TITLE));
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and is shown again when a later load reports less than 100,
                // so it reappears for each new page.
                if (newProgress == 100) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (mProgressBar != null && View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.i("###下载图片--", consoleMessage.message() );
                // Branches are tested in order, so a message containing both alipay and token goes
                // to Alipay even if it also contains partnerid. For a message such as
                // alipay:ORDERtoken=abc, substring(7, indexOf("token")) gives ORDER as the order
                // string, and the text after the first token minus its first character gives abc.
                // The word token must start at index 7 or later, or substring throws.
                if(consoleMessage.message().contains("alipay") && consoleMessage.message().contains("token")){
                    String s = consoleMessage.message();
                    String substring = s.substring(7, s.indexOf("token"));
                    payToken = s.split("token")[1].substring(1);
                    Log.i("###", "token之前:"+substring );
                    // Without the Alipay client the token is still stored but no payment starts.
                    if (MyALiPayUtil.hasInstalledAlipayClient(getApplicationContext())) {
                        aliPay(substring);
                    }
                }else if(consoleMessage.message().contains("partnerid")){
                    // The whole message must be a JSON object matching WxInfoBean, because Gson
                    // throws on malformed JSON. The result-page token comes from the bean instead
                    // of the message text.
                    WxInfoBean wxInfoBean = new Gson().fromJson(consoleMessage.message(), WxInfoBean.class);
                    Log.i("###", "微信支付--"+wxInfoBean.toString() );
                    payToken=wxInfoBean.getToken();
                    wxPay(wxInfoBean);
                }else if(consoleMessage.message().startsWith("tel:")){
                    String s = consoleMessage.message();
                    // For tel:123, split("tel")[1] is :123 and substring(1) drops the colon,
                    // giving 123. ACTION_DIAL only fills in the dialer, so the user still places
                    // the call.
                    String phone = s.split("tel")[1].substring(1);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }else if(consoleMessage.message().contains("share=")){
                    String s = consoleMessage.message();
                    // split[1] is the text after the first share= up to any second one. For x
                    // share=abc it is abc. A message that ends in share= leaves no second element,
                    // since split drops trailing empty strings.
                    String[] split = s.split("share=");
                    Log.i("share--", split[1] );
                    type=3;
                    share=split[1];
                    showShareDialog();
                }
                // Returning the default result keeps normal console handling for every message,
                // matched or not.
                return super.onConsoleMessage(consoleMessage);
            }
        });
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings s = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        s.setJavaScriptEnabled(true);
        s.setBlockNetworkImage(false);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        s.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebView.getSettings().setDomStorageEnabled(true);// 设置适应Html5
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache, stored in the app's cache directory.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCacheDir);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.loadUrl(url);
    }

    /**
     * 支付宝支付业务
     */
    private void aliPay(String alipayStr) {
        // The Handler binds to the looper of the calling thread, the UI thread for WebChromeClient
        // callbacks, so loadUrl runs there even though payment runs on a worker thread. Only
        // resultStatus 9000 loads the success page; any other status loads the fail page.
        Handler mHandler = new Handler(msg -> {
            String resultStatus = ((Map<String, String>) msg.obj).get("resultStatus");
            if (resultStatus.equals("9000")) {
               mWebView.loadUrl("http://front.app.example/#/pay_success?token="+payToken);
            } else {
                mWebView.loadUrl("http://front.app.example/#/pay_fail?token="+payToken);
            }
            return true;
        });
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs on its own thread because payV2 waits until the payment ends and then
                // returns its result map.
                PayTask alipay = new PayTask(CommonWebViewActivity.this);
                Map<String, String> result = alipay.payV2(alipayStr, true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private IWXAPI api;
    /** 等微信支付结果的页面：微信回到 WXPayEntryActivity 时把结果交给它的 wxResult */
    public static WeakReference<CommonWebViewActivity> wxPaying;

    /**
     * Copies every signed field from the bean into the request unchanged. wxPaying is set before
     * sendReq so the reply can reach this instance, and the weak reference keeps a pending payment
     * from holding the activity alive. api comes from regToWx.
     */
    private void wxPay(WxInfoBean wxInfoBean) {
        PayReq request = new PayReq();
        request.appId = wxInfoBean.getAppid();
        request.partnerId = wxInfoBean.getPartnerid();
        request.prepayId = wxInfoBean.getPrepayid();
        request.packageValue = wxInfoBean.getPackageX();
        request.nonceStr = wxInfoBean.getNoncestr();
        request.timeStamp = wxInfoBean.getTimestamp();
        request.sign = wxInfoBean.getSign();
        wxPaying = new WeakReference<>(this);
        api.sendReq(request);
    }


    //微信注册
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
    }

    /**
     * errCode 0 loads the success page and any other value loads the fail page, both carrying the
     * token taken from the WeChat bean.
     */
    public void wxResult(int errCode) {
        if (errCode == 0) {
           mWebView.loadUrl("http://front.app.example/#/pay_success?token="+payToken);
        } else {
         mWebView.loadUrl("http://front.app.example/#/pay_fail?token="+payToken);
        }

    }


    private void showShareDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history. At the first page it calls finish() and still
        // passes the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
