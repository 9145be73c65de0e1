/*
 * Scans QR codes with the camera or from a picked image and acts on the text. A result containing
 * "private:" opens the user detail screen for the id after that prefix, and one containing
 * "group:" asks the server to join the group and, on code 200, opens the group chat. isFirst lets
 * only one result be acted on at a time and is reset for invalid codes or failed join requests.
 * The camera runs between onStart and onStop, and a flashlight toggle appears when the scene is
 * dark.
 */
package com.next.qianyi.ui.me;

import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.chat.UserDetailActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * 扫一扫
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    /**
     * Request code checked against the image picker result in onActivityResult.
     */
    private static final int IMAGE_PICKER = 201;

    @BindView(R.id.zxingview)
    ZXingView mZXingView;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.light_tv)
    TextView light_tv;

    /**
     * Flashlight state, flipped on each tap of light_tv and read by the brightness callback.
     */
    private boolean isOpen = false;
    /**
     * True while a new scan may be handled; false from the first accepted result until the screen
     * finishes or the result is rejected.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        mZXingView.setDelegate(this);
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentImage = new Intent(ScanActivity.this, ImageGridActivity.class);
                startActivityForResult(intentImage, IMAGE_PICKER);
            }
        });
        //图片选择
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader.GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        // One image at most, matching onActivityResult, which reads only index 0.
        imagePicker.setSelectLimit(1); //最大可选数量
        return false;
    }

    @Override
    protected void initEventAndData() {
        light_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen){
                    mZXingView.closeFlashlight();
                    light_tv.setText("开灯");
                }else {
                    mZXingView.openFlashlight();
                    light_tv.setText("关灯");
                }
                // Flipped after the branch, so the label always names the action for the next tap.
                isOpen = !isOpen;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200); //振动时间200毫秒
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates for every result, including results ignored while isFirst is false.
        vibrate();
        if (isFirst){
            isFirst = false;
            if(!TextUtils.isEmpty(result)&&result.contains("private:")){
                // substring(8) skips eight characters, the length of "private:", so "private:42"
                // yields friend id "42".
                startActivity(new Intent(this,UserDetailActivity.class).putExtra("friendId",result.substring(8)).putExtra("from","扫一扫"));
                finish();
            }else if(!TextUtils.isEmpty(result)&&result.contains("group:")){
                // substring(6) skips the six characters of "group:", so "group:7" yields group id
                // "7"; isFirst is set back to true only in the request's onError.
                httpJoinGroup(result.substring(6));
            }else {
                Alert("请展示有效的二维码");
                // Re-arms handling so the next scan can be acted on.
                isFirst = true;
            }
        }
        // Recognition resumes after every result, so later codes keep arriving and are filtered by
        // isFirst.
        mZXingView.startSpot(); // 开始识别
    }

    private  void httpJoinGroup(String groupId){
        OkGo.<LzyResponse<Object>>post("http://api.server.example:10001/api/group/qrcodejoin")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id",groupId)
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        if (CommonUtil.checkCode(ScanActivity.this, response.body().code)) {
                            if (response.body().code==200){
                                // Opens the group conversation for the scanned id before closing
                                // the scanner.
                                RongIM.getInstance().startConversation(ScanActivity.this, Conversation.ConversationType.GROUP, groupId, "");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                        // Only a transport or parse error re-arms scanning; a server code other
                        // than 200 leaves isFirst false.
                        isFirst = true;
                    }
                });
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The toggle shows when dark and hides when bright only if the light is off, so a lit
        // flashlight can still be switched off.
        if (isDark) {
            light_tv.setVisibility(View.VISIBLE);
        } else {
            if (!isOpen){
                light_tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("TL", "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results are handled; with no data or another request code, a toast says
        // there is no data.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Passes the path of the single selected image to the scanner view for decoding.
                mZXingView.decodeQRCode( images.get(0).path);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
