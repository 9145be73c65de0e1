/*
 * Lets the user pick people for one group action, chosen by the "type" extra: 1 invites friends
 * who are not yet members, 2 picks a single member to take over the group, and any other value
 * picks members to remove. initEventAndData reads the extras, starts the matching network load and
 * wires the title bar's confirm button, whose handler sends the POST for the current type. Both
 * list adapters write into shared activity fields: the position-to-checked map mCBFlag, and the
 * selection lists mSelectedFriend, mSelectedMember and idList that the confirm handler later turns
 * into request parameters. Each successful action reports back through setResult (101 for invite,
 * 102 for removal, RESULT_OK for transfer) and finishes.
 */
package com.next.qianyi.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.FriendBean;
import com.next.qianyi.bean.GroupUserBean;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.CharacterParser;
import com.next.qianyi.view.chat.SealUserInfoManager;
import com.next.qianyi.view.chat.SideBar;
import com.next.qianyi.view.chat.pinyin.PinyinComparators;
import com.orhanobut.logger.Logger;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectGroupMemberActivity extends BaseActivity {

    @BindView(R.id.dis_friendlistview)
    ListView disFriendlistview;
    @BindView(R.id.dis_dialog)
    TextView disDialog;
    @BindView(R.id.dis_sidrbar)
    SideBar disSidrbar;
    @BindView(R.id.dis_show_no_friend)
    TextView disShowNoFriend;
    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;

    private CharacterParser mCharacterParser;
    private TextView mHeadRightText;
    /**
     * Rows shown by StartDiscussionAdapter; its constructor, setData and updateListView replace
     * this field rather than keeping a list of their own.
     */
    public List<FriendBean.DataBean> adapterList;
    /**
     * Friend list from getFriend, after members already in the group are removed;
     * fillSourceDataList copies it, and the friend adapter's counter indexes it by row position.
     */
    private List<FriendBean.DataBean> data;
    /**
     * Sorted copies of the friend data built by filledData and handed to StartDiscussionAdapter;
     * it stays an empty list when there are no friends.
     */
    private List<FriendBean.DataBean> sourceDataList = new ArrayList<FriendBean.DataBean>();
    /**
     * Friends toggled on by checkbox clicks in invite mode; httpInviteGroup joins their ids into a
     * comma-separated parameter.
     */
    private List<FriendBean.DataBean> mSelectedFriend;
    /**
     * Members toggled on in removal mode; httpRemoveMember joins their user ids into a
     * comma-separated parameter.
     */
    private List<GroupUserBean.DataBean.ListBean> mSelectedMember;

    private PinyinComparators pinyinComparator;
    /**
     * Row position to checked state, created anew by whichever adapter was built last; getView
     * restores each checkbox from it, so every shown position needs an entry first.
     */
    public Map<Integer, Boolean> mCBFlag;
    public Map<Integer, Boolean> mCBFlag1;
    /**
     * Rows shown by GroupMemberAdapter; it is the same list object as the list field, because
     * getGroupUser passes list straight to the adapter.
     */
    public List<GroupUserBean.DataBean.ListBean> memberAdapterList;
    private List<GroupUserBean.DataBean.ListBean> sourceDataList1 = new ArrayList<>();
    /**
     * Group id from the "GROUPID" extra, sent as group_id in every group request.
     */
    private String groupid;
    /**
     * Member list from the group-info request; for types other than 1 the current user's entry is
     * taken out before display.
     */
    private List<GroupUserBean.DataBean.ListBean> list;
    /**
     * Mode from the "type" extra, defaulting to 0; both the loader choice and the confirm action
     * branch on it.
     */
    private int type;
    private List<GroupUserBean.DataBean.ListBean> listBeanArrayList = new ArrayList<>();
    /**
     * True only for type 2, which switches GroupMemberAdapter into single-choice mode.
     */
    private boolean isOne = false;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    /**
     * In single-choice mode it holds at most one user id as a string; the confirm handler sends
     * its first element to transferAdmin.
     */
    public List<String> idList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_group_member;
    }

    @Override
    protected boolean onViewCreated() {

        // The right-hand text later shows the selected count, written by updateSelectedSizeView.
        mHeadRightText = titleBar.addRightText("确定");
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText("确定");

        return false;
    }

    @Override
    protected void initEventAndData() {

        Intent intent = getIntent();
        // Missing extras give null for the group id and 0 for the type, and type 0 falls through
        // to removal mode.
        groupid = intent.getStringExtra("GROUPID");
        type = intent.getIntExtra("type", 0);
        if (type == 2) {
            isOne = true;
        }
        mCharacterParser = CharacterParser.getInstance();
        pinyinComparator = PinyinComparators.getInstance();
        mSelectedFriend = new ArrayList();
        mSelectedMember = new ArrayList();
        // Type 1 chains two requests, group members and then friends, so that members can be left
        // out; every other type loads only the members.
        if (type == 1) {
            getGroupUserOrFrind();
        } else if (type == 2) {
            getGroupUser();
        } else {
            getGroupUser();
        }

        // The listener is placed on the title bar's first right layout, so a tap anywhere in that
        // area confirms.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("onCLick====", "执行了");
                if (type == 1) {
                    httpInviteGroup();
                } else if (type == 2) {
                    Log.d("idlist=", idList.toString());
                    // Only the first id is used; single-choice handling keeps the list at one
                    // entry anyway.
                    if (idList != null && idList.size() > 0) {
                        transferAdmin(idList.get(0));

                    } else {
                        Toast.makeText(SelectGroupMemberActivity.this, "请选择成员", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Covers type 0 and any value other than 1 or 2.
                    httpRemoveMember();
                }
            }
        });


    }

    /**
     * 踢人的网络请求
     */
    private void httpRemoveMember() {
        // Ids are joined with commas and no trailing separator; for example, selected user ids 5,
        // 9 and 12 become "5,9,12", because the comma is added only once the builder is no longer
        // empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (!mSelectedMember.isEmpty()) {
            for (int i = 0; i < mSelectedMember.size(); i++) {
                if (TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(mSelectedMember.get(i).getUser_id());
                } else {
                    stringBuilder.append("," + mSelectedMember.get(i).getUser_id());
                }

            }

            Logger.e(stringBuilder.toString());

            // The request carries the stored token, the group id and the joined ids as friend_id;
            // the tag lets OkGo requests be grouped by this activity.
            OkGo.<LzyResponse<Object>>post("http://www.im-service.example:10001/api/group/kickGroup")//
                    .tag(this)//
                    .params("token", SharedPreferencesManager.getValue("cltoken"))
                    .params("group_id", groupid)
                    .params("friend_id", stringBuilder.toString())
                    .execute(new DialogCallback<LzyResponse<Object>>(SelectGroupMemberActivity.this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<Object>> response) {
                            // Result code 102 is returned and the screen closes only when
                            // checkCode passes and the body code is exactly 200; any other code
                            // leaves the screen open.
                            if (CommonUtil.checkCode(SelectGroupMemberActivity.this, response.body().code) && response.body().code == 200) {
                                CommonUtil.toast("操作成功");
                                Intent intent = new Intent();
                                setResult(102, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Response<LzyResponse<Object>> response) {
                            // On a transport or parse failure the exception message is shown and
                            // the selection is kept, so the user can retry.
                            CommonUtil.toast(response.getException().getMessage());
                        }
                    });

        } else {
            // An empty selection sends no request.
            CommonUtil.toast("请选择用户");
        }
    }

    /**
     * 获取群成员的数据
     */
    private void getGroupUser() {
        // Sends the same "type" value of "2" as getGroupUserOrFrind; only the handling of the
        // reply differs.
        OkGo.<GroupUserBean>post("http://www.im-service.example:10001/api/group/getGroupInfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupid)
                .params("type", "2")
                .execute(new DialogCallback<GroupUserBean>(SelectGroupMemberActivity.this) {
                    @Override
                    public void onSuccess(Response<GroupUserBean> response) {
                        GroupUserBean groupUserBean = response.body();
                        GroupUserBean.DataBean data = groupUserBean.getData();
                        // A non-200 reply shows the server's msg and sets no adapter, so the list
                        // stays empty.
                        if (CommonUtil.checkCode(SelectGroupMemberActivity.this, response.body().getCode()) && response.body().getCode() == 200) {
                            list = data.getList();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    // The stored user id is parsed with Integer.parseInt on each
                                    // comparison; a non-numeric stored value throws
                                    // NumberFormatException.
                                    if (list.get(i).getUser_id() == Integer.parseInt(SharedPreferencesManager.getValue("cluser_id"))) {
                                        list.remove(i);
                                    }
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    // Letters holds the name's full spelling, or "#" for an empty
                                    // name, and the section logic reads its first character; this
                                    // list is not sorted, so rows keep the server's order.
                                    list.get(i).setLetters(TextUtils.isEmpty(list.get(i).getUser_name()) ? "#" : mCharacterParser.getSpelling(list.get(i).getUser_name()));
                                }
                                // The adapter's constructor resets mCBFlag to all false for these
                                // positions.
                                GroupMemberAdapter adapter = new GroupMemberAdapter(SelectGroupMemberActivity.this, list);
                                disFriendlistview.setAdapter(adapter);
                            }
                        } else {
                            Toast.makeText(SelectGroupMemberActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }

    /**
     * 邀请好友加群的数据
     */
    private void getGroupUserOrFrind() {
        // The current user is left in the list, so the current user's entry also counts when
        // friends are filtered.
        OkGo.<GroupUserBean>post("http://www.im-service.example:10001/api/group/getGroupInfo")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupid)
                .params("type", "2")
                .execute(new DialogCallback<GroupUserBean>(SelectGroupMemberActivity.this) {
                    @Override
                    public void onSuccess(Response<GroupUserBean> response) {
                        GroupUserBean groupUserBean = response.body();
                        GroupUserBean.DataBean data = groupUserBean.getData();
                        if (CommonUtil.checkCode(SelectGroupMemberActivity.this, response.body().getCode()) && response.body().getCode() == 200) {
                            list = data.getList();
                            // An empty member list stops the chain here, so the friend list is
                            // never requested.
                            if (list != null && list.size() > 0) {
                                getFriend(list);
                            }
                        } else {
                            Toast.makeText(SelectGroupMemberActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }

    /**
     * 为ListView填充数据
     */
    private List<FriendBean.DataBean> filledData(List<FriendBean.DataBean> groups) {
        // Each input gets a new DataBean carrying id, name, avatar and letter, so later edits do
        // not touch the source objects.
        List<FriendBean.DataBean> mSortList = new ArrayList<FriendBean.DataBean>();
        for (int i = 0; i < groups.size(); i++) {
            FriendBean.DataBean sign = new FriendBean.DataBean(groups.get(i).getId(), groups.get(i).getUser_name(), groups.get(i).getHead_img(), groups.get(i).getLetter());

            String pinyin = mCharacterParser.getSpelling(groups.get(i).getUser_name());
            String sortString;
            if (!TextUtils.isEmpty(pinyin)) {
                // Only the first letter of the spelling is kept, uppercased; for example, a
                // spelling of "wang" gives "W".
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = "#";
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sign.setLetter(sortString);
            } else {
                sign.setLetter("#");
            }
            mSortList.add(sign);
        }

        return mSortList;
    }

    /**
     * 转让群主
     *
     * @param friend_id 成员id
     */
    private void transferAdmin(String friend_id) {
        // The token here comes from getToken() instead of the "cltoken" key that the other
        // requests read.
        OkGo.<String>post("http://www.im-service.example:10001/api/group/transfer")
                .tag(this)
                .params("token", SharedPreferencesManager.getToken())
                .params("group_id", groupid)
                .params("friend_id", friend_id)
                .execute(new DialogCallback<String>(SelectGroupMemberActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is read as raw JSON for its "code" and "msg" fields, and
                            // msg is shown whether or not the transfer succeeded.
                            final JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            if (CommonUtil.checkCode(SelectGroupMemberActivity.this, code) && code == 200) {
                                Toast.makeText(SelectGroupMemberActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                // Both refresh calls run before setResult and finish, while the
                                // group id is still in hand.
                                SealUserInfoManager.getInstance().getGroups(groupid);//修改缓存数据库
                                SealUserInfoManager.getInstance().getGroupMember(groupid);//修改缓存数据库
                                setResult(RESULT_OK);
                                finish();

                            } else {
                                Toast.makeText(SelectGroupMemberActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed body only prints the stack trace; no message is shown
                            // and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 增加群成员
     */
    private void httpInviteGroup() {

        // Ids are joined the same way as in httpRemoveMember and sent as invi_id.
        if (!mSelectedFriend.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mSelectedFriend.size(); i++) {
                if (TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append(mSelectedFriend.get(i).getId());
                } else {
                    stringBuilder.append("," + mSelectedFriend.get(i).getId());
                }

            }

            OkGo.<LzyResponse<Object>>post("http://www.im-service.example:10001/api/group/joinGroup")//
                    .tag(this)//
                    .params("token", SharedPreferencesManager.getValue("cltoken"))
                    .params("group_id", groupid)
                    .params("invi_id", stringBuilder.toString())
                    .execute(new DialogCallback<LzyResponse<Object>>(SelectGroupMemberActivity.this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<Object>> response) {
                            // This success path does not read the body's code; any response that
                            // reaches onSuccess returns result code 101 and finishes.
                            CommonUtil.toast("邀请成功");
                            Intent intent = new Intent();
                            setResult(101, intent);
                            finish();
                        }

                        @Override
                        public void onError(Response<LzyResponse<Object>> response) {
                            CommonUtil.toast(response.getException().getMessage());
                        }
                    });

        } else {
            // An empty selection sends no request.
            CommonUtil.toast("请选择用户");
        }
    }

    /**
     * Turns the filtered friend data into sorted rows; it is called only from getFriend after data
     * has been set.
     */
    private void fillSourceDataList() {
        if (data != null && data.size() > 0) {
            sourceDataList = filledData(data);
        } else {
            // With no friends, the empty-state label is shown and sourceDataList keeps its
            // previous contents, which is initially an empty list.
            disShowNoFriend.setVisibility(View.VISIBLE);
        }

        // Copies are matched to data by index, which holds because filledData creates exactly one
        // entry per input, in the same order.
        for (int i = 0; i < data.size(); i++) {
            sourceDataList.get(i).setUser_name(data.get(i).getUser_name());
            sourceDataList.get(i).setId(data.get(i).getId());
            sourceDataList.get(i).setHead_img(data.get(i).getHead_img());
            // This replaces the single initial that filledData set with the full spelling, or "#"
            // for an empty name; the comparator and the adapter's section logic see this value.
            sourceDataList.get(i).setLetter(TextUtils.isEmpty(data.get(i).getUser_name()) ? "#" : mCharacterParser.getSpelling(data.get(i).getUser_name()));
        }
        // 根据a-z进行排序源数据
        Collections.sort(sourceDataList, pinyinComparator);
    }

    /**
     * Friend rows with a checkbox each, used only in invite mode; its indexer methods are used
     * only by getView to decide where the letter header appears.
     */
    class StartDiscussionAdapter extends BaseAdapter implements SectionIndexer {
        private Context context;
        private ArrayList<CheckBox> checkBoxList = new ArrayList();

        public StartDiscussionAdapter(Context context, List<FriendBean.DataBean> datas) {
            this.context = context;
            adapterList = datas;
            mCBFlag = new HashMap();
            // Filling false for every position keeps the unboxing at mCBFlag.get(position) in
            // getView from hitting a missing key, which would throw NullPointerException.
            init();
        }

        /**
         * init only writes keys 0 to size minus 1, so keys left over from a longer earlier list
         * stay in the map.
         */
        public void setData(List<FriendBean.DataBean> groups) {
            adapterList = groups;
            init();
        }

        void init() {
            for (int i = 0; i < adapterList.size(); i++) {
                mCBFlag.put(i, false);
            }
        }

        /**
         * No flags are added here, so the map must already cover every position of the new list
         * before getView runs.
         */
        public void updateListView(List<FriendBean.DataBean> list) {
            adapterList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return adapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // The row object is captured as final so the click listener below toggles the right
            // entry.
            final FriendBean.DataBean mContent = adapterList.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_start_discussion, parent, false);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.dis_friendname);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.dis_catalog);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.dis_frienduri);
                viewHolder.isSelect = (CheckBox) convertView.findViewById(R.id.dis_select);

                convertView.setTag(viewHolder);
            } else {//有直接获得ViewHolder
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //根据position获取首字母作为目录catalog
            int section = getSectionForPosition(position);

            // 如果当前位置等于该分类首字母的第一次出现的位置
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mCharacterParser.getSpelling(mContent.getUser_name()));
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, so a recycled row view acts on the position and
            // friend it currently shows.
            viewHolder.isSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored before counting, so the title text already includes this
                    // click.
                    mCBFlag.put(position, viewHolder.isSelect.isChecked());
                    updateSelectedSizeView(mCBFlag);
                    // Membership is tested with List.contains, that is with equals on DataBean, so
                    // a second click on the same friend removes it.
                    if (mSelectedFriend.contains(mContent)) {
                        mSelectedFriend.indexOf(mContent);
                        mSelectedFriend.remove(mContent);
                    } else {
                        mSelectedFriend.add(mContent);
                        final LinearLayout layout = (LinearLayout) View.inflate(SelectGroupMemberActivity.this, R.layout.item_selected_friends, null);
                        final ImageView imageView = layout.findViewById(R.id.iv_selected_friends);
                        ImageLoader.getInstance().displayImage(mContent.getHead_img(), imageView);
                        layout.removeView(imageView);
                    }
                }
            });
            // setChecked does not fire the click listener, so restoring the saved state while
            // scrolling does not change the selection lists.
            viewHolder.isSelect.setChecked(mCBFlag.get(position));//监听，避免滚动的错乱
            viewHolder.tvTitle.setText(adapterList.get(position).getUser_name());
            Glide.with(SelectGroupMemberActivity.this).load(mContent.getHead_img()).into(viewHolder.mImageView);

            return convertView;
        }

        @Override
        public Object[] getSections() {
            // No section objects are returned, so anything that reads sections gets an empty
            // array.
            return new Object[0];
        }

        /**
         * 更新标题栏上显示的已选数量
         *
         * @param mCBFlag
         */
        private void updateSelectedSizeView(Map<Integer, Boolean> mCBFlag) {
            //获取选中的item项
            if (mCBFlag != null) {
                //计数
                int trueSize = 0;
                for (int i = 0; i < mCBFlag.size(); i++) {
                    if (mCBFlag.get(i)) {
                        trueSize++;
                    }
                }
                if (trueSize == 0) {
                    mHeadRightText.setText("确定");
                } else {
                    mHeadRightText.setText("确定(" + trueSize + ")");
                    List<FriendBean.DataBean> selectedContents = new ArrayList<>();
                    // Walks data by the same positions as the flags, so data must hold at least as
                    // many rows as the map.
                    for (int i = 0; i < data.size(); i++) {

                        if (mCBFlag.get(i)) {
                            selectedContents.add(data.get(i));
                        }

                    }
                }

            }
        }

        /**
         * Holds the row views found once at inflate time, stored as the view's tag for reuse.
         */
        final class ViewHolder {
            TextView tvLetter;
            TextView tvTitle;
            ImageView mImageView;
            CheckBox isSelect;
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = adapterList.get(i).getLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // The character is not uppercased here, unlike in getPositionForSection.
            return adapterList.get(position).getLetter().charAt(0);
        }

    }

    /**
     * Member rows for removal mode (multiple choice) and transfer mode (single choice, when isOne
     * is set); it shares mCBFlag with the friend adapter and creates it anew on construction.
     */
    class GroupMemberAdapter extends BaseAdapter implements SectionIndexer {
        private Context context;
        /**
         * In single-choice mode it holds the one checkbox checked last, so the next check can
         * clear it.
         */
        private ArrayList<CheckBox> checkBoxList = new ArrayList();

        public GroupMemberAdapter(Context context, List<GroupUserBean.DataBean.ListBean> datas) {
            this.context = context;
            memberAdapterList = datas;
            mCBFlag = new HashMap();
            init();
        }

        /**
         * As in the friend adapter, init here only adds or overwrites keys up to the new size.
         */
        public void setData(List<GroupUserBean.DataBean.ListBean> groups) {
            memberAdapterList = groups;
            init();
        }

        void init() {
            for (int i = 0; i < memberAdapterList.size(); i++) {
                mCBFlag.put(i, false);
            }
        }

        public void updateListView(List<GroupUserBean.DataBean.ListBean> list) {
            memberAdapterList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return memberAdapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberAdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Captured as final so the listeners below act on this member even after the view is
            // recycled.
            final GroupUserBean.DataBean.ListBean mContent = memberAdapterList.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_start_discussion, parent, false);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.dis_friendname);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.dis_catalog);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.dis_frienduri);
                viewHolder.isSelect = (CheckBox) convertView.findViewById(R.id.dis_select);

                convertView.setTag(viewHolder);
            } else {//有直接获得ViewHolder
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //根据position获取首字母作为目录catalog
            int section = getSectionForPosition(position);

            // 如果当前位置等于该分类首字母的第一次出现的位置
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mCharacterParser.getSpelling(memberAdapterList.get(position).getUser_name()));
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            // Single choice: checking a box clears the box checked before it and replaces idList
            // with this member's id, and unchecking clears both the box record and idList.
            if (isOne) {//单选
                viewHolder.isSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox selectCB = (CheckBox) v;
                        if (selectCB != null) {
                            if (selectCB.isChecked()) {
                                for (CheckBox checkBox : checkBoxList) {
                                    // Unchecking the earlier box from code fires that box's
                                    // OnCheckedChangeListener, which writes false into mCBFlag for
                                    // the row that box was bound to, so the row shows unchecked
                                    // when scrolled back.
                                    checkBox.setChecked(false);
                                }
                                checkBoxList.clear();
                                checkBoxList.add(selectCB);
                                if (idList.size() > 0) {
                                    idList.clear();
                                }
                                // The user id is turned into a string because idList holds strings
                                // for transferAdmin's friend_id.
                                idList.add(mContent.getUser_id() + "");
                                //将checkbox加入集合中
                            } else {
                                //从集合中删除checkbox
                                checkBoxList.clear();
                                idList.clear();
                            }
                        }
                    }
                });
                // Set before the restoring setChecked below, so that call fires it and writes the
                // same value back into mCBFlag for this position.
                viewHolder.isSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        mCBFlag.put(position, viewHolder.isSelect.isChecked());
                    }
                });


            } else {//多选
                // Multiple choice works as in the friend adapter, but it records members in
                // mSelectedMember for httpRemoveMember.
                viewHolder.isSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCBFlag.put(position, viewHolder.isSelect.isChecked());
                        updateSelectedSizeView(mCBFlag);
                        if (mSelectedMember.contains(mContent)) {
                            mSelectedMember.indexOf(mContent);
                            mSelectedMember.remove(mContent);
                        } else {
                            mSelectedMember.add(mContent);
                            final LinearLayout layout = (LinearLayout) View.inflate(SelectGroupMemberActivity.this, R.layout.item_selected_friends, null);
                            final ImageView imageView = layout.findViewById(R.id.iv_selected_friends);
                            ImageLoader.getInstance().displayImage(mContent.getHead_img(), imageView);
                            layout.removeView(imageView);
                        }
                    }
                });
            }
            // In multiple-choice mode the click listener does not fire on this call, so restoring
            // the state leaves mSelectedMember unchanged.
            viewHolder.isSelect.setChecked(mCBFlag.get(position));//监听，避免滚动的错乱
            viewHolder.tvTitle.setText(memberAdapterList.get(position).getUser_name());
            Glide.with(SelectGroupMemberActivity.this).load(mContent.getHead_img()).into(viewHolder.mImageView);
            return convertView;
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        /**
         * 更新标题栏上显示的已选数量
         *
         * @param mCBFlag
         */
        private void updateSelectedSizeView(Map<Integer, Boolean> mCBFlag) {
            //获取选中的item项
            if (mCBFlag != null) {
                //计数
                int trueSize = 0;
                for (int i = 0; i < mCBFlag.size(); i++) {
                    if (mCBFlag.get(i)) {
                        trueSize++;
                    }
                }
                if (trueSize == 0) {
                    mHeadRightText.setText("确定");
                } else {
                    mHeadRightText.setText("确定(" + trueSize + ")");
                    List<GroupUserBean.DataBean.ListBean> selectedContents = new ArrayList<>();
                    // Walks the activity's list, which is the same object as memberAdapterList, so
                    // its indices match the flag positions.
                    for (int i = 0; i < list.size(); i++) {

                        if (mCBFlag.get(i)) {
                            selectedContents.add(list.get(i));
                        }

                    }
                }

            }
        }

        final class ViewHolder {
            TextView tvLetter;
            TextView tvTitle;
            ImageView mImageView;
            CheckBox isSelect;
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = memberAdapterList.get(i).getLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Reads the first character of getLetters, which is "#" for members without a name.
            return memberAdapterList.get(position).getLetters().charAt(0);
        }

    }

    /**
     * 获取好友列表，并去掉已在群里的成员
     *
     * @param list 群成员列表
     */
    private void getFriend(final List<GroupUserBean.DataBean.ListBean> list) {

        OkGo.<FriendBean>post("http://www.im-service.example:10001/api/friend/getFriendList")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new JsonCallback<FriendBean>() {
                    @Override
                    public void onSuccess(Response<FriendBean> response) {
                        // Only a 200 code builds the list; any other reply leaves the screen
                        // without an adapter and shows no message.
                        if (response.body().getCode() == 200) {
                            data = response.body().getData();
                            // For each member, data is scanned by index and matching friends are
                            // removed from it in place.
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < data.size(); j++) {
                                    Log.d("list---", i + "----i----" + j + "--j--" + list.toString());
                                    if (data.get(j).getId() == list.get(i).getUser_id()) {
                                        data.remove(j);
                                    }
                                }
                            }
                            // fillSourceDataList reads data, which was filtered just above, so it
                            // must run after the loop.
                            fillSourceDataList();

                            StartDiscussionAdapter adapter = new StartDiscussionAdapter(SelectGroupMemberActivity.this, sourceDataList);
                            disFriendlistview.setAdapter(adapter);
                        }

                    }
                });
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
