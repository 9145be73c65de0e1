/*
 * Shows the activity_help layout with screen mode 0, no bound views, no event setup, and false
 * from onViewCreated.
 */
package com.next.qianyi.ui.me;

import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;

public class HelpActivity extends BaseActivity{
    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }
}
