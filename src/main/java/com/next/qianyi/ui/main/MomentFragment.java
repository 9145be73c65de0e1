/*
 * Shows the user's moments feed as a paged list under a header with avatar, nickname and cover
 * image, and posts likes, comments, replies and cover changes to the server. A successful like,
 * comment or reply reloads the list from page 0, as do resume, pull-to-refresh and a true adapter
 * notification. The adapter's comment click sets commentType and commentId before the popup opens,
 * and the popup's send button reads them. The cover URL last fetched into pic is what the header
 * falls back to when a new cover fails to compress or save.
 */
package com.next.qianyi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.adapter.MomentsAdapter;
import com.next.qianyi.base.BaseFragment;
import com.next.qianyi.bean.MomentModel;
import com.next.qianyi.bean.MyPic;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.moment.MyMomentsActivity;
import com.next.qianyi.ui.moment.SendMomentActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.CommentPopupWindow;
import com.next.qianyi.view.OnPraiseOrCommentClickListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 圈子模块
 */

public class MomentFragment extends BaseFragment implements MomentsAdapter.SetObserverble {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private CommentPopupWindow commentPopupWindow;
    private MomentsAdapter momentsAdapter;
    /**
     * Zero-based index of the last requested list page. A failed load-more moves it back one, so
     * the same page is asked for again.
     */
    private int page = 0;
    private int limit = 10;
    private ImageView head_iv, bg_iv;
    private ImageWatcherHelper iwHelper;
    private TextView user_name;
    /**
     * 1 means the popup text is a new comment on a moment, and 2 means it is a reply to an
     * existing comment. The value is chosen in onCommentClick.
     */
    private int commentType;
    private String commentId;
    /**
     * Cover URL from the last successful getPic call. It is used to restore bg_iv when a new cover
     * is rejected or cannot be compressed.
     */
    private String pic;
    private String userId;


    /**
     * Request code sent with the image picker and checked again in onActivityResult.
     */
    private static final int IMAGE_PICKER = 201;

    @Override
    protected boolean onViewCreated() {
        // The popup only hands back text. Where that text goes depends on commentType and
        // commentId as left by the last comment click, so both must be set before the popup is
        // shown.
        commentPopupWindow = new CommentPopupWindow(getActivity(), new CommentPopupWindow.LiveCommentSendClick() {
            @Override
            public void onSendClick(View v, String comment) {
                if (commentType == 1) {
                    httpComment(commentId, comment);

                } else {
                    httpReply(commentId, comment);
                }

            }
        });
        initViews();
        return false;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Reads the avatar from preferences again on each load, so a changed value shows without
        // rebuilding the header.
        ImageLoader.defaultWith(getmActivity(), SharedPreferencesManager.getValue("cluser_avator"), head_iv);
        httpGetMyMoment(true);
        getPic(true);
    }

    private void initViews() {
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SendMomentActivity.class));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Casts the host activity to ImageWatcherHelper.Provider, so the fragment must sit in an
        // activity implementing it or this line throws ClassCastException.
        momentsAdapter = new MomentsAdapter(getmActivity(), (((ImageWatcherHelper.Provider) getActivity()).iwHelper()), new OnPraiseOrCommentClickListener() {
            @Override
            public void onPraiseClick(int position) {
                // The header view added below occupies adapter position 0, so one is subtracted to
                // reach the matching list item.
                httpLike(momentsAdapter.getItem(position - 1).getId() + "");
            }

            @Override
            public void onCommentClick(int position, String id) {
                // An empty id means the user tapped comment on the moment itself, so the moment id
                // is stored with type 1. A non-empty id is an existing comment to reply to, stored
                // with type 2.
                if (TextUtils.isEmpty(id)) {
                    commentType = 1;
                    commentId = momentsAdapter.getItem(position - 1).getId() + "";
                    commentPopupWindow.showReveal();
                } else {
                    commentType = 2;
                    commentId = id;
                    commentPopupWindow.showReveal();
                }
            }
        });
        momentsAdapter.setObserverble(this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_moment_rv, null);

        // Single-image mode with cropping around an 800 by 800 focus area. The result therefore
        // holds one image, which onActivityResult reads at index 0.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader.GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setMultiMode(false);

        head_iv = view.findViewById(R.id.head_iv);
        ImageLoader.defaultWith(getmActivity(), SharedPreferencesManager.getValue("cluser_avator"), head_iv);
        bg_iv = view.findViewById(R.id.bg_iv);
        user_name = view.findViewById(R.id.user_name);
        user_name.setText(SharedPreferencesManager.getValue("cluser_nick"));
        head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyMomentsActivity.class).putExtra("TYPE", 0));
            }
        });
        // Each load-more request asks for the next page by passing false.
        momentsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                httpGetMyMoment(false);
            }
        });
        // The header must be added before the adapter is attached; it takes position 0, which is
        // why the click callbacks shift positions by one.
        momentsAdapter.addHeaderView(view);
        recyclerView.setAdapter(momentsAdapter);
        bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getmActivity(), ImageGridActivity.class);

                startActivityForResult(intent, IMAGE_PICKER);

            }
        });

        // Pull-to-refresh fires two independent requests, and each one finishes the refresh
        // animation on its own callback.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                httpGetMyMoment(true);
                getPic(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up changes made in other screens, such as a moment posted in
        // SendMomentActivity.
        httpGetMyMoment(true);
    }

    @Override
    protected void initEventAndData() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list moves and resumed once it is idle, which
                // cuts decoding work during flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    Glide.with(getmActivity()).resumeRequests();
                } else {
                    Glide.with(getmActivity()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Uploads the compressed cover file as a multipart field. Only a non-200 code reverts the
     * header to the previous cover.
     */
    private void upDateMyPic(File file) {

        PostRequest<String> request = OkGo.<String>post("http://api.example:10001/api/member/updateMyPic")//
                .tag(this)//
                .params("token", SharedPreferencesManager.getToken())//
                .params("circle_img", file);


        request.execute(new DialogCallback<String>(getmActivity()) {
            @Override
            public void onSuccess(Response<String> response) {


                Log.e("asfsad", response.body().toString());
                try {
                    // The request is typed as String, so the body is parsed here as raw JSON. A
                    // parse failure is only printed, and the new preview stays on screen.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        // 没保存成功：提示，并换回原来的封面
                        CommonUtil.toast(jsonObject.getString("msg"));
                        ImageLoader.defaultWith(getmActivity(), pic, bg_iv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * 获取我的圈子列表
     */
    private void httpGetMyMoment(boolean isRefresh) {
        // A refresh restarts at page 0; load-more increments first. For example, page 2 becomes 3
        // on load-more, and if that request fails it drops back to 2, so the next attempt asks for
        // 3 again.
        if (isRefresh) {
            page = 0;
        } else {
            page++;
        }
        HttpParams httpParams = new HttpParams();

        httpParams.put("token", SharedPreferencesManager.getValue("cltoken"));
        httpParams.put("page", page);
        httpParams.put("limit", limit);

        PostRequest<MomentModel> request = OkGo.<MomentModel>post("http://api.example:10001/api/Friend_circle/getMyFriendList")//
                .tag(this)//
                .params(httpParams);

        request.execute(new JsonCallback<MomentModel>() {
            @Override
            public void onSuccess(Response<MomentModel> response) {
                if (response.body().getCode() == 200) {
                    MomentModel.DataBean dataBean = response.body().getData();
                    // page and limit are passed along with the refresh flag so the list helper can
                    // decide how to place the new items.
                    CommonUtil.setListData(momentsAdapter, isRefresh, dataBean.getList(), limit, page);
                } else if (!isRefresh) {
                    // 这一页没取到：页码退回，可再次加载
                    page--;
                    momentsAdapter.loadMoreFail();
                }
                // refreshLayout can already be null here, because the view binding clears it on
                // unbind and the response may arrive later.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }


            }


            @Override
            public void onError(Response<MomentModel> response) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                if (!isRefresh) {
                    // A network error on load-more rolls the page back the same way a non-200 code
                    // does. A failed refresh leaves page at 0.
                    page--;
                    momentsAdapter.loadMoreFail();
                }
                CommonUtil.toast(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Fetches the current cover URL into pic. A null image leaves the header as it is; any other
     * code changes nothing but still ends the refresh.
     */
    private void getPic(boolean isRefresh) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", SharedPreferencesManager.getValue("cltoken"));

        PostRequest<MyPic> request = OkGo.<MyPic>post("http://api.example:10001/api/Friend_circle/getPic")//
                .tag(this)//
                .params(httpParams);

        request.execute(new JsonCallback<MyPic>() {
            @Override
            public void onSuccess(Response<MyPic> response) {
                if (response.body().getCode() == 200) {
                    pic = response.body().getData().getImg();
                    if (pic != null)
                        ImageLoader.defaultWith(getmActivity(), pic, bg_iv);
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }


            }


            @Override
            public void onError(Response<MyPic> response) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }

                CommonUtil.toast(response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Sends a like for one moment. On code 200 the whole list is reloaded from page 0; other codes
     * are ignored without a message.
     */
    private void httpLike(String id) {

        PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/Friend_circle/addZan")//
                .tag(this)//
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("circle_id", id);

        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {

                if (response.body().code == 200) {
                    httpGetMyMoment(true);
                }

            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                CommonUtil.toast(response.getException().getMessage());

            }
        });
    }

    /**
     * Posts a new comment keyed by circle_id, the moment's id, and on success reloads the list
     * from page 0.
     */
    private void httpComment(String id, String content) {
        PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/Friend_circle/addContent")//
                .tag(this)//
                .params("token", SharedPreferencesManager.getValue("cltoken")).params("circle_id", id)
                .params("content", content);
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {

                if (response.body().code == 200) {
                    httpGetMyMoment(true);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                CommonUtil.toast(response.getException().getMessage());


            }
        });
    }

    /**
     * Posts a reply keyed by content_id, the id of the comment being answered, and on success
     * reloads the list from page 0.
     */
    private void httpReply(String id, String content) {
        PostRequest<LzyResponse<Object>> request = OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/Friend_circle/answerContent")//
                .tag(this)//
                .params("token", SharedPreferencesManager.getValue("cltoken")).params("content_id", id)
                .params("content", content);
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {

                if (response.body().code == 200) {
                    httpGetMyMoment(true);
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {


                CommonUtil.toast(response.getException().getMessage());


            }
        });
    }


    private void httpSetUserInfo(String path) {
        // Luban compresses the picked image into CommonUtil.getPath() before upload. ignoreBy(100)
        // leaves files under about 100 KB uncompressed.
        Luban.with(getmActivity()).load(path).ignoreBy(100).setTargetDir(CommonUtil.getPath()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Returning false skips compression, so empty paths and GIF files are passed
                // through as they are.
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));

            }
        }).setCompressListener(new OnCompressListener() { //设置回调
            @Override
            public void onStart() {
            }


            @Override
            public void onSuccess(File file) {
                upDateMyPic(file);
            }

            @Override
            public void onError(Throwable e) {
                // If compression fails, the optimistic preview is replaced by the last known
                // cover.
                CommonUtil.toast(e.getMessage());
                ImageLoader.defaultWith(getmActivity(), pic, bg_iv);
            }
        }).launch();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // iwHelper is set only when the host provides one; otherwise it stays null.
        if (getActivity() instanceof ImageWatcherHelper.Provider) {
            iwHelper = ((ImageWatcherHelper.Provider) getContext()).iwHelper();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled; any other result code is ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // The picked image is shown at once as a preview, before compression and upload.
                // Failures later restore pic.
                ImageLoader.defaultWith(getmActivity(), images.get(0).path, bg_iv);
                Logger.e("" + new File(images.get(0).path).getTotalSpace());
                httpSetUserInfo(images.get(0).path);
            } else {
                Toast.makeText(getmActivity(), "没有数据", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void notifyDataSetChanged(boolean isNotify) {
        // Only a true flag triggers a reload, and it always starts again from page 0.
        if (isNotify) {

            httpGetMyMoment(true);

        }
    }
}
