/*
 * Builds and sends a new post made of text and up to nine picked images. Tapping the add cell
 * opens the image picker, limited to nine minus the images already chosen, and the picked file
 * paths go to the adapter; cells can be dragged to reorder them. The right title button checks
 * that there is text or at least one image. It then compresses the adapter's paths with Luban on
 * an io thread and, back on the main thread, uploads the files with the text and token as one
 * multipart request. The screen closes when the server answers 200.
 */
package com.next.qianyi.ui.moment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.next.qianyi.adapter.RecyclerListAdapter;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.VProgressDialog;
import com.next.qianyi.view.rv.helper.OnStartDragListener;
import com.next.qianyi.view.rv.helper.SimpleItemTouchHelperCallback;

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

public class SendMomentActivity extends BaseActivity implements OnStartDragListener, RecyclerListAdapter.OnRItemClickListener {
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.send_et)
    EditText send_et;
    /**
     * Request code used to match the picker launch to its result in onActivityResult.
     */
    private static final int IMAGE_PICKER = 201;
    private RecyclerListAdapter adapter;
    private ImagePicker imagePicker;
    /**
     * Holds the compression stream so onDestroy can cancel it.
     */
    private CompositeDisposable mDisposable;
    private VProgressDialog vProgressDialog;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_moment;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        // The picker is configured before any launch: Glide loads the images, the camera entry is
        // shown and several images can be chosen. The select limit is set separately on each
        // launch in OnRItemClick.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader.GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(true);
        return false;
    }

    /**
     * Remaining image slots, recomputed on each item click as 9 minus the images already in the
     * adapter.
     */
    private int size = 9;

    @Override
    protected void initEventAndData() {
        vProgressDialog = new VProgressDialog(this);

        titleBar.getLeftLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This handler uses mDisposable and adapter, which are created further down. That works
        // because it only runs on a later click, after this method has finished.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is refused only when there is neither an image nor any text.
                if ((adapter.getData() == null || adapter.getData().size() < 1) && TextUtils.isEmpty(send_et.getText().toString())) {
                    Alert("发送内容不能为空");
                } else {
                    vProgressDialog.showProgressDlg(R.string.common_loading);
                    // The observeOn(io) placed before map moves the Luban compression off the main
                    // thread. The second observeOn brings the result, or any error, back to the
                    // main thread for the dialog, the toast and the upload.
                    mDisposable.add(Flowable.just(adapter.getData())
                            .observeOn(Schedulers.io())
                            .map(new Function<List<String>, List<File>>() {
                                @Override
                                public List<File> apply(List<String> strings) throws Exception {
                                    return Luban.with(SendMomentActivity.this)
                                            .setTargetDir(CommonUtil.getPath())
                                            .load(strings)
                                            .get();
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // A compression error dismisses the progress dialog and shows
                                    // its message. onErrorResumeNext then ends the stream empty,
                                    // so the subscriber, which has no error handler, never
                                    // receives the error and no upload starts.
                                    vProgressDialog.dismissProgressDlg();
                                    CommonUtil.toast(throwable.getMessage());
                                }
                            })
                            .onErrorResumeNext(Flowable.<List<File>>empty())
                            .subscribe(new Consumer<List<File>>() {
                                @Override
                                public void accept(List<File> list) {
                                    // Uploads the compressed files, not the originally picked
                                    // paths.
                                    httpSendMoment(list);
                                }
                            }));
                }
            }
        });
        mDisposable = new CompositeDisposable();
        // The adapter receives this activity, which implements both OnStartDragListener and
        // OnRItemClickListener.
        adapter = new RecyclerListAdapter(this, this);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid scrolls with its parent rather than on its
        // own.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.setOnRItemClickListener(this);
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Dragging is driven by SimpleItemTouchHelperCallback over the adapter, and onStartDrag
        // hands a view holder to this helper to begin a drag.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

    }

    /**
     * Posts the token, the text and every file under file[] as one multipart request. Only a code
     * of 200 shows 发送成功 and closes the screen. A request failure dismisses the dialog and shows
     * the exception message.
     */
    private void httpSendMoment(List<File> files) {
        PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/Friend_circle/addCircle")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("content", send_et.getText().toString())
                .addFileParams("file[]", files)
                .isMultipart(true);
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                if (response.body().code == 200) {
                    CommonUtil.toast("发送成功");
                    finish();
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                vProgressDialog.dismissProgressDlg();
                CommonUtil.toast(response.getException().getMessage());
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void OnRItemClick(int position, boolean add) {
        // For example, with 6 images chosen, size is 3 and the picker allows 3 more. At 9 images
        // the toast shows and the picker is not opened. Clicks with add set to false do nothing
        // here.
        size = 9 - adapter.getData().size();
        if (add) {
            if (size < 1) {
                CommonUtil.toast("最多可选择9张图片");
                return;
            } else {
                imagePicker.setSelectLimit(size);
            }
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, IMAGE_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code is handled. The request code is checked after it, and a
        // null intent or any other request code shows 没有数据.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                // Each picked ImageItem contributes only its path, which is what the adapter holds
                // and what Luban later compresses.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    paths.add(images.get(i).path);
                }
                adapter.refresh(paths);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the compression stream, so its callbacks cannot touch the dialog or
        // start an upload after the screen is gone.
        mDisposable.clear();
    }
}
