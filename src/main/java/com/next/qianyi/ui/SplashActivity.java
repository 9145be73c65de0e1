/*
 * Shows a splash screen for two seconds and then opens one of two screens, depending on whether a
 * "cltoken" value is stored in SharedPreferencesManager. initEventAndData reads the token and
 * posts a delayed message, code 200 or 400, to a Handler that holds the activity only through a
 * WeakReference. handleMessage starts MainActivity for 200 or OneActivity for 400, then finishes
 * the splash screen.
 */
package com.next.qianyi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.next.qianyi.MainActivity;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.util.SharedPreferencesManager;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected int getScreenMode() {
        return 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initEventAndData() {
        // A new handler is made on each call, and nothing here removes its pending message; the
        // guard in handleMessage is what stops a late message from opening a screen.
        MyHandler handler = new MyHandler(this);
        String cltoken = SharedPreferencesManager.getValue("cltoken");
        // A null or empty token both count as "no token" and lead to code 400.
        if (TextUtils.isEmpty(cltoken)) {
            handler.sendEmptyMessageDelayed(400, 2000);
        } else {
            handler.sendEmptyMessageDelayed(200, 2000);
        }
    }

    /**
     * Message codes: 200 opens MainActivity and 400 opens OneActivity; any other code is ignored.
     */
    private class MyHandler extends Handler {
        private final WeakReference activityReference;

        public MyHandler(Activity activity) {
            activityReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, or the user has left it, the message is
            // dropped and no screen is opened.
            if (activityReference.get() == null || isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 200:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // Finishing right after starting the next screen takes the splash off the back
                    // stack, so Back does not return to it.
                    finish();
                    break;
                case 400:
                    startActivity(new Intent(SplashActivity.this, OneActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
