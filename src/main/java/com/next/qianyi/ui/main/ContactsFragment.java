/*
 * Shows the friend list as the contacts tab. loadData and the update_friend broadcast both go
 * through httpGetFriends. It gives every friend a letter key from the pinyin of their name, sorts
 * by that key with PinyinComparators and hands the list to ContactsAdapter. The adapter draws a
 * letter header above the first friend of each letter, and the side bar scrolls to the first
 * friend whose key starts with the touched letter. The receiver registered in initEventAndData is
 * removed in onDestroy.
 */
package com.next.qianyi.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseFragment;
import com.next.qianyi.bean.FriendBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.server.broadcast.BroadcastManager;
import com.next.qianyi.ui.chat.GroupListActivity;
import com.next.qianyi.ui.chat.SearchFriendDetailActivity;
import com.next.qianyi.ui.contact.FriendNotificationActivity;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.CharacterParser;
import com.next.qianyi.view.chat.SideBar;
import com.next.qianyi.view.chat.pinyin.PinyinComparators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录：新的朋友、群聊两个入口，好友按拼音首字母排序，右侧字母条定位；收到 update_friend 广播时重新加载
 */
public class ContactsFragment extends BaseFragment {

    private TextView no_friend_tv;
    private ContactsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected boolean onViewCreated() {
        return false;
    }

    @Override
    protected void initEventAndData() {
        BroadcastManager.getInstance(getActivity()).addAction("update_friend", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any update_friend broadcast reloads the whole list from the server.
                httpGetFriends();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        no_friend_tv = view.findViewById(R.id.no_friend_tv);
        view.findViewById(R.id.new_friend_tv).setOnClickListener(v -> startActivity(new Intent(getActivity(), FriendNotificationActivity.class)));
        view.findViewById(R.id.group_tv).setOnClickListener(v -> startActivity(new Intent(getActivity(), GroupListActivity.class)));

        RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mAdapter = new ContactsAdapter();
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The clicked friend's numeric id goes to the detail page as a string extra.
        mAdapter.setOnItemClickListener((adapter, v, position) -> startActivity(new Intent(getActivity(), SearchFriendDetailActivity.class)
                .putExtra("friendId", mAdapter.getItem(position).getId() + "")));

        SideBar sideBar = view.findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(s -> {
            // The list is sorted by letter key, so the first match is the top of that letter's
            // section. A letter with no friends leaves the scroll position unchanged.
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getItem(i).getLetter().startsWith(s)) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        });
    }

    @Override
    public void loadData() {
        httpGetFriends();
    }

    @Override
    public void onDestroy() {
        // Removes the update_friend registration made in initEventAndData.
        BroadcastManager.getInstance(getActivity()).destroy("update_friend");
        super.onDestroy();
    }

    private void httpGetFriends() {
        OkGo.<FriendBean>post("http://www.im-service.example:10001/api/friend/getFriendList")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new JsonCallback<FriendBean>() {
                    @Override
                    public void onSuccess(Response<FriendBean> response) {
                        // getView() is null once the fragment's view is gone, so a late response
                        // is dropped instead of touching no_friend_tv.
                        if (response.body().getCode() == 200 && getView() != null) {
                            List<FriendBean.DataBean> list = new ArrayList<>(response.body().getData());
                            // 字母：名字的拼音（大写），不是字母开头的记作 "#"
                            for (FriendBean.DataBean bean : list) {
                                String pinyin = CharacterParser.getInstance().getSpelling(bean.getUser_name()).toUpperCase();
                                // Example: a name spelled ZHANG keeps ZHANG, while a spelling that
                                // starts with 9, such as 9ABC, becomes #9ABC. All such names
                                // therefore share the # section.
                                bean.setLetter(pinyin.matches("[A-Z].*") ? pinyin : "#" + pinyin);
                            }
                            Collections.sort(list, PinyinComparators.getInstance());
                            mAdapter.setNewData(list);
                            no_friend_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    public class ContactsAdapter extends BaseQuickAdapter<FriendBean.DataBean, BaseViewHolder> {

        public ContactsAdapter() {
            super(R.layout.item_contact, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, FriendBean.DataBean item) {
            // 每个字母的第一个好友上面显示这个字母
            int position = getData().indexOf(item);
            // The section is the first character of the key, for example Z for ZHANG or # for
            // #9ABC.
            String section = item.getLetter().substring(0, 1);
            // A header shows at position 0 or when the previous row's key starts with a different
            // character. Example: ALEX, ANNA, BOB gives an A header over ALEX and a B header over
            // BOB, with none over ANNA. Visibility is set both ways on each bind because rows are
            // recycled.
            boolean first = position == 0 || !getItem(position - 1).getLetter().startsWith(section);
            helper.setText(R.id.catalog_tv, section);
            helper.getView(R.id.catalog_tv).setVisibility(first ? View.VISIBLE : View.GONE);
            helper.setText(R.id.item_nick_tv, item.getUser_name());
            ImageLoader.defaultWith(getActivity(), item.getHead_img(), (ImageView) helper.getView(R.id.item_head_iv));
        }
    }
}
