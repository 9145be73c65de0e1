/*
 * Shows the user's QR card: avatar, nickname and sex icon from shared preferences, plus a QR code
 * built off the main thread. initEventAndData starts MyTask. The task encodes "private:" followed
 * by the stored user id into a 262dp black code in the background, then passes the bitmap to
 * showQRCode on the UI thread. It holds the activity only weakly, so the task does not keep a
 * closed activity alive, and the result is dropped if the activity is gone.
 */
package com.next.qianyi.ui.me;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.next.qianyi.MyApplication;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import java.lang.ref.WeakReference;

public class MyQRActivity extends BaseActivity {

    @BindView(R.id.qr_iv)
    ImageView qr_iv;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.sex_iv)
    ImageView sex_iv;

    @Override
    protected boolean onViewCreated() {
        ImageLoader.defaultWith(this,SharedPreferencesManager.getValue("cluser_avator"),head_iv);
        nick_tv.setText(SharedPreferencesManager.getValue("cluser_nick"));
        // Only "2" picks the female icon; any other stored value shows the male one.
        if (SharedPreferencesManager.getValue("cluser_sex").equals("2")){
            sex_iv.setImageResource(R.mipmap.icon_female);
        }else{
            sex_iv.setImageResource(R.mipmap.icon_male);
        }
        return false;
    }

    @Override
    protected void initEventAndData() {
        new MyTask(this).execute();
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qr;
    }

    /**
     * A null bitmap means encoding failed. It shows a toast instead, and qr_iv keeps its previous
     * content.
     */
    private void showQRCode(Bitmap bitmap) {
        if (bitmap != null) {
            qr_iv.setImageBitmap(bitmap);
        } else {
            CommonUtil.toast("生成二维码失败");
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity beyond the weak one.
     */
    static class MyTask extends AsyncTask<Void, Void, Bitmap> {
        private WeakReference<Activity> weakAty;

        public MyTask(Activity activity) {
            this.weakAty = new WeakReference<>(activity);
        }
        @Override
        protected Bitmap doInBackground(Void... params) {
           // Size is 262dp converted with the application context, e.g. 786 px at density 3, with
           // #000000 as the foreground colour.
           return  QRCodeEncoder.syncEncodeQRCode("private:" + SharedPreferencesManager.getValue("cluser_id"), BGAQRCodeUtil.dp2px(MyApplication.getInstance(), 262), Color.parseColor("#000000"));
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Null once the activity has been collected; the cast relies on the task being created
            // with a MyQRActivity.
            MyQRActivity activity = (MyQRActivity) weakAty.get();
            if (activity != null) {
                activity.showQRCode(bitmap);
            }
        }
    }
}
