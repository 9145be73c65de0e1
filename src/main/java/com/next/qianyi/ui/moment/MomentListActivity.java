/*
 * Shows the signed-in user's moments in a pull-to-refresh list whose header holds avatar, nickname
 * and cover image, and lets the user like, comment, reply and change the cover. Every list load
 * goes through httpGetMyMoment, which keeps its paging state in the page field. Likes, comments,
 * replies, cover uploads, adapter notifications and onResume all end by reloading page 0. Comment
 * and reply share one popup: onCommentClick stores commentType and commentId before showing it,
 * and the popup's send callback reads them to choose the request. A new cover passes from the
 * picker result to a preview, then Luban compression, then the upload, then a reload.
 */
package com.next.qianyi.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.next.qianyi.bean.MomentModel;
import com.next.qianyi.bean.MyPic;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.CommentPopupWindow;
import com.next.qianyi.view.OnPraiseOrCommentClickListener;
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

public class MomentListActivity extends FragmentActivity implements MomentsAdapter.SetObserverble {


    /**
     * Request code for the cover picker; onActivityResult only processes picker data that comes
     * back under this code.
     */
    private static final int IMAGE_PICKER = 201;

    private ImageView head_iv;  //头像
    private ImageView bg_iv;  //背景图
    /**
     * Cover image URL from the last successful getPic reply; null until then, and it is only used
     * to load bg_iv.
     */
    private String pic;
    private TextView user_name;  //用户昵称


    private CommentPopupWindow commentPopupWindow;// 评论弹窗
    private MomentsAdapter momentsAdapter;
    /**
     * Zero-based page of the last list request: set to 0 on refresh, advanced on load more, and
     * stepped back when that load fails.
     */
    private int page = 0;
    /**
     * Page size, sent as limit and also passed to CommonUtil.setListData with each result.
     */
    private int limit = 10;
    private String userId;
    /**
     * Holds the moment id when commentType is 1 and the tapped comment's id when it is 2; written
     * in onCommentClick and read when the popup sends.
     */
    private String commentId; // 评论id
    private int commentType;// 评论类型 1评论 2回复
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_list);
        ButterKnife.bind(this);

        // 评论 弹出框
        commentPopupWindow = new CommentPopupWindow(this, new CommentPopupWindow.LiveCommentSendClick() {
            @Override
            public void onSendClick(View v, String comment) {
                // commentType and commentId were set by onCommentClick just before the popup
                // opened, so each send goes to the target tapped last.
                if (commentType == 1) {  //评论

                    httpComment(commentId, comment);
                } else {   //回复

                    httpReply(commentId, comment);
                }
            }
        });

        initViews();
    }

    private void initViews() {
        // The title bar's back area closes the screen.
        titleBar.getBackLayout().setOnClickListener(view -> {
            finish();
        });
        // The first right-side item opens SendMomentActivity; the list is reloaded by onResume
        // when this screen comes back.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MomentListActivity.this, SendMomentActivity.class));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        momentsAdapter = new MomentsAdapter(this, new OnPraiseOrCommentClickListener() {
            @Override
            public void onPraiseClick(int position) {   //点赞
                // The adapter position is reduced by one before getItem, so position 1 addresses
                // the first moment; the moment id is sent as a string.
                httpLike(momentsAdapter.getItem(position - 1).getId() + "");
            }

            @Override
            public void onCommentClick(int position, String commentId) {    //评论，回复
                // An empty or null commentId means the moment itself was tapped, so a new comment
                // on it is prepared; otherwise a reply to the given comment is prepared.
                if (TextUtils.isEmpty(commentId)) { //评论

                    commentType = 1;
                    MomentListActivity.this.commentId = momentsAdapter.getItem(position - 1).getId() + "";
                    commentPopupWindow.showReveal();
                } else {  //回复

                    commentType = 2;
                    MomentListActivity.this.commentId = commentId;
                    commentPopupWindow.showReveal();
                }
            }
        });
        // Lets the adapter call notifyDataSetChanged below to ask for a reload.
        momentsAdapter.setObserverble(this);


        // Inflated without a parent; its child views are looked up here, and it is attached with
        // addHeaderView further down.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_moment_rv, null);

        // The picker is a shared singleton, so these settings govern the ImageGridActivity opened
        // from the cover: one image, camera button shown, cropped to an 800 by 800 pixel frame.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoader.GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setMultiMode(false);

        head_iv = headerView.findViewById(R.id.head_iv);
        // Avatar and nickname come from values stored in SharedPreferencesManager, not from the
        // list reply, and are only read here when the screen is built.
        ImageLoader.defaultWith(this, SharedPreferencesManager.getValue("cluser_avator"), head_iv);
        bg_iv = headerView.findViewById(R.id.bg_iv);
        user_name = headerView.findViewById(R.id.user_name);
        user_name.setText(SharedPreferencesManager.getValue("cluser_nick"));

        head_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens MyMomentsActivity with the extra TYPE set to 0.
                startActivity(new Intent(MomentListActivity.this, MyMomentsActivity.class).putExtra("TYPE", 0));
            }
        });


        momentsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load more asks for the next page; httpGetMyMoment advances page before sending.
                httpGetMyMoment(false);
            }
        });

        momentsAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(momentsAdapter);
        bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover click starts the picker for a result, which comes back through
                // onActivityResult under IMAGE_PICKER.
                Intent intent = new Intent(MomentListActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 0 and the cover in two separate requests; both
                // callbacks call finishRefresh, so the spinner stops when the first of them
                // returns.
                httpGetMyMoment(true);
                getPic(true);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 each time the screen comes to the front, including the first start, which
        // is why onCreate fetches nothing itself.
        httpGetMyMoment(true);
    }


    /**
     * Posts the compressed cover file with the token and reloads page 0 whatever code comes back,
     * which also redraws the cover from the reply; a non-200 code first toasts the server's msg.
     * If the body can't be parsed or lacks code, only the stack trace is printed and the local
     * preview stays.
     */
    private void upDateMyPic(File file) {
        // Tagging with the activity puts this request under the same tag as the other requests
        // here, so OkGo can cancel them together by tag.
        OkGo.<String>post("http://api.moment-server.example:10001/api/member/updateMyPic")
                .tag(this)
                .params("token", SharedPreferencesManager.getToken())
                .params("circle_img", file)
                .execute(new DialogCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("asfsad", response.body().toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");

                            if (code == 200) {
                                httpGetMyMoment(true);
                            } else {
                                CommonUtil.toast(jsonObject.getString("msg"));
                                httpGetMyMoment(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void httpGetMyMoment(boolean isRefresh) {
        // Example: after page 2 has loaded, load more sends page 3; if that fails, page drops back
        // to 2, so the next load more asks for page 3 again.
        if (!isRefresh) {
            page++;
        } else {
            page = 0;
        }
        HttpParams params = new HttpParams();
        params.put("token", SharedPreferencesManager.getValue("cltoken"));
        params.put("page", page);
        params.put("limit", limit);

        OkGo.<MomentModel>post("http://api.moment-server.example:10001/api/Friend_circle/getMyFriendList")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<MomentModel>() {
                    @Override
                    public void onSuccess(Response<MomentModel> response) {
                        if (response.body().getCode() == 200) {
                            MomentModel.DataBean result = response.body().getData();
                            // The list reply also carries the cover URL, so every reload redraws
                            // bg_iv; that is how a finished upload or a failed compression ends up
                            // showing the server's cover.
                            ImageLoader.defaultWith(MomentListActivity.this, result.getPic(), bg_iv);
                            // Passes the adapter, the refresh flag, the new items, the page size
                            // and the current page to CommonUtil.setListData.
                            CommonUtil.setListData(momentsAdapter, isRefresh, result.getList(), limit, page);
                        } else if (!isRefresh) {
                            // 这一页没取到：页码退回，可再次加载
                            page--;
                            momentsAdapter.loadMoreFail();
                        }

                        // Reached for every reply; a non-200 reply to a refresh leaves the list as
                        // it was and only stops the spinner.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onError(Response<MomentModel> response) {

                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // Only a failed load more undoes the page step and marks the adapter's
                        // load more as failed; a failed refresh keeps page at 0.
                        if (!isRefresh) {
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
     * Fetches only the cover URL, and isRefresh is not read. A 200 reply with a non-null img
     * updates pic and bg_iv; any other reply leaves the cover unchanged.
     */
    private void getPic(boolean isRefresh) {
        HttpParams params = new HttpParams();
        params.put("token", SharedPreferencesManager.getValue("cltoken"));

        OkGo.<MyPic>post("http://api.moment-server.example:10001/api/Friend_circle/getPic")
                .tag(this)
                .params(params)
                .execute(new JsonCallback<MyPic>() {
                    @Override
                    public void onSuccess(Response<MyPic> response) {
                        if (response.body().getCode() == 200) {
                            pic = response.body().getData().getImg();
                            if (pic != null) {
                                ImageLoader.defaultWith(MomentListActivity.this, pic, bg_iv);
                            }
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
     * Likes the moment circle_id and reloads page 0 on code 200. Other codes are dropped without a
     * message, and request errors toast the exception message.
     */
    private void httpLike(String circle_id) {
        OkGo.<LzyResponse<Object>>post("http://api.moment-server.example:10001/api/Friend_circle/addZan")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("circle_id", circle_id)
                .execute(new JsonCallback<LzyResponse<Object>>() {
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
     * Adds a comment to the moment circle_id, with the same reload-on-200 handling as httpLike.
     */
    private void httpComment(String circle_id, String content) {
        OkGo.<LzyResponse<Object>>post("http://api.moment-server.example:10001/api/Friend_circle/addContent")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("circle_id", circle_id)
                .params("content", content)
                .execute(new JsonCallback<LzyResponse<Object>>() {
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
     * Replies to the comment content_id, so it receives the stored comment id rather than a moment
     * id.
     */
    private void httpReply(String content_id, String content) {
        OkGo.<LzyResponse<Object>>post("http://api.moment-server.example:10001/api/Friend_circle/answerContent")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("content_id", content_id)
                .params("content", content)
                .execute(new JsonCallback<LzyResponse<Object>>() {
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
     * Compresses the picked image with Luban into CommonUtil.getPath() and hands the result to
     * upDateMyPic; only the cover flow calls it.
     */
    private void httpSetUserInfo(String filePath) {
        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)
                .setTargetDir(CommonUtil.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and for names ending in .gif in any letter
                        // case; Luban hands those files back uncompressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed or passed-through file is uploaded as soon as Luban
                        // reports it.
                        upDateMyPic(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 没能上传：提示，并换回服务器上的封面
                        CommonUtil.toast(e.getMessage());
                        httpGetMyMoment(true);
                    }
                }).launch();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other resultCode is ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The first picked image is shown at once as a preview, then compressed and
                // uploaded; a later reload replaces it with the server's cover.
                ImageLoader.defaultWith(this, images.get(0).path, bg_iv);
                httpSetUserInfo(images.get(0).path);
            } else {
                // Reached when a picker result arrives without data or under another request code.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void notifyDataSetChanged(boolean isNotify) {

        // Called by MomentsAdapter through SetObserverble; only true triggers a page-0 reload.
        if (isNotify) {

            httpGetMyMoment(true);
        }
    }
}
