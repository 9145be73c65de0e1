/*
 * Shows a grid of members of one group, fetched from the server for the group id passed in the
 * launching intent and filtered by a type value of 0 or 1. getGroupUser posts the saved token, the
 * group id and the current type; on success it creates or refreshes the private GridAdapter, and
 * on an empty result it clears the adapter. The fetch runs from initEventAndData, from each of the
 * two filter rows, and again from onResume. Tapping an avatar opens UserDetailActivity only when
 * the intent flagged the viewer as group creator and the tapped member is not the signed-in user.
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
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.FriendResponse;
import com.next.qianyi.bean.GroupActvityBean;
import com.next.qianyi.bean.GroupUserBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.DemoGridView;

import java.util.List;

/**
 * 活动群
 */
public class GroupActivityMembersActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    @BindView(R.id.mGridView)
    DemoGridView mGridView;
    /**
     * Read from the "isGroupCreate" intent extra, default false; it gates whether avatar taps open
     * the detail screen.
     */
    private boolean isGroupCreate;
    /**
     * Group id from the "targetId" extra, sent as "groupid" and forwarded to UserDetailActivity as
     * "groupId".
     */
    private String targetId;
    private GridAdapter adapter;
    /**
     * Latest member list from the server; the adapter is given this same list object.
     */
    private List<GroupActvityBean.DataBean> list;
    /**
     * Filter sent as the "type" parameter; OnClick sets it to 0 or 1, and it starts at 0.
     */
    private int type=0;

    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.iv_img_no)
    ImageView iv_img_no;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_activity_members;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        // The extras must be read here, before any fetch, because getGroupUser sends targetId.
        targetId = getIntent().getStringExtra("targetId");
        isGroupCreate = getIntent().getBooleanExtra("isGroupCreate", false);
        return false;
    }


    /**
     * Each row sets type, shows its own check image and hides the other, then refetches with the
     * new filter. INVISIBLE keeps the hidden image's layout space, so the rows do not shift.
     */
    @OnClick({R.id.llo1,R.id.llo_no})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.llo1:
                type=0;
                iv_img.setVisibility(View.VISIBLE);
                iv_img_no.setVisibility(View.INVISIBLE);
                getGroupUser();
                break;
            case R.id.llo_no:
                type=1;
                iv_img.setVisibility(View.INVISIBLE);
                iv_img_no.setVisibility(View.VISIBLE);
                getGroupUser();
                break;
        }
    }


    @Override
    protected void initEventAndData() {
        // Loads the first page of members; onResume also calls getGroupUser, so the grid reloads
        // whenever the screen comes back to the front.
        getGroupUser();
    }

    private void getGroupUser(){
        OkGo.<GroupActvityBean>post("http://api.chatapp.example:10001/api/group/seeAct")
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("groupid", targetId)
                .params("type", type)
                .execute(new DialogCallback<GroupActvityBean>(this) {
                    @Override
                    public void onSuccess(Response<GroupActvityBean> response) {
                        GroupActvityBean bean = response.body();
                        // The data is used only when CommonUtil.checkCode accepts the code and the
                        // code is exactly 200. Any other outcome shows the server's msg in a
                        // toast.
                        if(CommonUtil.checkCode(GroupActivityMembersActivity.this,response.body().getCode())
                                && response.body().getCode() == 200){
                            list = bean.getData();
                            if(list != null && list.size() > 0){
                                // The adapter is created and attached on the first non-empty
                                // result; later results only swap its list and notify.
                                if(adapter == null){
                                    adapter = new GridAdapter(GroupActivityMembersActivity.this, list);
                                    mGridView.setAdapter(adapter);
                                }else{
                                    adapter.updateListView(list);
                                }

                            }else{
                                // A null or empty result clears an existing adapter. If none
                                // exists yet, the grid simply stays without items.
                                if(adapter != null){
                                    adapter.clearListView();
                                }
                            }
                        } else {
                            Toast.makeText(GroupActivityMembersActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * BaseAdapter over member beans that uses the position as item id. It is built only with a
     * non-empty list, so getCount never sees null.
     */
    private class GridAdapter extends BaseAdapter {
        Context context;
        private List<GroupActvityBean.DataBean> list;

        public GridAdapter(Context context, List<GroupActvityBean.DataBean> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when given one. It inflates with attachToRoot false because
            // the grid adds the cell itself.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item,
                        parent, false);
            }

            ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            TextView usernameTextView = (TextView) convertView.findViewById(R.id.tv_username);
            TextView badgeDeleteView = (TextView) convertView.findViewById(R.id.badge_delete);
            final GroupActvityBean.DataBean bean = list.get(position);
            //群租成员
            usernameTextView.setText(bean.getUser_name());
            // Loads the member's head image into the avatar with rounded corners.
            ImageLoader.cornerWith(context, bean.getHead_img(), avatar);

            // 监听事件
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the stored "cluser_id" string with user_id turned into a string.
                    // For example, a stored "15" and user_id 15 give "15", so a tap on one's own
                    // avatar does nothing.
                    if(!SharedPreferencesManager.getValue("cluser_id").equals(""+bean.getUser_id()) && isGroupCreate) {//不是自己并且是群创建者
                        //进入好友详情
                        Intent intent = new Intent(GroupActivityMembersActivity.this, UserDetailActivity.class);
                        intent.putExtra("friendId", bean.getUser_id() + "");
                        intent.putExtra("groupId", targetId);
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }

        /**
         * Replaces the adapter's list reference and redraws; the old list object is left as it
         * was.
         */
        public void updateListView(List<GroupActvityBean.DataBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }
        /**
         * Empties the adapter's current list object in place and redraws.
         */
        public void clearListView() {
            list.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * Asks the server whether friendId is a friend. If data is 1, it opens UserDetailActivity: for
     * friendId "0" it passes name, id and head image from bean with type 2, otherwise only
     * "friendId". Not a friend gives a toast saying details cannot be viewed; a non-200 code
     * toasts the server msg.
     */
    private void httpGetUserInfo(final String friendId, final GroupUserBean.DataBean.ListBean bean){
        OkGo.<FriendResponse>post("http://api.chatapp.example:10001/api/member/friendfind")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("user_id", friendId)
                .execute(new JsonCallback<FriendResponse>() {
                    @Override
                    public void onSuccess(Response<FriendResponse> response) {
                        if (response.body().getCode() == 200) {
                            if (response.body().getData() == 1) {//好友
                                // The "0" id is checked as a string, so an id of "00" takes the
                                // else branch.
                                if (friendId.equals("0")) {
                                    //进入好友详情
                                    Intent intent = new Intent(GroupActivityMembersActivity.this, UserDetailActivity.class);
                                    intent.putExtra("nick", bean.getUser_name());
                                    intent.putExtra("acount", bean.getUser_id() + "");
                                    intent.putExtra("avator", bean.getHead_img());
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                } else {
                                    //进入好友详情
                                    Intent intent = new Intent(GroupActivityMembersActivity.this, UserDetailActivity.class);
                                    intent.putExtra("friendId", friendId);
                                    startActivity(intent);
                                }

                            } else {
                                Toast.makeText(GroupActivityMembersActivity.this, "你们还不是好友，无法查看详情", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(GroupActivityMembersActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed request leaves the screen unchanged and shows no message.
                    @Override
                    public void onError(Response<FriendResponse> response) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches with the current type, so the chosen filter survives leaving and returning.
        getGroupUser();
    }
}
