/*
 * Shows the conversation list screen: a title bar whose right button opens a drop-down menu, a
 * search row, and a child fragment listing conversations. onCreateView inflates through
 * BaseFragment and binds views, and onDestroyView unbinds them, so the two must stay paired.
 * onViewCreated builds the popup, and its four positions start group creation, new friends, a
 * camera-gated scan, or the user's QR code. Each onResume builds a fresh list fragment with a
 * configuration URI and swaps it into the conversationlist container.
 */
package com.next.qianyi.ui.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseFragment;
import com.next.qianyi.ui.contact.NewFriendActivity;
import com.next.qianyi.ui.contact.SearchFriendActivity;
import com.next.qianyi.ui.contact.SelectFriendsActivity;
import com.next.qianyi.ui.me.MyQRActivity;
import com.next.qianyi.ui.me.ScanActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.Utils;
import com.next.qianyi.view.IndexPopupWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Conversation;

public class IndexFragment extends BaseFragment {
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    /**
     * Set in onCreateView and used in onDestroyView to release the ButterKnife bindings.
     */
    Unbinder unbinder;
    /**
     * Created once in onViewCreated and reused for every tap on the title bar's right button.
     */
    private IndexPopupWindow indexPopupWindow;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myconversation;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected boolean onViewCreated() {
        // Menu positions map to actions: 0 opens friend selection with createGroup=true, 1 new
        // friends, 2 the camera permission request, 3 the QR page; any other position only
        // dismisses.
        indexPopupWindow = new IndexPopupWindow(getActivity(), new IndexPopupWindow.OnSelectListener() {
            @Override
            public void onSelect(View view, int position) {
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), SelectFriendsActivity.class);
                    intent.putExtra("createGroup", true);
                    startActivity(intent);
                } else if (position == 1) {
                    startActivity(new Intent(getmActivity(), NewFriendActivity.class));
                } else if (position == 2) {
                    needPermission();
                } else if (position == 3) {
                    startActivity(new Intent(getContext(), MyQRActivity.class));
                }
                // The menu closes right away even for position 2, because the permission request
                // answers asynchronously.
                indexPopupWindow.dismiss();
            }
        });

        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A negative x offset of 110dp shifts the menu left of the anchor button so it
                // stays on screen under a right-hand button.
                indexPopupWindow.showAsDropDown(view, -Utils.dp2px(110), 0);
            }
        });

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the conversation list is rebuilt and replaced each time the
        // screen comes back into view.
        initConversationList();
    }

    /**
     * 加载会话列表 ConversationListFragment
     */
    private void initConversationList() {
        MyConversationListFragment fragment = (MyConversationListFragment) MyConversationListFragment.instantiate(getContext(), MyConversationListFragment.class.getName());

        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公众服务会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                .build();

        fragment.setUri(uri);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.conversationlist, fragment);
        // commitAllowingStateLoss lets the replace run even after state has been saved, which
        // onResume timing can hit; if the activity is later restored, the transaction may be lost.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields; calling it a second time would throw
        // IllegalStateException from the binding class.
        unbinder.unbind();
    }

    private void needPermission() {
        // The Consumer gets true only when CAMERA is granted; then the scan screen opens,
        // otherwise a denial toast shows.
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

    @OnClick(R.id.search_ll)
    public void onClick() {
        startActivity(new Intent(getActivity(), SearchFriendActivity.class));
    }
}
