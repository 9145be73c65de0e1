/*
 * Shows a focusable, full-width popup with the amount, the balance, a row of password boxes and a
 * numeric keypad. Each digit key fills the next box and appends to mPassword, and the delete key
 * clears the last box and drops the last digit. The sixth digit closes the popup and passes the
 * typed digits to the listener. The back strip above the keys only dismisses.
 */
package com.next.qianyi.view.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.next.qianyi.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 支付密码弹窗：金额、余额、6 位密码框和数字键盘，输满 6 位后回调明文密码并关闭。
 * 包着一个 PopupWindow 而不继承它，调用方传入泛型的 findViewById 时 showAtLocation 才只有一个可选。
 */
public class PopEnterPassword {

    private static final int PASSWORD_LENGTH = 6;

    public interface OnCompleteListener {
        void onCompleteEvent(String password);
    }

    private final StringBuilder mPassword = new StringBuilder();
    private final PopupWindow window;

    public PopEnterPassword(Activity activity, String amount, String balance, final OnCompleteListener listener) {
        window = new PopupWindow(LayoutInflater.from(activity).inflate(R.layout.pop_enter_password, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = window.getContentView();
        ((TextView) view.findViewById(R.id.amount_tv)).setText(activity.getString(R.string.views_pay_amount, amount));
        ((TextView) view.findViewById(R.id.balance_tv)).setText(activity.getString(R.string.views_pay_balance, balance));
        // Its children are read by index as TextViews, so the layout must hold at least six
        // TextView boxes in typing order.
        final ViewGroup passwordBoxes = view.findViewById(R.id.pass_ll);

        VirtualKeyboardView keyboard = view.findViewById(R.id.virtualKeyboardView);
        // The same list backs the adapter and this handler, so the label shown on a key is exactly
        // the character appended.
        final ArrayList<Map<String, String>> valueList = keyboard.getValueList();
        keyboard.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        GridView gridView = keyboard.getGridView();
        gridView.setAdapter(new KeyBoardAdapter(activity, valueList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The buffer length doubles as the index of the next empty box. With 3 digits
                // typed, a digit fills box 3 and delete clears box 2.
                int length = mPassword.length();
                if (position == 11) { // 删除键
                    if (length > 0) {
                        mPassword.deleteCharAt(length - 1);
                        ((TextView) passwordBoxes.getChildAt(length - 1)).setText("");
                    }
                } else if (position != 9 && length < PASSWORD_LENGTH) {
                    // Reached only for keys other than the blank key at position 9, and only while
                    // fewer than six digits are typed, so extra taps do nothing.
                    String key = valueList.get(position).get("name");
                    ((TextView) passwordBoxes.getChildAt(length)).setText(key);
                    mPassword.append(key);
                    // The popup is dismissed before the listener runs, so the callback sees it
                    // already closed.
                    if (mPassword.length() == PASSWORD_LENGTH) {
                        window.dismiss();
                        listener.onCompleteEvent(mPassword.toString());
                    }
                }
            }
        });
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setAnimationStyle(R.style.ViewsPopupBottom);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }
}
