package com.next.easymodel.util;

import android.content.Context;

/**
 * Stand-in for the EasyModel library's utility class (com.next.easymodel.util.EasyUtil): dp → px.
 */
public class EasyUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
