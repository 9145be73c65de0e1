/*
 * A full-width window at the bottom of the screen for typing a comment. showReveal anchors it to
 * the activity's decor view, focuses the field and raises the soft keyboard once the window is up.
 * Send trims the text, ignores blank input, and otherwise clears the field, hides the keyboard,
 * dismisses the window and hands the text to the callback given at construction.
 */
package com.next.qianyi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.next.qianyi.R;

/**
 * 底部评论输入框
 */
public class CommentPopupWindow extends PopupWindow {

    /**
     * Receives the send view and the trimmed, non-empty comment.
     */
    public interface LiveCommentSendClick {
        void onSendClick(View v, String comment);
    }

    /**
     * The activity supplies the decor view used as the anchor and the input method service.
     */
    private Activity mActivity;

    private EditText mCommentEt;

    public CommentPopupWindow(Activity activity, final LiveCommentSendClick sendClick) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_comment, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mCommentEt = getContentView().findViewById(R.id.comment_et);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // 输入框随软键盘上移
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getContentView().findViewById(R.id.send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, input made only of spaces counts as empty and is
                // not sent.
                String comment = mCommentEt.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    return;
                }
                // The field is cleared before the callback so the next showReveal starts with an
                // empty box.
                mCommentEt.setText("");
                inputMethodManager().hideSoftInputFromWindow(mCommentEt.getWindowToken(), 0);
                dismiss();
                // The callback runs last, after the keyboard is hidden and the window is gone.
                sendClick.onSendClick(v, comment);
            }
        });
    }

    public void showReveal() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mCommentEt.requestFocus();
        // The keyboard request is posted so it runs after the window has been shown and the field
        // has taken focus.
        mCommentEt.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager().showSoftInput(mCommentEt, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
