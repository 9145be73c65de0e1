package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's layout interface (com.scwang.smartrefresh.layout.api.RefreshLayout).
 */
public interface RefreshLayout {

    /** 结束下拉刷新 */
    RefreshLayout finishRefresh();

    /** 结束上拉加载 */
    RefreshLayout finishLoadMore();
}
