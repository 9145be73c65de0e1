/*
 * Screen for a single moment that inflates activity_moment_detail through BaseActivity's layout
 * hook, returns false and 0 from the other hooks, and has no event or data setup.
 */
package com.next.qianyi.ui.moment;

import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;

public class MomentDetailActivity extends BaseActivity {

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
