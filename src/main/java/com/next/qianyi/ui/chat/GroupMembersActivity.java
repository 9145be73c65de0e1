/*
 * Shows a group's members in a grid, followed by an add-member cell and, when the flag isCreated
 * is set, a remove-member cell. getGroupUser loads the member list when the screen starts and
 * again on every resume, then either creates the GridAdapter or hands it the new list. Tapping a
 * member opens UserDetailActivity directly or first asks the server through httpGetUserInfo,
 * depending on the intent's isGroupCreate flag. The add and remove cells open
 * SelectFriendsActivity with request codes 100 and 101, and the resume reload shows any changes
 * made there. The adapter reads the activity's isCreated and isGroupCreate flags directly instead
 * of keeping its own copies.
 */
package com.next.qianyi.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.FriendResponse;
import com.next.qianyi.bean.GroupInfoBean;
import com.next.qianyi.bean.GroupUserBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.ui.contact.SelectFriendsActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.DemoGridView;

import java.util.List;

public class GroupMembersActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.mGridView)
    DemoGridView mGridView;
    private GridAdapter adapter;
    /**
     * Group id taken from the "targetId" extra. Every request sends it as group_id, and the add
     * and remove cells pass it on as "GroupId".
     */
    private String targetId;
    private List<GroupUserBean.DataBean.ListBean> list;
    /**
     * Fixed from the intent and never changed later. It decides how a tap on a member is handled.
     */
    private boolean isGroupCreate;
    /**
     * Starts with the same intent value, but httpGetGroupInfo can overwrite it. It decides whether
     * the grid shows the extra remove cell.
     */
    private boolean isCreated = false;

    @Override
    protected boolean onViewCreated() {
        targetId = getIntent().getStringExtra("targetId");
        // Both flags default to false when the "isGroupCreate" extra is absent, which gives a grid
        // with only the add cell.
        isCreated = getIntent().getBooleanExtra("isGroupCreate", false);
        isGroupCreate = isCreated;
        return false;
    }

    @Override
    protected void initEventAndData() {
        getGroupUser();

    }

    /**
     * Sets isCreated to true when the server's adminid is "0" and to false otherwise, but only
     * when checkCode accepts the response and the code is exactly 200. It does not notify the
     * adapter, so the cell count changes only when the grid next redraws.
     */
    private void httpGetGroupInfo() {

        PostRequest<LzyResponse<GroupInfoBean>> request = OkGo.<LzyResponse<GroupInfoBean>>post("http://api.example:10001/api/group/getGroupOtherinfo")//
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", "" + targetId);
        request.execute(new JsonCallback<LzyResponse<GroupInfoBean>>() {
            @Override
            public void onSuccess(Response<LzyResponse<GroupInfoBean>> response) {
                GroupInfoBean data = response.body().data;
                if (CommonUtil.checkCode(GroupMembersActivity.this, response.body().code)) {
                    if (response.body().code == 200) {
                        if (data.getAdminid().equals("0")) {
                            isCreated = true;
                        } else {
                            isCreated = false;

                        }
                    }
                }

            }

            @Override
            public void onError(Response<LzyResponse<GroupInfoBean>> response) {
                CommonUtil.toast(response.getException().getMessage());

            }
        });


    }


    /**
     * Fetches the member list. The DialogCallback shows a progress dialog while the request runs,
     * and this is the only method in the file that fills or refreshes the adapter.
     */
    private void getGroupUser() {

        PostRequest<GroupUserBean> request = OkGo.<GroupUserBean>post("http://api.example:10001/api/group/getGroupInfo")//
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", targetId)
                .params("type", "2");
        request.execute(new DialogCallback<GroupUserBean>(this) {
            @Override
            public void onSuccess(Response<GroupUserBean> response) {
                GroupUserBean.DataBean data = response.body().getData();
                if (CommonUtil.checkCode(GroupMembersActivity.this, response.body().getCode())
                        && response.body().getCode() == 200) {
                    list = data.getList();
                    // A null or empty list leaves the grid as it was, so an earlier member list
                    // stays on screen.
                    if (list != null && list.size() > 0) {
                        // The adapter is built once and bound to the grid. Later loads, for
                        // example from onResume, only replace its list and notify it.
                        if (adapter == null) {
                            adapter = new GridAdapter(GroupMembersActivity.this, list);
                            mGridView.setAdapter(adapter);
                        } else {
                            adapter.updateListView(list);

                        }

                    }
                } else {

                    // Any response that fails checkCode or has a code other than 200 shows the
                    // server's msg text as a toast.
                    Toast.makeText(GroupMembersActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

        });


    }


    /**
     * Asks the server whether the current user may view this member. A 200 response with data
     * equal to 1 opens UserDetailActivity; every other outcome shows the same "not friends yet"
     * toast.
     */
    private void httpGetUserInfo(final String friendId, final GroupUserBean.DataBean.ListBean bean) {

        PostRequest<FriendResponse> request = OkGo.<FriendResponse>post("http://api.example:10001/api/member/friendfind")//
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("user_id", friendId)
                .params("group_id", targetId);
        request.execute(new JsonCallback<FriendResponse>() {
            @Override
            public void onSuccess(Response<FriendResponse> response) {
                if (response.body().getCode() == 200) {
                    if (response.body().getData() == 1) {
                        // For the id "0", the detail screen gets the name, id and avatar as extras
                        // with type 2. Any other id is passed alone as "friendId".
                        if (friendId.equals("0")) {
                            Intent intent = new Intent(GroupMembersActivity.this, UserDetailActivity.class);
                            intent.putExtra("nick", bean.getUser_name());
                            intent.putExtra("acount", "" + bean.getUser_id());
                            intent.putExtra("avator", bean.getHead_img());
                            intent.putExtra("type", 2);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(GroupMembersActivity.this, UserDetailActivity.class);
                            intent.putExtra("friendId", friendId);
                            startActivity(intent);
                        }


                    } else {
                        Toast.makeText(GroupMembersActivity.this, "你们还不是好友，无法查看详情", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(GroupMembersActivity.this, "你们还不是好友，无法查看详情", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<FriendResponse> response) {
                CommonUtil.toast(response.getException().getMessage());
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the members every time the screen comes back to the front, including after
        // SelectFriendsActivity returns.
        getGroupUser();

    }

    /**
     * Grid adapter that puts member cells first and the action cells after them. The position of
     * the action cells depends on the activity's isCreated flag.
     */
    private class GridAdapter extends BaseAdapter {
        private List<GroupUserBean.DataBean.ListBean> list;
        Context context;

        public GridAdapter(Context context, List<GroupUserBean.DataBean.ListBean> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Example: with 3 members and isCreated true the count is 5, so positions 0–2 are
            // members, 3 is add and 4 is remove. With isCreated false the count is 4 and position
            // 3 is add.
            if (isCreated) {
                return list.size() + 2;
            } else {
                return list.size() + 1;

            }


        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Cells are recycled. Every branch below therefore resets the text, badge visibility,
            // image and click listener, so a reused view does not keep another cell's state.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item, viewGroup, false);
            }

            ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            TextView usernameTextView = (TextView) view.findViewById(R.id.tv_username);
            TextView badge_delete = (TextView) view.findViewById(R.id.badge_delete);
            // The last position is the remove cell only while isCreated is true. It starts the
            // selector in delete mode with request code 101.
            if (i == getCount() - 1 && isCreated) {
                // 删除按钮
                usernameTextView.setText("");
                badge_delete.setVisibility(View.GONE);
                avatar.setImageResource(R.mipmap.tichu);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GroupMembersActivity.this, SelectFriendsActivity.class);
                        intent.putExtra("isDeleteGroupMember", true);
                        intent.putExtra("GroupId", targetId);

                        startActivityForResult(intent, 101);

                    }
                });
            } else if (isCreated && i == getCount() - 2 || !isCreated && i == getCount() - 1) {

                // 添加群成员
                usernameTextView.setText("");
                badge_delete.setVisibility(View.GONE);
                avatar.setImageResource(R.mipmap.tiannjia);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(GroupMembersActivity.this, SelectFriendsActivity.class);
                        intent.putExtra("isAddGroupMember", true);
                        intent.putExtra("GroupId", targetId);
                        startActivityForResult(intent, 100);
                    }
                });

            } else { // 普通item
                // Only positions below list.size() reach this branch, because the one or two
                // trailing positions are taken by the branches above.
                final GroupUserBean.DataBean.ListBean bean = list.get(i);
                // An adminname of 1 shows the admin badge with the adminbgs background. An
                // adminname of 0 shows the owner badge with adminbg. Any other value hides the
                // badge.
                if (bean.getAdminname() == 1) {
                    badge_delete.setText("管理员");
                    badge_delete.setBackground(context.getResources().getDrawable(R.drawable.adminbgs));
                    badge_delete.setVisibility(View.VISIBLE);

                } else if (bean.getAdminname() == 0) {

                    badge_delete.setText("群主");
                    badge_delete.setBackground(context.getResources().getDrawable(R.drawable.adminbg));
                    badge_delete.setVisibility(View.VISIBLE);
                } else {
                    badge_delete.setVisibility(View.GONE);

                }
                usernameTextView.setText(bean.getUser_name());
                ImageLoader.cornerWith(context, bean.getHead_img(), avatar);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping your own cell does nothing. The stored "cluser_id" is compared
                        // with the member's id as strings.
                        if (!SharedPreferencesManager.getValue("cluser_id").equals("" + bean.getUser_id())) {


                            // When the intent flag is set, the detail screen opens at once with
                            // both the member and group ids. Otherwise the server check in
                            // httpGetUserInfo decides whether it opens.
                            if (isGroupCreate) {
                                Intent intent = new Intent(GroupMembersActivity.this, UserDetailActivity.class);
                                intent.putExtra("friendId", "" + bean.getUser_id());
                                intent.putExtra("groupId", targetId);
                                startActivity(intent);


                            } else {
                                httpGetUserInfo("" + bean.getUser_id(), bean);

                            }


                        }
                    }
                });


            }


            return view;
        }

        /**
         * Swaps in the new list and redraws the grid. getCount re-reads isCreated on each redraw,
         * so a change from httpGetGroupInfo shows up here too.
         */
        public void updateListView(List<GroupUserBean.DataBean.ListBean> list) {
            this.list = list;
            notifyDataSetChanged();

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_members;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
