package cn.bingoogolapple.qrcode.core;

import android.content.Context;

/**
 * Stand-in for BGAQRCode's helper (cn.bingoogolapple.qrcode.core.BGAQRCodeUtil): dp → px.
 */
public class BGAQRCodeUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
