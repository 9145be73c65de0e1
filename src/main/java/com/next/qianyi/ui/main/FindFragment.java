/*
 * Discovery tab with two entries. One opens MomentListActivity directly. The other posts the
 * stored "cltoken" value and, when the reply's code is 200, opens CommonWebViewActivity with a
 * fixed title and the returned URL. Views are bound in onCreateView right after the base class
 * builds the view and unbound in onDestroyView. The bound fields are therefore valid only between
 * those two calls.
 */
package com.next.qianyi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseFragment;
import com.next.qianyi.bean.WebBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.ui.me.CommonWebViewActivity;
import com.next.qianyi.ui.moment.MomentListActivity;
import com.next.qianyi.util.SharedPreferencesManager;

/*
 *
 * 首页-发现
 */
public class FindFragment extends BaseFragment {


    /**
     * Set in onCreateView and used by onDestroyView to release the bindings.
     */
    private Unbinder unbinder;
    @BindView(R.id.llo_friend)
    LinearLayout llo_friend;
    @BindView(R.id.llo_shopping)
    LinearLayout llo_shopping;


    @OnClick({ R.id.llo_friend, R.id.llo_shopping })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llo_friend:
                startActivity(new Intent(getContext(), MomentListActivity.class));
                break;

            case R.id.llo_shopping:
                // Each tap sends a new request, and the token is read from
                // SharedPreferencesManager at tap time rather than cached.
                OkGo.<WebBean>post("http://api.example:10001/api/member/see_url").
                        params("token", SharedPreferencesManager.getValue("cltoken")).
                        execute(new DialogCallback<WebBean>(getActivity()) {
                            @Override
                            public void onSuccess(Response<WebBean> response) {
                                WebBean data = response.body();
                                // A reply with any other code opens nothing, and onError is empty,
                                // so a failed request gives no feedback from this fragment.
                                if (data.getCode() == 200) {
                                    startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("title", "商城").putExtra("url", data.getData().getUrl()));
                                }
                            }

                            @Override
                            public void onError(Response<WebBean> response) {
                            }
                        });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow super.onCreateView, because the ids are looked up inside the view
        // it returns.
        unbinder=ButterKnife.bind(this, view);
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This relies on onCreateView having set unbinder; the binding's own unbind throws if it
        // is run twice.
        unbinder.unbind();
    }

    @Override
    public void loadData() {
        super.loadData();

    }
}
