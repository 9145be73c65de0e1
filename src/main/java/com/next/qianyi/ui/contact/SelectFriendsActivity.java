/*
 * Builds a checkable list of people and sends the checked ids to one of four group actions, chosen
 * by intent extras. initEventAndData loads either the friend list alone (createGroup) or the
 * group's members first. When inviting, the members only serve to filter the friend list that is
 * fetched next. Both paths end in show, which refills people and redraws the adapter. The checked
 * set of user ids is shared by the row checkboxes, the count on the title-bar button and submit,
 * which joins the set into one comma-separated string.
 */
package com.next.qianyi.ui.contact;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.FriendBean;
import com.next.qianyi.bean.GroupListBean;
import com.next.qianyi.bean.GroupUserBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择好友或群成员，按调用方给的 extra 做四件事之一：
 * createGroup 选好友发起群聊（建好后进入群聊）；isAddGroupMember 邀请不在群里的好友；
 * isDeleteGroupMember 移除群成员；isSetAdmin 设置管理员（已是管理员的预先勾上）。后三种带 GroupId。
 */
public class SelectFriendsActivity extends BaseActivity {

    EasyTitleBar titleBar;

    private ListView listView;
    private TextView noFriendTv;
    private TextView rightTv;
    private String groupId;
    private boolean createGroup;
    private boolean isAddGroupMember;
    private boolean isDeleteGroupMember;
    private boolean isSetAdmin;
    private final List<FriendBean.DataBean> people = new ArrayList<>();
    /**
     * Holds the ids of ticked people in the order they were ticked, and a repeated tick keeps a
     * single id. show never clears it, so admins pre-ticked in httpGetMembers stay ticked.
     */
    private final Set<Integer> checked = new LinkedHashSet<>();
    private final PeopleAdapter adapter = new PeopleAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_group_member;
    }

    @Override
    protected boolean onViewCreated() {
        groupId = getIntent().getStringExtra("GroupId");
        createGroup = getIntent().getBooleanExtra("createGroup", false);
        isAddGroupMember = getIntent().getBooleanExtra("isAddGroupMember", false);
        isDeleteGroupMember = getIntent().getBooleanExtra("isDeleteGroupMember", false);
        isSetAdmin = getIntent().getBooleanExtra("isSetAdmin", false);
        // Creating or inviting uses the friend-selection title, setting admins uses its own title,
        // and removal falls through to the member-selection title.
        titleBar.setTitle(getString(createGroup || isAddGroupMember ? R.string.groups_select_friends
                : isSetAdmin ? R.string.groups_set_admins : R.string.groups_select_member));
        // rightTv is kept so updateCount can change its label.
        rightTv = titleBar.addRightText("确定");
        titleBar.getRightLayout(0).setOnClickListener(v -> submit());
        listView = findViewById(R.id.dis_friendlistview);
        noFriendTv = findViewById(R.id.dis_show_no_friend);
        listView.setAdapter(adapter);
        return false;
    }

    @Override
    protected void initEventAndData() {
        if (createGroup) {
            httpGetFriends(null);
        } else {
            httpGetMembers();
        }
    }

    /**
     * 群成员：邀请时用来排除已在群里的好友，移除时列出自己以外的成员，设管理员时列出群主以外的成员
     */
    private void httpGetMembers() {
        OkGo.<GroupUserBean>post("http://api.example:10001/api/group/getGroupInfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .params("type", "2")
                .execute(new DialogCallback<GroupUserBean>(this) {
                    @Override
                    public void onSuccess(Response<GroupUserBean> response) {
                        if (response.body().getCode() != 200) {
                            CommonUtil.toast(response.body().getMsg());
                            return;
                        }
                        List<GroupUserBean.DataBean.ListBean> members = response.body().getData().getList();
                        // When inviting, members are not listed themselves. They are passed on so
                        // the friend list can drop anyone already in the group.
                        if (isAddGroupMember) {
                            httpGetFriends(members);
                            return;
                        }
                        List<FriendBean.DataBean> list = new ArrayList<>();
                        for (GroupUserBean.DataBean.ListBean m : members) {
                            // The stored user id is a string, so the numeric member id is turned
                            // into text before comparing.
                            boolean me = SharedPreferencesManager.getValue("cluser_id").equals(m.getUser_id() + "");
                            // Every member other than the current user is listed. When setting
                            // admins, members whose adminname is 0 are also left out, and those
                            // whose adminname is 1 start ticked, so submitting without changes
                            // sends the current admins back.
                            if (!me && !(isSetAdmin && m.getAdminname() == 0)) {
                                // Members are copied into FriendBean rows so one adapter can serve
                                // both friends and members.
                                list.add(new FriendBean.DataBean(m.getUser_id(), m.getUser_name(), m.getHead_img(), null));
                                if (isSetAdmin && m.getAdminname() == 1) {
                                    checked.add(m.getUser_id());
                                }
                            }
                        }
                        show(list);
                    }
                });
    }

    /**
     * 好友列表，去掉 members 里已在群里的人（members 为 null 时全部列出）
     */
    private void httpGetFriends(final List<GroupUserBean.DataBean.ListBean> members) {
        OkGo.<FriendBean>post("http://api.example:10001/api/friend/getFriendList")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new JsonCallback<FriendBean>() {
                    @Override
                    public void onSuccess(Response<FriendBean> response) {
                        // Unlike httpGetMembers, a non-200 code here shows no message and leaves
                        // the current rows as they were.
                        if (response.body().getCode() != 200) {
                            return;
                        }
                        List<FriendBean.DataBean> list = new ArrayList<>();
                        for (FriendBean.DataBean f : response.body().getData()) {
                            boolean inGroup = false;
                            // Each friend is checked against every member in a linear scan. When
                            // members is null the loop never runs and every friend is kept.
                            // Example: members 4 and 9 with friends 4, 5 and 9 leaves only friend
                            // 5.
                            for (int i = 0; members != null && i < members.size(); i++) {
                                inGroup |= members.get(i).getUser_id() == f.getId();
                            }
                            if (!inGroup) {
                                list.add(f);
                            }
                        }
                        show(list);
                    }
                });
    }

    /**
     * The rows are replaced in place because the adapter reads people directly. The empty-state
     * text then appears when nothing is left, and the button count is refreshed.
     */
    private void show(List<FriendBean.DataBean> list) {
        people.clear();
        people.addAll(list);
        noFriendTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        // Example: three ticked ids give 确定(3), and none gives the plain label.
        rightTv.setText(checked.isEmpty() ? "确定" : "确定(" + checked.size() + ")");
    }

    private void submit() {
        StringBuilder ids = new StringBuilder();
        for (int id : checked) {
            // Ids are joined with commas and no leading comma, so ticking 3 and then 7 gives
            // "3,7".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        // Setting admins may be submitted with nothing ticked, which sends an empty user_id. Every
        // other mode needs at least one id.
        if (ids.length() == 0 && !isSetAdmin) {
            CommonUtil.toast("请选择用户");
            return;
        }
        if (createGroup) {
            httpCreateGroup(ids.toString());
            return;
        }
        // The endpoint and the parameter name follow the same precedence: inviting first, then
        // removing, and otherwise setting admins.
        String url = isAddGroupMember ? "joinGroup" : isDeleteGroupMember ? "kickGroup" : "setManagers";
        String key = isAddGroupMember ? "invi_id" : isDeleteGroupMember ? "friend_id" : "user_id";
        OkGo.<LzyResponse<Object>>post("http://api.example:10001/api/group/" + url)
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .params(key, ids.toString())
                .execute(new DialogCallback<LzyResponse<Object>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        CommonUtil.toast(response.body().msg);
                        // The result is set before finish so the calling activity receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    /**
     * 建群，然后进入群聊
     */
    private void httpCreateGroup(String ids) {
        OkGo.<LzyResponse<GroupListBean.ListBean>>post("http://api.example:10001/api/group/createGroup")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("user_id", ids)
                .execute(new DialogCallback<LzyResponse<GroupListBean.ListBean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<GroupListBean.ListBean>> response) {
                        GroupListBean.ListBean group = response.body().data;
                        String id = group.getId() + "";
                        // The new group's name and image go into RongIM's group info cache under
                        // the same id that the chat is then started with.
                        RongIM.getInstance().refreshGroupInfoCache(new Group(id, group.getTitle(), Uri.parse(group.getGroupimg())));
                        RongIM.getInstance().startGroupChat(SelectFriendsActivity.this, id, group.getTitle());
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<GroupListBean.ListBean>> response) {
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity so their callbacks do not run after it is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private class PeopleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return people.size();
        }

        @Override
        public Object getItem(int position) {
            return people.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Rows are inflated once and then reused. The catalog header is hidden only at
            // inflation, which is enough because every reused row came from here.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_start_discussion, parent, false);
                convertView.findViewById(R.id.dis_catalog).setVisibility(View.GONE);
            }
            final FriendBean.DataBean person = people.get(position);
            final CheckBox select = convertView.findViewById(R.id.dis_select);
            ((TextView) convertView.findViewById(R.id.dis_friendname)).setText(person.getUser_name());
            ImageLoader.defaultWith(context, person.getHead_img(), (ImageView) convertView.findViewById(R.id.dis_frienduri));
            // The tick is reapplied from checked on every bind, because a reused row would
            // otherwise keep the previous person's checkbox state.
            select.setChecked(checked.contains(person.getId()));
            // A click listener is used rather than a checked-change listener, so the setChecked
            // call above never changes the checked set. The box's state after the click decides
            // whether the id is added or removed.
            select.setOnClickListener(v -> {
                if (select.isChecked()) {
                    checked.add(person.getId());
                } else {
                    checked.remove(person.getId());
                }
                updateCount();
            });
            return convertView;
        }
    }
}
