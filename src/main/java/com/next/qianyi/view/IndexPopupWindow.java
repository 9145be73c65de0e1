/*
 * A focusable wrap-content menu in which each direct child of the root layout becomes one entry.
 * Each child gets a click listener that reports its view and its child index, so the position
 * numbers follow the order of the children in the layout.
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
 * 首页 "+" 菜单：0 发起群聊，1 添加朋友，2 扫一扫，3 我的二维码
 */
public class IndexPopupWindow extends PopupWindow {

    public interface OnSelectListener {
        void onSelect(View view, int position);
    }

    public IndexPopupWindow(Context context, final OnSelectListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_index, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        ViewGroup menu = (ViewGroup) getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The index is copied into a final local so each anonymous listener keeps its own
            // value rather than the changing loop variable.
            final int position = i;
            menu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is not dismissed here; closing it is left to the listener.
                    listener.onSelect(v, position);
                }
            });
        }
    }
}
