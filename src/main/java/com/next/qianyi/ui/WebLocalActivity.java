/*
 * Opens the URL passed in the "url" extra inside a WebView, with a "title" extra carried
 * alongside. start() packs both extras and launches the screen. onViewCreated reads the extras
 * into fields, onCreate binds the WebView through ButterKnife, and initEventAndData configures and
 * loads it. initWebView needs both the bound view and mLocalUrl, so it depends on both steps
 * having run first.
 */
package com.next.qianyi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;

public class WebLocalActivity extends BaseActivity {

    /**
     * Bound by id R.id.titleBar; the view with that id in the layout must be a WebView, or the
     * binding's type check fails.
     */
    @BindView(R.id.titleBar)
    WebView webView;
    private String mTitle;
    private String mLocalUrl;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_local;
    }

    @Override
    protected boolean onViewCreated() {
        mLocalUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        if (mLocalUrl != null) {
            if (mTitle == null) {
            }
        }
        return false;
    }

    @Override
    protected void initEventAndData() {
        initWebView();
    }

    /**
     * Called with a non-Activity context, this launch needs FLAG_ACTIVITY_NEW_TASK, which is not
     * added here.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebLocalActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript, the narrow-column layout and overview mode are all set before the first
        // loadUrl, so the first page already gets them.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loads whatever value onViewCreated read from the "url" extra.
        webView.loadUrl(mLocalUrl);
    }
}
