/*
 * Base Fragment for pages that may live in a ViewPager. Views are built and bound in onCreateView.
 * loadData() fires either in onActivityCreated, when the page is already visible, or later from
 * setUserVisibleHint, once the page becomes visible and its view exists.
 */
package com.next.qianyi.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载 getLayoutId() 的布局，绑定 ButterKnife，调用 onViewCreated()，它返回 false 时再调用
 * initEventAndData()。对用户可见时（创建后，或在 ViewPager 里切换到它时）调用 loadData()。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before that; the cast requires the host context to be an Activity.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike BaseActivity there is no check for 0, so every subclass must return a real layout
        // id.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds against the inflated view, because getView() is still null inside onCreateView.
        ButterKnife.bind(this, view);
        // This is the no-argument hook declared below, not the framework's onViewCreated(View,
        // Bundle).
        if (!onViewCreated()) {
            initEventAndData();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page that is visible from the start, when setUserVisibleHint(true) ran before
        // any view existed.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager may set the hint before onCreateView; the getView() check skips that early
        // call and leaves the load to onActivityCreated.
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
    }

    protected abstract int getLayoutId();

    /** @return true 表示不再调用 initEventAndData() */
    protected abstract boolean onViewCreated();

    protected abstract void initEventAndData();

    /** 对用户可见时加载数据 */
    public void loadData() {
    }

    /**
     * Returns null until the fragment has been attached.
     */
    public Activity getmActivity() {
        return mActivity;
    }
}
