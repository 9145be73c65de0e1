/*
 * Offers two ways to add a friend. The search row opens SearchFriendActivity, and the cl_01 item
 * asks for camera permission before opening ScanActivity. Both clicks reach the OnClick method,
 * which ButterKnife binds to the two views.
 */
package com.next.qianyi.ui.contact;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.ui.me.ScanActivity;
import com.next.qianyi.util.CommonUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class NewFriendActivity extends BaseActivity {

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected void initEventAndData() {
    }

    /**
     * Dispatches on the view id; any id other than these two does nothing.
     */
    @OnClick({R.id.search_ll, R.id.cl_01})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                startActivity(new Intent(this, SearchFriendActivity.class));
                break;
            case R.id.cl_01:
                needPermission();
                break;
        }
    }

    private void needPermission() {
        // The request emits true only when CAMERA is granted, and only then is ScanActivity
        // opened. On denial the permission_camera string is toasted instead.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startActivity(new Intent(NewFriendActivity.this, ScanActivity.class));
                        } else {
                            CommonUtil.toast(R.string.permission_camera);
                        }
                    }
                });
    }
}
