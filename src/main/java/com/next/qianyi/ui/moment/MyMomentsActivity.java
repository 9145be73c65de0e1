/*
 * Shows a paged, pull-to-refresh list of posts, either for a user_id passed in the launching
 * intent (TYPE 1) or with a null user_id, and lets a post be deleted by long-press when TYPE is 0.
 * initEventAndData reads the intent, wires the adapter and listeners, then issues the first
 * request. httpGetMyMoment serves the first load, refresh and load-more alike, sharing the page
 * counter with the listeners that change it. ShopAdapter groups rows under day and month labels by
 * comparing each row's sort time with the row before it, and lays out up to four images in a grid
 * sized to the count. Deletion runs from the dialog to the server call, then removes the row from
 * the adapter's list.
 */
package com.next.qianyi.ui.moment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.MomentBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.ViewPagerActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.SharedPreferencesManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMomentsActivity extends BaseActivity {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    /**
     * Zero-based page index sent to the server. It starts at 0, refresh resets it to 0, each
     * load-more raises it before the request, and a failed load-more lowers it again.
     */
    private int page;
    /**
     * Page size, sent as limit and also handed with the page to CommonUtil.setListData.
     */
    private int limit = 20;

    private ShopAdapter mAdapter;
    private int index;
    private int playProgress;
    /**
     * TYPE extra from the launching intent, default 0. Only 1 reads a user_id extra, and only 0
     * enables the long-press delete in ShopAdapter.
     */
    private int type;
    private String user_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_moments;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", 0);
        // Any TYPE other than 1 leaves user_id null, and null is then passed as the user_id
        // parameter.
        if (type == 1) {
            user_id = intent.getStringExtra("user_id");
        } else {
            user_id = null;
        }
        // The adapter and listeners must exist before the first request, because its callback
        // writes into mAdapter and refreshLayout.
        initData();
        httpGetMyMoment(true, user_id);
    }


    private void initData() {
        mAdapter = new ShopAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Rows slide in from the bottom only the first time they appear, and load-more is
        // requested while two rows still remain below the visible end.
        mAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        mAdapter.isFirstOnly(true);
        mAdapter.setPreLoadNumber(2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Page is raised before the request so the request carries the next index. onError
                // undoes this if the page cannot be fetched.
                page++;
                httpGetMyMoment(false, user_id);
            }
        }, mRecyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 0 and passes true, so the result is handled as a
                // first page.
                page = 0;
                httpGetMyMoment(true, user_id);
            }
        });
    }

    /**
     * Binds one post per item_my_moments row. The list starts empty and is filled through
     * CommonUtil.setListData.
     */
    public class ShopAdapter extends BaseQuickAdapter<MomentBean.ListBean, BaseViewHolder> {

        public ShopAdapter() {
            super(R.layout.item_my_moments, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, MomentBean.ListBean item) {
            // The listener is set on every bind because rows are recycled, so the handler captures
            // this row's item. Returning false leaves the long-click unconsumed.
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (type == 0) {
                        // The position is read when the press happens, not at bind time, and is
                        // later used to remove the row once the server confirms the delete.
                        showDialogs(helper.getLayoutPosition(), item.getId() + "");
                    }
                    return false;
                }
            });
            String year;
            // Sort time is split by character position: the first four characters form the year
            // group, the last two the day, and the two before them the month. For an
            // eight-character value, the month comes from characters five and six. A row that is
            // first in the list, or that starts a new year group, always shows its day and month.
            if (helper.getAdapterPosition() == 0 || !item.getSort_time().substring(0, 4).equals(mAdapter.getData().get(helper.getAdapterPosition() - 1).getSort_time().substring(0, 4))) {
                helper.getView(R.id.year_tv).setVisibility(View.GONE);
                helper.getView(R.id.day_tv).setVisibility(View.VISIBLE);
                helper.getView(R.id.month_tv).setVisibility(View.VISIBLE);
                year = item.getSort_time();
                String day = year.substring(year.length() - 2, year.length());
                String month = year.substring(year.length() - 4, year.length() - 2);
                Log.e("TIMEW", month);
                Log.e("TIMEW", year);
                helper.setText(R.id.day_tv, day);
                helper.setText(R.id.month_tv, month + "月");
            } else {
                // Within the same year group, day and month show only when the rest of the sort
                // time differs from the previous row. Rows matching the previous one set them
                // INVISIBLE, which still keeps their layout space.
                if (!item.getSort_time().substring(4).equals(mAdapter.getData().get(helper.getAdapterPosition() - 1).getSort_time().substring(4))) {
                    helper.getView(R.id.day_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.month_tv).setVisibility(View.VISIBLE);
                    String syear = item.getSort_time();
                    String day = syear.substring(syear.length() - 2, syear.length());
                    String month = syear.substring(syear.length() - 4, syear.length() - 2);
                    Log.e("TIMEW", month);
                    Log.e("TIMEW", syear);
                    helper.setText(R.id.day_tv, day);
                    helper.setText(R.id.month_tv, month + "月");
                } else {
                    helper.getView(R.id.day_tv).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.month_tv).setVisibility(View.INVISIBLE);
                }
                helper.getView(R.id.year_tv).setVisibility(View.GONE);
            }

            // One to four images show the grid for that count and load each URL into it. For
            // example, three images show photo_ll03, fill photo31 to photo33 and set the label to
            // 共3张. Five or more hide all four grids, while photo_ll and the count label stay
            // visible.
            if (item.getCircle_img() != null && item.getCircle_img().size() >= 1) {
                helper.getView(R.id.photo_ll).setVisibility(View.VISIBLE);
                helper.setText(R.id.number_tv, "共" + (item.getCircle_img().size()) + "张");
                helper.setVisible(R.id.number_tv, true);
                if (item.getCircle_img().size() == 1) {
                    helper.setVisible(R.id.photo_ll01, true);
                    helper.setVisible(R.id.photo_ll02, false);
                    helper.setVisible(R.id.photo_ll03, false);
                    helper.setVisible(R.id.photo_ll04, false);
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(0), helper.getView(R.id.photo11));
                } else if (item.getCircle_img().size() == 2) {
                    helper.setVisible(R.id.photo_ll01, false);
                    helper.setVisible(R.id.photo_ll02, true);
                    helper.setVisible(R.id.photo_ll03, false);
                    helper.setVisible(R.id.photo_ll04, false);
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(0), helper.getView(R.id.photo21));
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(1), helper.getView(R.id.photo22));
                } else if (item.getCircle_img().size() == 3) {
                    helper.setVisible(R.id.photo_ll01, false);
                    helper.setVisible(R.id.photo_ll02, false);
                    helper.setVisible(R.id.photo_ll03, true);
                    helper.setVisible(R.id.photo_ll04, false);
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(0), helper.getView(R.id.photo31));
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(1), helper.getView(R.id.photo32));
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(2), helper.getView(R.id.photo33));
                } else if (item.getCircle_img().size() == 4) {
                    helper.setVisible(R.id.photo_ll01, false);
                    helper.setVisible(R.id.photo_ll02, false);
                    helper.setVisible(R.id.photo_ll03, false);
                    helper.setVisible(R.id.photo_ll04, true);
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(0), helper.getView(R.id.photo41));
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(1), helper.getView(R.id.photo42));
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(2), helper.getView(R.id.photo43));
                    ImageLoader.defaultWith(MyMomentsActivity.this, item.getCircle_img().get(3), helper.getView(R.id.photo44));
                } else {
                    helper.setVisible(R.id.photo_ll01, false);
                    helper.setVisible(R.id.photo_ll02, false);
                    helper.setVisible(R.id.photo_ll03, false);
                    helper.setVisible(R.id.photo_ll04, false);
                }
            } else {
                // A null or empty image list hides the whole photo area and the count label.
                helper.getView(R.id.photo_ll).setVisibility(View.GONE);
                helper.setVisible(R.id.number_tv, false);
            }

            helper.setText(R.id.content_tv, item.getContent());

            // 点哪张图就从哪张开始看
            int[][] photos = {{R.id.photo11}, {R.id.photo21, R.id.photo22}, {R.id.photo31, R.id.photo32, R.id.photo33},
                    {R.id.photo41, R.id.photo42, R.id.photo43, R.id.photo44}};
            // Every image view in all four grids gets a listener, including those in hidden grids.
            // Each listener captures its index within its own grid, so tapping photo32 passes 1 as
            // p.
            for (int[] block : photos) {
                for (int p = 0; p < block.length; p++) {
                    final int position = p;
                    helper.getView(block[p]).setOnClickListener(v -> {
                        // Constants.data is shared, so it is cleared and refilled with this row's
                        // images right before the launch, and the viewer opens on this post's
                        // list.
                        Constants.data.clear();
                        Constants.data.addAll(item.getCircle_img());
                        mContext.startActivity(new Intent(mContext, ViewPagerActivity.class).putExtra("p", position));
                    });
                }
            }
        }

    }

    /**
     * Asks the server to delete one post. Only when the JSON body has code 200 does it remove the
     * entry at the given position and redraw the whole list. A body that is not JSON, or that
     * lacks code, is printed and ignored, leaving the list unchanged.
     */
    private void deleteMyMoments(String circleId, int position) {
        PostRequest<String> request = OkGo.<String>post("http://api.example:10001/api/Friend_circle/delCircle")
                .tag(this)
                .params("token", SharedPreferencesManager.getToken())
                .params("circle_id", circleId);
        request.execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("fafasfas", response.body().toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getInt("code") == 200) {
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void showDialogs(int position, String circleId) {
        // The button labelled 确认 is set as the negative button and starts deletion; 取消 only closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setMessage("删除当前朋友圈")
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMyMoments(circleId, position);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

    /**
     * Fetches one page using the current page field and limit. isSetNull is true for the first
     * load and for refresh, and false for load-more; it decides how a failure is handled and is
     * passed on to setListData.
     */
    private void httpGetMyMoment(boolean isSetNull, String user_id) {
        Log.e("USUSUUS", user_id + "qqq");
        PostRequest<LzyResponse<MomentBean>> request = OkGo.<LzyResponse<MomentBean>>post("http://api.example:10001/api/Friend_circle/getCircleList")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("page", page)
                .params("limit", limit)
                .params("user_id", user_id);
        request.execute(new JsonCallback<LzyResponse<MomentBean>>() {
            @Override
            public void onSuccess(Response<LzyResponse<MomentBean>> response) {
                // The refresh spinner is stopped on every response, before the code is checked.
                // The null check covers a response that arrives after unbind has cleared the
                // field.
                if (refreshLayout != null) refreshLayout.finishRefresh();
                MomentBean data = response.body().data;
                // Any code other than 200 leaves the list and the page as they are.
                if (response.body().code == 200) {
                    CommonUtil.setListData(mAdapter, isSetNull, data.getList(), limit, page);
                }
            }

            @Override
            public void onError(Response<LzyResponse<MomentBean>> response) {
                if (refreshLayout != null) refreshLayout.finishRefresh();
                // A failed first load or refresh keeps page unchanged and only shows the error
                // message.
                if (!isSetNull) {
                    // 这一页没取到：页码退回，可再次加载
                    page--;
                    mAdapter.loadMoreFail();
                }
                CommonUtil.toast(response.getException().getMessage());
            }
        });
    }
}
