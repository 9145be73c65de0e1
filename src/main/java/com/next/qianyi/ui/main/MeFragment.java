/*
 * Shows the signed-in user's profile header and a menu of account pages. On each onResume and each
 * loadData it posts the stored token to the member info endpoint. On a 200 reply it saves the
 * profile to SharedPreferences under cluser_* keys, copies withdrawal and support settings into
 * the static Constants, refreshes RongIM's user cache, and then setData redraws the header from
 * those same preferences. Menu taps reach one OnClick switch on the view id; the scan entry first
 * asks for camera permission.
 */
package com.next.qianyi.ui.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseFragment;
import com.next.qianyi.bean.CommonMemberBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.me.CommonWebViewActivity;
import com.next.qianyi.ui.me.FeedBackActivity;
import com.next.qianyi.ui.me.MyExtensionActivity;
import com.next.qianyi.ui.me.MyFravoritesActivity;
import com.next.qianyi.ui.me.MyQRActivity;
import com.next.qianyi.ui.me.MyWalletActivity;
import com.next.qianyi.ui.me.ScanActivity;
import com.next.qianyi.ui.me.UserInfoActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Constants;
import com.next.qianyi.util.SharedPreferencesManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class MeFragment extends BaseFragment {
    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.nick_tv)
    TextView nick_tv;
    @BindView(R.id.sex_iv)
    ImageView sex_iv;
    @BindView(R.id.acount_tv)
    TextView acount_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        httpGetMyInfo();
    }

    /**
     * Nine ids share this handler; an id listed here without a matching case below does nothing
     * when tapped.
     */
    @OnClick({R.id.wallet_ll, R.id.user_info_cl, R.id.qr_ll,R.id.ll_extension, R.id.feedback_ll, R.id.help_ll, R.id.about_us_ll,R.id.scan_ll,R.id.ll_collection})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_ll:
                startActivity(new Intent(getContext(), MyWalletActivity.class));
                break;
            case R.id.feedback_ll:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
            case R.id.user_info_cl:
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            case R.id.qr_ll:
                startActivity(new Intent(getContext(), MyQRActivity.class));
                break;
            case R.id.ll_extension:
                startActivity(new Intent(getContext(), MyExtensionActivity.class));
                break;
            case R.id.help_ll:
                // Help and About both open CommonWebViewActivity and differ only in the title and
                // url extras, article id 2 versus id 1.
                startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("title","帮助").putExtra("url","http://www.chatserver.example:10001/api/article/getcrticle?id=2"));
                break;
            case R.id.about_us_ll:
                startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("title","关于我们").putExtra("url","http://www.chatserver.example:10001/api/article/getcrticle?id=1"));
                break;
            case R.id.scan_ll:
                needPermission();
                break;
            case R.id.ll_collection:
                startActivity(new Intent(getContext(), MyFravoritesActivity.class));
                break;
        }
    }

    /**
     * Same flow as in IndexFragment: the scan screen opens only when CAMERA is granted, otherwise
     * a denial toast shows.
     */
    private void needPermission() {
        RxPermissions mRxPermissions = new RxPermissions(this);
        mRxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startActivity(new Intent(getmActivity(), ScanActivity.class));
                        } else {
                            CommonUtil.toast(R.string.permission_camera_denied);
                        }
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void httpGetMyInfo() {
        // The request is tagged with this fragment so that OkGo can cancel it by that tag.
        OkGo.<LzyResponse<CommonMemberBean>>post("http://www.chatserver.example:10001/api/member/getMyInfo").tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new JsonCallback<LzyResponse<CommonMemberBean>>() {
                             @Override
                             public void onSuccess(final Response<LzyResponse<CommonMemberBean>> response) {
                                 // data is read before the code check, and it is used only inside
                                 // the 200 branch.
                                 CommonMemberBean data = response.body().data;
                                 // checkCode decides first whether the code is acceptable; even
                                 // then, nothing is saved unless the code is exactly 200.
                                 if (CommonUtil.checkCode(getActivity(), response.body().code)) {
                                     if (response.body().code == 200) {
                                         // Numbers are stored as strings through "" + value; a sex
                                         // of 2 becomes "2", which setData compares against.
                                         SharedPreferencesManager.setValue("cluser_id", "" + data.getId());
                                         SharedPreferencesManager.setValue("cluser_avator", data.getHead_img());
                                         SharedPreferencesManager.setValue("cluser_nick", data.getUser_name());
                                         SharedPreferencesManager.setValue("cluser_sex", "" + data.getSex());
                                         SharedPreferencesManager.setValue("cluser_mobile", data.getMobile());
                                         SharedPreferencesManager.setValue("cluser_acount", data.getUser_accounts());
                                         SharedPreferencesManager.setValue("cluser_auth", "" + data.getIsauth());
                                         SharedPreferencesManager.setValue("clissetpay", "" + data.getIssetpay());
                                         // These statics are process-wide, so other screens read
                                         // whatever the most recent successful fetch wrote.
                                         Constants.with_content = data.getWith_fee();
                                         Constants.max_with_price = data.getMax_with_price();
                                         Constants.kf_id = data.getKf_id();
                                         Constants.down_img = data.getDown_img();
                                         // The cache entry uses the same id string as cluser_id,
                                         // so RongIM views show the current nickname and avatar
                                         // for this user.
                                         RongIM.getInstance().refreshUserInfoCache(new UserInfo(""+data.getId(),data.getUser_name(),Uri.parse(data.getHead_img())));
                                         // Must run after the preference writes, because setData
                                         // reads the header values from preferences, not from
                                         // data.
                                         setData();
                                     }
                                 }
                             }

                             @Override
                             public void onError(Response<LzyResponse<CommonMemberBean>> response) {
                                 // Any network or parse failure only shows the exception message;
                                 // the header keeps its previous values.
                                 CommonUtil.toast(response.getException().getMessage());
                             }
                         }
                );
    }

    //设置数据
    private void setData() {
        ImageLoader.defaultWith(getActivity(), SharedPreferencesManager.getValue("cluser_avator"), head_iv);
        nick_tv.setText(SharedPreferencesManager.getValue("cluser_nick"));
        acount_tv.setText("我的账号:" + SharedPreferencesManager.getValue("cluser_acount"));
        // Only the exact string "2" shows the female icon; any other stored value shows the male
        // one.
        if (SharedPreferencesManager.getValue("cluser_sex").equals("2"))
            sex_iv.setImageResource(R.mipmap.icon_female);
        else
            sex_iv.setImageResource(R.mipmap.icon_male);
    }

    @Override
    public void loadData() {
        super.loadData();
        httpGetMyInfo();
    }

}
