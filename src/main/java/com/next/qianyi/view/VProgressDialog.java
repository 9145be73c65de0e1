/*
 * Wraps one reusable ProgressDialog in which outside touches are ignored, and each show reloads
 * the message from a string resource before displaying it.
 */
package com.next.qianyi.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框（可按返回键取消）
 */
public class VProgressDialog {

    private ProgressDialog mDialog;

    public VProgressDialog(Context context) {
        mDialog = new ProgressDialog(context);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgressDlg(int msgResId) {
        mDialog.setMessage(mDialog.getContext().getString(msgResId));
        mDialog.show();
    }

    public void dismissProgressDlg() {
        mDialog.dismiss();
    }
}
