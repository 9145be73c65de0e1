/*
 * Lets the user choose a sex by showing one of two icons and hiding the other, then saves the
 * choice on the server. initEventAndData marks the value stored in shared preferences. onMan and
 * onWoman set the icons and the sex field, then call httpSetUserInfo. The activity returns
 * RESULT_OK and closes only when the server accepts the change; it never writes the new value to
 * preferences itself.
 */
package com.next.qianyi.ui.me;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

public class ModifySexActivity extends BaseActivity{

    @BindView(R.id.man_icon)
    ImageView man_icon;
    @BindView(R.id.woman_icon)
    ImageView woman_icon;

    /**
     * 1 for man, 2 for woman, as sent to the server; 0 until one of the two handlers sets it.
     */
    private int sex;

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        // Only the stored string "1" shows the man icon; any other value, including "2", selects
        // woman.
        if (SharedPreferencesManager.getValue("cluser_sex").equals("1")){
            man_icon.setVisibility(View.VISIBLE);
            woman_icon.setVisibility(View.INVISIBLE);
        }else {
            woman_icon.setVisibility(View.VISIBLE);
            man_icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_sex;
    }

    /**
     * The View parameter matches the click-handler signature. The icons change before the request,
     * so they show the new choice even if the save fails.
     */
    public void onMan(View view){
        woman_icon.setVisibility(View.INVISIBLE);
        man_icon.setVisibility(View.VISIBLE);
        sex=1;
        httpSetUserInfo();
    }

    public void onWoman(View view){
        man_icon.setVisibility(View.INVISIBLE);
        woman_icon.setVisibility(View.VISIBLE);
        sex = 2;
        httpSetUserInfo();
    }

    private void httpSetUserInfo(){
        // Sends the token and the sex as text, e.g. sex 2 becomes "2"; tag(this) groups the
        // request under this activity.
        PostRequest request = OkGo.<LzyResponse<Object>>post("http://api.service.example:10001/api/member/updateMyinfo")
                .tag(this)
                .params("token",SharedPreferencesManager.getValue("cltoken"))
                .params("sex",sex+"");

        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                // Both checks must pass: checkCode first, then an exact 200, before the result is
                // set and the screen closes.
                if (CommonUtil.checkCode(ModifySexActivity.this,response.body().code)){
                    if (response.body().code==200){
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                // On failure only the exception message is shown, and the screen stays open.
                CommonUtil.toast( response.getException().getMessage());
            }
        });
    }

}
