/*
 * Adds a modal loading dialog around an OkGo request. The dialog is built in the constructor,
 * shown in onStart and dismissed in onFinish, and the Activity's state is checked before each
 * step.
 */
package com.next.qianyi.http.okgo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.PostRequest;
import com.next.qianyi.R;

/**
 * 请求期间显示“加载中”对话框的 JsonCallback（code 的处理规则见 {@link JsonCallback}）
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private final Activity activity;
    private final ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        // Touching outside the dialog does not close it while the request runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(activity.getString(R.string.common_loading));
    }

    @Override
    public void onStart(PostRequest<T> request) {
        // A request started while the page is already closing shows no dialog.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        // onSuccess 里可能已经 finish()，页面销毁后不能再 dismiss
        if (dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
