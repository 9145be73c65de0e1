/*
 * Shows a group's QR card. In onViewCreated, getGroups asks SealUserInfoManager for the group's
 * avatar and display name. In initEventAndData, MyTask encodes "group:" followed by the group id
 * into a black QR bitmap on a background thread. onPostExecute passes the bitmap to showQRCode,
 * which shows it or shows a toast if encoding returned null.
 */
package com.next.qianyi.ui.chat;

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
import com.next.qianyi.db.Groups;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.view.chat.SealUserInfoManager;

import java.lang.ref.WeakReference;

// 群聊二维码名片
public class GroupQRActivity extends BaseActivity {


    @BindView(R.id.qr_iv)
    ImageView qr_iv;
    @BindView(R.id.head_iv)
    ImageView head_iv;
    private String groupId;
    @BindView(R.id.nick_tv)
    TextView nick_tv;

    @Override
    protected boolean onViewCreated() {
        groupId = getIntent().getStringExtra("groupId");
        getGroups();
        return false;
    }

    @Override
    protected void initEventAndData() {
        new MyTask(this).execute();


    }

    private void getGroups() {
        SealUserInfoManager.getInstance().getGroupsByID(groupId, new SealUserInfoManager.ResultCallback<Groups>() {
            @Override
            public void onSuccess(Groups groups) {
                // A null group leaves the avatar and name empty, and no error is shown. Only
                // onError shows a toast.
                if (groups != null) {
                    ImageLoader.defaultWith(GroupQRActivity.this, groups.getPortraitUri(), head_iv);
                    nick_tv.setText(groups.getDisplayName());

                }

            }

            @Override
            public void onError(String errString) {

                CommonUtil.toast(errString);
            }
        });
    }
    /**
     * Holds the activity only through a WeakReference. onPostExecute does nothing if the activity
     * has already been collected.
     */
    class MyTask extends AsyncTask<Void, Void, Bitmap> {

        private WeakReference<Activity> weakAty;

        public MyTask(Activity aty) {

            weakAty = new WeakReference<Activity>(aty);

        }


        @Override
        protected Bitmap doInBackground(Void... Params) {
            // The QR content is the fixed prefix "group:" followed by the group id. The image is
            // 262 dp converted to pixels with the application context.
            return QRCodeEncoder.syncEncodeQRCode("group:"+groupId,
                    BGAQRCodeUtil.dp2px(MyApplication.getInstance(), 262), Color.parseColor("#000000"));
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            GroupQRActivity aty = (GroupQRActivity) weakAty.get();
            if (aty == null) {
                return;
            }
            aty.showQRCode(bitmap);
        }

    }
    /**
     * A null bitmap means encoding failed, so a failure toast is shown instead.
     */
    private void showQRCode(Bitmap bitmap){
        if (bitmap!=null){
            qr_iv.setImageBitmap(bitmap);
        }else {

            CommonUtil.toast("生成二维码失败");
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_qr;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
