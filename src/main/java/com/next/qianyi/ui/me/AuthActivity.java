/*
 * Handles identity verification. The stored flag "cluser_auth" picks the mode: "0" makes the title
 * button submit and lets the two image views open a single-image picker. Any other value fills the
 * form from Constants, loads the two stored card images and turns the title button into a cancel
 * action. Submitting checks that the name, the ID number and both picked image paths are present,
 * compresses the two images off the main thread, then uploads them with the text fields as a
 * multipart post. Cancelling asks for confirmation in a dialog and then posts to the cancel
 * endpoint.
 */
package com.next.qianyi.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.Bean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.MyDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 认证
 */

public class AuthActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.iv01)
    ImageView iv01;
    @BindView(R.id.iv02)
    ImageView iv02;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.id_num_et)
    EditText id_num_et;
    /**
     * Holds the compression pipeline's subscription so onDestroy can clear it; httpSetUserInfo and
     * onDestroy both need it non-null.
     */
    private CompositeDisposable mDisposable;

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        mDisposable = new CompositeDisposable();
        return false;
    }

    @Override
    protected void initEventAndData() {
        // ImagePicker is a shared instance, so these settings also apply wherever else it is used;
        // the limit of 1 is why onActivityResult reads only the first item.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader.GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setSelectLimit(1);              //选中数量限制

        String cluser_auth = SharedPreferencesManager.getValue("cluser_auth");
        // Any value other than "0" is treated as already verified, and then Constants must already
        // hold name, cardid and at least two card image entries.
        if (cluser_auth.equals("0")) {
            titleBar.addRightText("提交");
        } else {
            titleBar.addRightText("注销");
            name_et.setText(Constants.name);
            id_num_et.setText(Constants.cardid);
            ImageLoader.defaultWith(this, Constants.cardimgs.get(0), iv01);
            ImageLoader.defaultWith(this, Constants.cardimgs.get(1), iv02);
        }
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time, so the action matches the flag's current
                // value rather than its value when the screen opened.
                String cluser_auth = SharedPreferencesManager.getValue("cluser_auth");
                if (cluser_auth.equals("0")) {
                    checkNull();

                } else {
                    dialogSure(AuthActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes a pending compression so its result is not delivered to a destroyed
        // activity.
        mDisposable.clear();
    }

    /**
     * 检测空值
     */
    private void checkNull() {
        // Checks run in form order and stop at the first gap, so the user sees one message at a
        // time; path1 and path2 are set only by onActivityResult.
        if (TextUtils.isEmpty(name_et.getText().toString())) {
            Alert("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(id_num_et.getText().toString())) {
            Alert("请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(path1)) {
            Alert("请上传身份证人像面");
            return;
        }
        if (TextUtils.isEmpty(path2)) {
            Alert("请上传身份证国徽面");
            return;
        }
        httpSetUserInfo();
    }

    /**
     * Local paths of the picked front image (request 103) and back image (request 102); null until
     * picked.
     */
    private String path1;
    private String path2;

    private void httpSetUserInfo() {
        // Front is added before back, and this list is what the compressor loads.
        List<String> pictures = new ArrayList<>();
        pictures.add(path1);
        pictures.add(path2);
        // just emits the list; the first observeOn moves the compression in map to the io
        // scheduler, and the second brings results back to the main thread for the toast and the
        // upload.
        mDisposable.add(Flowable.just(pictures)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        // Compressed copies are written to the directory from getPath; get()
                        // blocks until done, which is why it runs on the io scheduler.
                        return Luban.with(AuthActivity.this)
                                .setTargetDir(getPath())
                                .load(pictures)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Shown on the main thread; onErrorResumeNext then ends the stream empty,
                        // so a failed compression uploads nothing and never reaches subscribe as
                        // an error.
                        CommonUtil.toast(throwable.getMessage());
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> list) {
                        http(list);
                    }
                })
        );

    }

    private void http(List<File> list) {
        // Sends the name and ID number as typed, with the compressed files as repeated cardimg[]
        // parts.
        PostRequest<LzyResponse<Object>> post = OkGo.<LzyResponse<Object>>post("http://www.pay-service.example:10001/api/member/authentication")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("real_name", name_et.getText().toString())
                .params("card", id_num_et.getText().toString())
                .addFileParams("cardimg[]", list)
                .isMultipart(true);

        post.execute(new DialogCallback<LzyResponse<Object>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // The code is checked directly, without CommonUtil.checkCode; a non-200 reply
                // leaves the screen open.
                if (response.body().code == 200) { // 请求成功
                    CommonUtil.toast("提交成功");
                    finish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                CommonUtil.toast(response.getException().getMessage());
            }
        });
    }

    /**
     * Inflates the dialog4 layout into a MyDialog; "diss" only closes it, while "sure" starts the
     * cancel request and then closes it.
     */
    public void dialogSure(final Context mContext) {
        View dialogView = View.inflate(mContext, R.layout.dialog4, null);
        final MyDialog builder = new MyDialog(mContext, 0, 0, dialogView, R.style.DialogTheme);
        TextView mTitle = dialogView.findViewById(R.id.tv_title);
        //设置取消按钮
        TextView diss = dialogView.findViewById(R.id.diss);
        diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView sure = dialogView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAuth();
                builder.dismiss();
            }
        });
        builder.show();

    }

    private void cancelAuth() {
        OkGo.<Bean>post("http://www.pay-service.example:10001/api/member/can_real")
                .params("token", SharedPreferencesManager.getValue("cltoken")).
                execute(new DialogCallback<Bean>(this) {
                    @Override
                    public void onSuccess(Response<Bean> response) {
                        Bean bean = response.body();
                        if (bean.code == 200) {//注销成功
                            finish();
                        }
                        // The server message is toasted whether or not the cancel succeeded; on
                        // 200 the screen also finishes.
                        CommonUtil.toast(bean.msg);
                    }

                    @Override
                    public void onError(Response<Bean> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /**
     * Converts a byte count to a whole-number label by integer division: 500 gives "500B"; 1536
     * gives 1536/1024 = 1, so "1KB"; 3145728 gives 3145728/1048576 = 3, so "3MB".
     */
    public String ShowLongFileSzie(Long filesize) {
        int B = 1024;
        String showfilesize;
        if (filesize < B) {
            showfilesize = filesize + "B";
        } else if (filesize >= B && filesize < 1024 * 1024) {
            filesize = filesize / 1024;
            showfilesize = filesize + "KB";
        } else if (filesize >= 1024 * 1024) {
            filesize = filesize / (1024 * 1024);
            showfilesize = filesize + "MB";
        } else {
            showfilesize = "0KB";
        }
        return showfilesize;
    }

    private String getPath() {
        // Output directory for compressed images under external storage; mkdirs creates it when
        // missing, and its result is ignored.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled; the request code tells which side was picked, and only
        // the first item is read because the select limit is 1.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//添加图片返回
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (requestCode == 103) {
                    path1 = images.get(0).path;
                    ImageLoader.defaultWith(this, path1, iv01);
                } else if (requestCode == 102) {
                    path2 = images.get(0).path;
                    ImageLoader.defaultWith(this, path2, iv02);
                }
            } else {
                // A picker result with no intent data only shows a toast; neither path changes.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //选择人像面
    public void onFrontImage(View v) {
        // Picking is allowed only while the flag is "0"; in the verified state the images are
        // display-only.
        String  cluser_auth=SharedPreferencesManager.getValue("cluser_auth");
        if (cluser_auth.equals("0")){
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, 103);}
    }

    //选择国徽面
    public void onBackImage(View v) {
        String  cluser_auth=SharedPreferencesManager.getValue("cluser_auth");
        if (cluser_auth.equals("0")) {
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }
}
