/*
 * Shows and edits the signed-in user's profile. httpGetMyInfo runs from initEventAndData and again
 * on every resume. A 200 response is cached into SharedPreferences and static Constants fields,
 * and setData then fills the views from those cached values. Changing the avatar runs
 * needPermission, the image picker, onActivityResult and then httpSetUserInfo, which compresses
 * and uploads the file. The other rows open editing screens for a result, any RESULT_OK that is
 * not a picker result triggers a fresh profile load, and the two agreement rows open a web view
 * with a title and a page address.
 */
package com.next.qianyi.ui.me;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.MyApplication;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.UserInfoBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.rongyun.SealAppContext;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.SharedPreferencesManager;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserInfoActivity extends BaseActivity {

    /**
     * Request code for the image picker, distinct from 101, 102, 103 and 105 used for the editing
     * screens; the RESULT_OK branch of onActivityResult does not check codes, though.
     */
    private static final int IMAGE_PICKER = 201;

    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.acount_tv)
    TextView acount_tv;
    @BindView(R.id.sex_tv)
    TextView sex_tv;
    @BindView(R.id.auth_tv)
    TextView auth_tv;
    @BindView(R.id.arrow_iv)
    ImageView arrow_iv;
    @BindView(R.id.pay_password_ll)
    LinearLayout pay_password_ll;
    @BindView(R.id.llo_u)
    LinearLayout llo_u;
    @BindView(R.id.llo_p)
    LinearLayout llo_p;

    /**
     * Latest profile response body, replaced on each successful load.
     */
    private UserInfoBean bean;

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        // The account-row arrow is shown only while no account name is cached, matching onAcount,
        // which opens the account editor only in that case.
        if (TextUtils.isEmpty(SharedPreferencesManager.getValue("cluser_acount"))) {
            arrow_iv.setVisibility(View.VISIBLE);
        } else {
            arrow_iv.setVisibility(View.INVISIBLE);
        }
        llo_u.setOnClickListener(v -> {
            startActivity(new Intent(this, CommonWebViewActivity.class)
                    .putExtra("title", "服务协议")
                    .putExtra("url", "http://www.app-host.example:10001/api/login/con_ued/type/1"));
        });
        llo_p.setOnClickListener(v -> {
            startActivity(new Intent(this, CommonWebViewActivity.class)
                    .putExtra("title", "隐私政策")
                    .putExtra("url", "http://www.app-host.example:10001/api/login/con_ued/type/2"));
        });
        httpGetMyInfo();
    }

    /**
     * Avatar changes start with the permission request, and the picker opens only after it is
     * granted.
     */
    public void onHead(View v) {
        needPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume so edits made on child screens appear on return.
        httpGetMyInfo();
    }

    private void httpGetMyInfo() {
        OkGo.<UserInfoBean>post("http://www.app-host.example:10001/api/member/getMyInfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new JsonCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(Response<UserInfoBean> response) {
                        bean = response.body();
                        // Only a body code of 200 updates the cache; any other code leaves the
                        // preferences and views unchanged.
                        if (bean.getCode() == 200) {
                            // Every field is written to SharedPreferences first because setData
                            // reads values back from there rather than from bean; sex, isauth and
                            // issetpay are stored as strings, so sex 1 becomes "1".
                            SharedPreferencesManager.setValue("cluser_avator", bean.getData().getHead_img());
                            SharedPreferencesManager.setValue("cluser_nick", bean.getData().getUser_name());
                            SharedPreferencesManager.setValue("cluser_sex", bean.getData().getSex() + "");
                            SharedPreferencesManager.setValue("cluser_mobile", bean.getData().getMobile());
                            SharedPreferencesManager.setValue("cluser_acount", bean.getData().getUser_accounts());
                            SharedPreferencesManager.setValue("cluser_auth", bean.getData().getIsauth() + "");
                            SharedPreferencesManager.setValue("clissetpay", bean.getData().getIssetpay() + "");
                            // The shared list is cleared before refilling so repeated loads on
                            // every resume do not stack duplicate card images.
                            Constants.cardimgs.clear();
                            Constants.cardimgs.addAll(bean.getData().getCard_img());
                            Constants.cardid = bean.getData().getCard();
                            Constants.name = bean.getData().getReal_name();
                            setData();
                        }
                    }

                    @Override
                    public void onError(Response<UserInfoBean> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /**
     * Fills the views from cached preferences only: "1" for sex selects the male label and any
     * other value the female one, and "1" for auth selects the verified label.
     */
    private void setData() {
        ImageLoader.defaultWith(this, SharedPreferencesManager.getValue("cluser_avator"), head_iv);
        phone_tv.setText(SharedPreferencesManager.getValue("cluser_mobile"));
        nick_tv.setText(SharedPreferencesManager.getValue("cluser_nick"));
        acount_tv.setText(SharedPreferencesManager.getValue("cluser_acount"));
        if (SharedPreferencesManager.getValue("cluser_sex").equals("1")) {
            sex_tv.setText("男");
        } else {
            sex_tv.setText("女");
        }
        if (SharedPreferencesManager.getValue("cluser_auth").equals("1")) {
            auth_tv.setText("已认证");
        } else {
            auth_tv.setText("未认证");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    /**
     * Compresses the picked image with Luban and then uploads it as head_img. ignoreBy(100) leaves
     * files under 100 KB uncompressed, and the filter also keeps empty paths and GIFs out of
     * compression.
     */
    private void httpSetUserInfo(String albumFile) {
        Luban.with(this)
                .load(albumFile)
                .ignoreBy(100)
                .setTargetDir(CommonUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Inside the compress listener, this refers to the listener, so the upload
                        // is tagged with the listener rather than the activity.
                        OkGo.<LzyResponse<Object>>post("http://www.app-host.example:10001/api/member/updateMyinfo")
                                .tag(this)
                                .params("token", SharedPreferencesManager.getValue("cltoken"))
                                .params("head_img", file)
                                .execute(new DialogCallback<LzyResponse<Object>>(UserInfoActivity.this) {
                                    @Override
                                    public void onSuccess(Response<LzyResponse<Object>> response) {
                                        // The success toast appears only when checkCode passes and
                                        // the code is exactly 200; the avatar already on screen
                                        // comes from the local file.
                                        if (CommonUtil.checkCode(UserInfoActivity.this, response.body().code)) {
                                            if (response.body().code == 200) {
                                                CommonUtil.toast("更新成功");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Response<LzyResponse<Object>> response) {
                                        CommonUtil.toast(response.getException().getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are recognised first by the picker's own result code; any other screen
        // returning RESULT_OK reloads the profile.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first picked image is used, and it is previewed at once, before the
                // upload finishes.
                ImageLoader.defaultWith(this, images.get(0).path, head_iv);
                Logger.e(new File(images.get(0).path).getTotalSpace() + "");
                httpSetUserInfo(images.get(0).path);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK) {
            httpGetMyInfo();
        }
    }

    private void needPermission() {
        // RxPermissions emits one Boolean that is true only when camera, write storage and read
        // storage are all granted.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Intent intent = new Intent(UserInfoActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, IMAGE_PICKER);
                } else {
                    CommonUtil.toast(R.string.permission_write_denied);
                }
            }
        });
    }

    /**
     * Logout drops the stored third-party authorization, calls quit(false) on the shared
     * SealAppContext and blanks the cached token; it does not close this screen itself.
     */
    public void onLogout(View v) {
        MyApplication.umengDeleteOauth(this, SHARE_MEDIA.WEIXIN);
        SealAppContext.getInstance().quit(false);
        SharedPreferencesManager.setValue("cltoken", "");
    }

    public void onNickModify(View v) {
        startActivityForResult(new Intent(this, NickModifyActivity.class), 101);
    }

    public void onSexModify(View v) {
        startActivityForResult(new Intent(this, ModifySexActivity.class), 102);
    }

    public void onAuth(View v) {
        startActivityForResult(new Intent(this, AuthActivity.class), 103);
    }

    /**
     * A clissetpay of "0", cached from getIssetpay, opens the setup screen; any other value goes
     * to the password check first.
     */
    public void onPayPsw(View v) {
        if (SharedPreferencesManager.getValue("clissetpay").equals("0")) {
            startActivity(new Intent(this, PayPasswordActivity.class));
        } else {
            startActivity(new Intent(this, CheckPwdActivity.class));
        }
    }

    /**
     * The account editor opens only when no account name is cached; once one exists, the row just
     * keeps its arrow hidden.
     */
    public void onAcount(View v) {
        if (TextUtils.isEmpty(SharedPreferencesManager.getValue("cluser_acount"))) {
            startActivityForResult(new Intent(this, AcountSettingActivity.class), 105);
            arrow_iv.setVisibility(View.VISIBLE);
        } else {
            arrow_iv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the same service-agreement page and title as the llo_u row.
     */
    public void userAgreement() {
        startActivity(new Intent(this, CommonWebViewActivity.class)
                .putExtra("title", "服务协议")
                .putExtra("url", "http://www.app-host.example:10001/api/login/con_ued/type/1"));
    }

    public void privacyAgreement() {
    }
}
