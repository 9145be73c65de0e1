/*
 * Shows the user's favorites as a paged list with pull-to-refresh and load-more. MyFravorites
 * posts the token and the current page. Its callback reads page and isRefresh, which the refresh
 * and load-more listeners set just before calling it, and hands them to CommonUtil.setListData.
 * The first request is sent from onViewCreated, and the adapter is built in initEventAndData.
 * Tapping an item opens FavoriteDetialActivity with that entry.
 */
package com.next.qianyi.ui.me;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.next.qianyi.R;
import com.next.qianyi.adapter.MyFravoritesAdapter;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.FavoritesBean;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyFravoritesActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyFravoritesAdapter adapter;
    /**
     * Backing list given to the adapter when it is created; later data goes through the adapter.
     */
    private List<FavoritesBean.DataBean> list = new ArrayList<>();
    /**
     * Page number starting at 1. Load-more raises it before the request, and a failed load-more
     * lowers it again, e.g. 1 → 2 → back to 1.
     */
    private int page=1;
    /**
     * Starts false, so the first load takes the load-more path, including the page rollback on
     * failure.
     */
    private boolean isRefresh=false;

    @Override
    protected boolean onViewCreated() {
        MyFravorites();
        return false;
    }

    @Override
    protected void initEventAndData() {

        adapter = new MyFravoritesAdapter(this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field; the clicked item is cast to DataBean
        // before it is passed on.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FavoriteDetialActivity.start(this,(FavoritesBean.DataBean) adapter.getData().get(position));
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advance first so the request asks for the next page, e.g. page 2 after the first
                // page.
                page+=1;
                isRefresh = false;
                MyFravorites();
            }
        },recyclerView);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and sets isRefresh so the callback treats the
                // result as a refresh.
                page =1;
                isRefresh = true;
                MyFravorites();
            }
        });
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_favorites;
    }

    public void MyFravorites(){
        OkGo.<FavoritesBean>post("http://api.service.example:10001/api/member/collList")
                .params("token",SharedPreferencesManager.getToken())
                .params("page",page)
                .execute(new JsonCallback<FavoritesBean>() {



                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<FavoritesBean> response) {
                        // unbind sets refreshLayout to null, so it is checked before use when a
                        // late reply arrives.
                        if (refreshLayout!=null){
                            refreshLayout.finishRefresh();
                        }
                        FavoritesBean favoritesBean = response.body();
                        if (favoritesBean.getCode()==200){
                            // Passes the refresh flag, 10 and the current page along with the
                            // returned entries.
                            CommonUtil.setListData(adapter,isRefresh,favoritesBean.getData(),10,page);
                        }else {
                            CommonUtil.toast(favoritesBean.getMsg());
                            if (!isRefresh) {
                                // 这一页没取到：页码退回，可再次加载
                                page--;
                                adapter.loadMoreFail();
                            }
                        }

                    }


                    @Override
                    public void onError(com.lzy.okgo.model.Response<FavoritesBean> response) {
                        super.onError(response);
                        if (refreshLayout!=null){
                            refreshLayout.finishRefresh();
                        }
                        // Same rollback as a failed code: a failed request for page 3 returns page
                        // to 2, so the next load-more asks for 3 again. A failed refresh leaves
                        // page at 1.
                        if (!isRefresh) {
                            page--;
                            adapter.loadMoreFail();
                        }

                    }
                });

    }
}
