/*
 * Inflates the keyboard layout into itself and builds the twelve key maps for its grid. It exposes
 * the grid, the back strip and the list for a caller to wire up, and attaches no adapter or
 * listener itself.
 */
package com.next.qianyi.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.next.qianyi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字密码键盘：顶部收起条 + 4x3 按键（1-9，空，0，删除）
 */
public class VirtualKeyboardView extends RelativeLayout {

    private GridView gridView;

    private RelativeLayout layoutBack;

    private ArrayList<Map<String, String>> valueList = new ArrayList<>();

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_virtual_keyboard, this);
        gridView = findViewById(R.id.gv_keybord);
        layoutBack = findViewById(R.id.layoutBack);
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            // i runs from 1 to 12 for positions 0 to 11. i = 1 to 9 give "1" to "9", i = 10
            // (position 9) gives "", i = 11 (position 10) gives "0", and i = 12 (position 11, the
            // delete cell) gives "".
            map.put("name", i < 10 ? String.valueOf(i) : i == 11 ? "0" : "");
            valueList.add(map);
        }
    }

    public GridView getGridView() {
        return gridView;
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }
}
