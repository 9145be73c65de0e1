/*
 * Screen built on BaseActivity whose hooks return false or 0 and whose event and data setup is
 * empty.
 */
package com.next.qianyi.ui.moment;

import com.next.qianyi.base.BaseActivity;

public class MyMomentActivity extends BaseActivity {

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
