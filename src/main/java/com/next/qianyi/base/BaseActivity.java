/*
 * Base Activity whose onCreate runs a fixed setup sequence, so a subclass only supplies a layout
 * id, an optional status-bar mode and its own setup code.
 */
package com.next.qianyi.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.next.qianyi.R;
import com.next.qianyi.util.CommonUtil;

import butterknife.ButterKnife;

/**
 * Activity 基类：设置 getLayoutId() 的布局，绑定 ButterKnife，按 getScreenMode() 设置状态栏，
 * 然后调用 onViewCreated()；它返回 false 时再调用 initEventAndData()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is 0, setContentView is skipped and the subclass must set its content itself.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // Binding runs after setContentView so that the annotated views can be found in the
        // layout.
        ButterKnife.bind(this);
        // Mode 1 and any value not listed fall through to default, which applies no status-bar
        // styling.
        switch (getScreenMode()) {
            case 0: // 普通页面：状态栏为主题色，布局在状态栏下方
                ImmersionBar.with(this).fitsSystemWindows(true).navigationBarEnable(false).statusBarColor(R.color.appBackgroud).init();
                break;
            case 2: // 全屏（启动页）
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case 3: // 沉浸式：布局延伸到透明的状态栏下面
                ImmersionBar.with(this).navigationBarEnable(false).init();
                break;
            default: // -1：子类在 onViewCreated() 里自己设置
                break;
        }
        // This runs after the layout, binding and status bar are set up, so both hooks can use
        // bound views.
        if (!onViewCreated()) {
            initEventAndData();
        }
    }

    /** 布局 id，0 表示不设置布局 */
    protected abstract int getLayoutId();

    /** 初始化事件和数据 */
    protected abstract void initEventAndData();

    /** 状态栏样式：0 普通，2 全屏，3 沉浸式，-1 由子类设置 */
    protected int getScreenMode() {
        // Subclasses override this to pick another mode; the default is the plain themed status
        // bar.
        return 0;
    }

    /** @return true 表示已经跳转或结束，不再调用 initEventAndData() */
    protected boolean onViewCreated() {
        // The default lets initEventAndData() run.
        return false;
    }

    /** 提示信息 */
    public void Alert(String msg) {
        // Every subclass shows messages through this shared toast helper.
        CommonUtil.toast(msg);
    }
}
