/*
 * Exposes the library switch in this package with only the XML constructor and adds no behaviour
 * of its own.
 */
package com.next.qianyi.view.chat;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 群设置里的开关，沿用 kyleduo 的 SwitchButton
 */
public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
