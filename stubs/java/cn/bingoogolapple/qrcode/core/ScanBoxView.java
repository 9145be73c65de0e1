package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for BGAQRCode's scan frame (cn.bingoogolapple.qrcode.core.ScanBoxView). With no camera preview it
 * draws nothing; it keeps the tip text shown under the frame (none is set here).
 */
public class ScanBoxView extends View {

    private String tipText;

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return tipText;
    }
}
