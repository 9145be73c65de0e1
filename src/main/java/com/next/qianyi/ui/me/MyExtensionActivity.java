/*
 * Shows one image loaded from Constants.down_img and lets the user save it. onViewCreated wires
 * the title bar's back button to finish and its first right-hand button to save, then starts the
 * image load. save passes the same constant to DonwloadSaveImg, so the saved picture and the shown
 * one come from one address.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.DonwloadSaveImg;

public class MyExtensionActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected boolean onViewCreated() {
        titleBar.getBackLayout().setOnClickListener(view -> finish());
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        ImageLoader.defaultWith(this,Constants.down_img,iv);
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
        return R.layout.activity_my_extention;
    }

    private void save(){
        DonwloadSaveImg.donwloadImg(this,Constants.down_img);
    }


}
