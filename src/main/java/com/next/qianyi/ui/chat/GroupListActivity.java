/*
 * Lists the signed-in user's groups and opens a group chat when one is tapped. The list comes from
 * a paged POST sent with the saved token, page and limit, and CommonUtil.setListData puts the
 * results into a BaseQuickAdapter. The adapter carries a header whose "new group" text opens
 * SelectFriendsActivity in group-creation mode. The list is refreshed on every onResume, so it
 * reloads after returning from group creation or a chat.
 */
package com.next.qianyi.ui.chat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.GroupListBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.contact.SelectFriendsActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class GroupListActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;

    /**
     * Created in initEventAndData; onResume fetches into it, so it must exist before the first
     * resume.
     */
    private ReceiveAdapter mAdapter;
    /**
     * Page number sent with every request; it starts at 0 and is passed to setListData along with
     * limit.
     */
    private int page;
    /**
     * Page size: 20 rows are asked of the server, and the same value is passed to setListData.
     */
    private int limit = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        // The title bar's first left layout acts as the back button and closes the screen.
        titleBar.getLeftLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return false;
    }

    @Override
    protected void initEventAndData() {
        mAdapter = new ReceiveAdapter();
        //添加头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_group_list, null);
        TextView newGroupTv = (TextView) headerView.findViewById(R.id.new_group_tv);
        newGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupListActivity.this, SelectFriendsActivity.class);
                // The "createGroup" extra tells SelectFriendsActivity the friend selection is for
                // a new group.
                intent.putExtra("createGroup", true);
                startActivity(intent);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Starts a RongIM group chat, using the group's numeric id turned into a string
                // and the group title as the chat title. The position comes from the click
                // listener and is passed straight to getItem.
                RongIM.getInstance().startGroupChat(GroupListActivity.this, mAdapter.getItem(position).getId() + "", mAdapter.getItem(position).getTitle());

            }
        });
        // The header is set before the adapter is attached, so it shows from the first layout.
        mAdapter.setHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isRefresh true asks setListData to treat the result as a fresh first load.
        httpGetList(true);
    }

    /**
     * isRefresh, page and limit are passed through to CommonUtil.setListData, which decides how
     * the new rows are applied.
     */
    private void httpGetList(final boolean isRefresh) {

        OkGo.<LzyResponse<GroupListBean>>post("http://api.chatapp.example:10001/api/group/getMyGroups")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("page", page)
                .params("limit", limit)
                .execute(new DialogCallback<LzyResponse<GroupListBean>>(this) {

                    @Override
                    public void onSuccess(Response<LzyResponse<GroupListBean>> response) {
                        // data is read from the body before checkCode runs, but it is used only
                        // when the code passes.
                        GroupListBean data = response.body().data;
                        if (CommonUtil.checkCode(GroupListActivity.this, response.body().code)) {
                            CommonUtil.setListData(mAdapter, isRefresh, data.getList(), limit, page);

                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<GroupListBean>> response) {
                        // Network or parse failures show the exception's message in a toast.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }


    /**
     * Starts with an empty ArrayList; convert fills each row's head image and title.
     */
    public class ReceiveAdapter extends BaseQuickAdapter<GroupListBean.ListBean, BaseViewHolder> {
        public ReceiveAdapter() {
            super(R.layout.item_group_list, new ArrayList<GroupListBean.ListBean>());
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupListBean.ListBean item) {
            // Loads the group image with the default loader into the row's head view.
            ImageLoader.defaultWith(GroupListActivity.this, item.getGroupimg(), (ImageView) helper.getView(R.id.item_head_iv));
            helper.setText(R.id.item_name, item.getTitle());
        }
    }

}
