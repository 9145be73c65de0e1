/*
 * A focusable, wrap-content popup with praise and comment buttons that is shown beside a given
 * anchor. Callers set the list position before showing it; a click dismisses the popup and reports
 * that position to the registered listener. A comment click passes an empty comment id.
 */
package com.next.qianyi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.next.qianyi.R;

/**
 * 朋友圈 "赞 | 评论" 弹窗，显示在按钮左侧
 */
public class CommentOrPraisePopupWindow extends PopupWindow implements View.OnClickListener {

    private int mCurrentPosition;

    private OnPraiseOrCommentClickListener mOnPraiseOrCommentClickListener;

    public CommentOrPraisePopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_comment_or_praise, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.praise_tv).setOnClickListener(this);
        getContentView().findViewById(R.id.comment_tv).setOnClickListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Returns this so the position can be set and the popup shown in one chain.
     */
    public CommentOrPraisePopupWindow setCurrentPosition(int position) {
        mCurrentPosition = position;
        return this;
    }

    public void setOnPraiseOrCommentClickListener(OnPraiseOrCommentClickListener listener) {
        mOnPraiseOrCommentClickListener = listener;
    }

    public void showPopupWindow(View anchor) {
        View content = getContentView();
        // The content is measured with unspecified specs because it has not been laid out yet,
        // which gives its natural size. Example: an anchor 40px tall and content 60px tall give a
        // y offset of -(40 + 60) / 2 = -50, so the popup spans from 10px above the anchor to 10px
        // below it, and both centres sit at 20.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 与按钮垂直居中对齐
        showAsDropDown(anchor, -content.getMeasuredWidth(), -(anchor.getHeight() + content.getMeasuredHeight()) / 2);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.praise_tv) {
            // The listener has to be set before any click reaches this point, because it is called
            // here without a null check.
            mOnPraiseOrCommentClickListener.onPraiseClick(mCurrentPosition);
        } else {
            mOnPraiseOrCommentClickListener.onCommentClick(mCurrentPosition, "");
        }
    }
}
