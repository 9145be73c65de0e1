/*
 * Logged-out entry screen with buttons that open LoginActivity or RegisterActivity. During setup
 * it registers a receiver for the finishActivity action, and it closes itself when that broadcast
 * arrives; onDestroy unregisters the receiver. SealAppContext.quit opens this screen after logout.
 */
package com.next.qianyi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.ui.login.LoginActivity;
import com.next.qianyi.ui.login.RegisterActivity;

/**
 * 未登录时的入口：登录、注册。登录成功后收到 "finishActivity" 广播时关闭
 */
public class OneActivity extends BaseActivity {

    private final BroadcastReceiver mFinsh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one;
    }

    @Override
    protected int getScreenMode() {
        return 3;
    }

    @Override
    protected void initEventAndData() {
        // Registered through Context.registerReceiver rather than BroadcastManager, so it hears
        // only a system-wide broadcast with this action, not one sent through
        // LocalBroadcastManager.
        registerReceiver(mFinsh, new IntentFilter("finishActivity"));
        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OneActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OneActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initEventAndData, so the receiver is
        // not leaked once the screen is gone.
        unregisterReceiver(mFinsh);
    }
}
