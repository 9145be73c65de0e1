package com.next.easytitlebar.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.next.easytitlebar.R;

/**
 * Stand-in for the EasyTitleBar library's title bar (com.next.easytitlebar.view.EasyTitleBar).
 * 返回键（点击结束所在的 Activity）、居中的标题、左右两组按钮。标题和按钮来自布局属性
 * （stubs/res/values/attrs.xml：Easy_title、Easy_hasBack、Easy_leftOneText/Image、Easy_rightOneText/Image），
 * 右侧按钮也可以在代码里添加（排在布局声明的按钮之后）。
 */
public class EasyTitleBar extends FrameLayout {

    private final ImageView backLayout;
    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final TextView titleTv;

    public EasyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        setBackgroundColor(Color.WHITE);

        backLayout = new ImageView(context);
        backLayout.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material));
        backLayout.setPadding(dp(12), 0, dp(12), 0);
        backLayout.setOnClickListener(v -> ((Activity) getContext()).finish());
        leftLayout = row();
        rightLayout = row();
        LinearLayout start = row();
        start.addView(leftLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        titleTv = new TextView(context);
        titleTv.setTextSize(18);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setSingleLine();
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasyTitleBar);
        titleTv.setText(a.getString(R.styleable.EasyTitleBar_Easy_title));
        if (a.getBoolean(R.styleable.EasyTitleBar_Easy_hasBack, true)) {
            start.addView(backLayout, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        addItem(leftLayout, a.getString(R.styleable.EasyTitleBar_Easy_leftOneText), a.getResourceId(R.styleable.EasyTitleBar_Easy_leftOneImage, 0));
        addItem(rightLayout, a.getString(R.styleable.EasyTitleBar_Easy_rightOneText), a.getResourceId(R.styleable.EasyTitleBar_Easy_rightOneImage, 0));
        a.recycle();
    }

    /** 返回键（始终存在；Easy_hasBack="false" 时不显示） */
    public View getBackLayout() {
        return backLayout;
    }

    /** 左侧第 index 个按钮（布局声明的） */
    public View getLeftLayout(int index) {
        return leftLayout.getChildAt(index);
    }

    /** 右侧第 index 个按钮：先是布局声明的，再是代码添加的 */
    public View getRightLayout(int index) {
        return rightLayout.getChildAt(index);
    }

    public TextView addRightText(String text) {
        TextView tv = textItem(text);
        rightLayout.addView(tv);
        return tv;
    }

    public void addRightView(View view) {
        rightLayout.addView(view);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    private void addItem(LinearLayout layout, String text, int image) {
        if (text != null) {
            layout.addView(textItem(text));
        }
        if (image != 0) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(image);
            iv.setPadding(dp(10), 0, dp(10), 0);
            layout.addView(iv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private TextView textItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(10), 0, dp(10), 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tv;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
