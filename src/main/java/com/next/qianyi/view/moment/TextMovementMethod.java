/*
 * Lets a TextView react to taps on ClickableSpans while handing every other touch back to the
 * TextView's own click and long-click handling.
 */
package com.next.qianyi.view.moment;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理点在 ClickableSpan 上的触摸，其余交给 TextView 本身（点击、长按）
 */
public class TextMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout != null) {
            // Converts the touch to layout coordinates by subtracting the padding and adding the
            // scroll, then finds the character offset beneath it.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            if (buffer.getSpans(offset, offset, ClickableSpan.class).length > 0) {
                return super.onTouchEvent(widget, buffer, event);
            }
        }
        // With no span under the finger, any link highlight is cleared and false lets the view
        // handle the event itself.
        Selection.removeSelection(buffer);
        return false;
    }
}
