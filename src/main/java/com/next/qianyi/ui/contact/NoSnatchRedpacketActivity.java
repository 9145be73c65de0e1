/*
 * Lists a group's members, fetched from the prohibit_red endpoint with the "GroupId" intent extra,
 * each with a checkbox that starts ticked when the member's is_pro flag is 1. On confirm, it posts
 * the selected user ids as a comma-joined string to the addPro endpoint. The selection lives in
 * two pieces of shared state: mCBFlag maps adapter positions to checked states, and
 * mSelectedFriend holds the members to submit. The adapter's init and click handler both update
 * these. onViewCreated starts the fetch and then builds the adapter in initView. The fetch's
 * success handler calls updateAdapter, which uses that adapter.
 */
package com.next.qianyi.ui.contact;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.Bean;
import com.next.qianyi.bean.SnatchRedBean;
import com.next.qianyi.db.GroupMember;
import com.next.qianyi.http.okgo.DialogCallback;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.util.StringUtils;
import com.next.qianyi.view.VProgressDialog;
import com.next.qianyi.view.chat.CharacterParser;
import com.next.qianyi.view.chat.pinyin.PinyinComparator;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoSnatchRedpacketActivity extends BaseActivity {

    private CharacterParser mCharacterParser;// 汉字转换成拼音的类

    private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类

    private SelectRedAdapter adapter;// 显示成员的ListView适配器

    private ListView mListView;

    private boolean isStartPrivateChat;

    private TextView mHeadRightText;

    private TextView mNoFriends;

    private ArrayList<UserInfo> addDisList;

    private ArrayList<UserInfo> deleDisList;

    private ArrayList<String> discListMember;

    public static final String DISCUSSION_UPDATE = "DISCUSSION_UPDATE";

    private static final int ADD_GROUP_MEMBER = 21;

    private static final int DELETE_GROUP_MEMBER = 23;

    private List<GroupMember> addGroupMemberList;

    private List<GroupMember> deleteGroupMemberList;

    private List<String> startDisList;

    private String conversationStartId;

    private List<SnatchRedBean.DataBean> createGroupList;

    private String conversationStartType = "null";

    /**
     * Checked state per list position, keyed 0..n-1 by the adapter's init; replaced with a new map
     * each time an adapter is constructed.
     */
    public Map<Integer, Boolean> mCBFlag;
    public TextView dialog;

    /**
     * Members whose ids are sent on confirm; filled by init from is_pro and toggled by checkbox
     * clicks.
     */
    private List<SnatchRedBean.DataBean> mSelectedFriend = new ArrayList<>();//定位选中好友数据
    private List<SnatchRedBean.DataBean> data_list = new ArrayList<>();
    /**
     * The list the adapter currently shows; written by the adapter's constructor, setData and
     * updateListView.
     */
    public List<SnatchRedBean.DataBean> adapterList;
    private String groupId;
    private VProgressDialog vProgressDialog;

    @BindView(R.id.titleBar)
    EasyTitleBar titleBar;
    private String title;
    /**
     * The same instance is handed to the adapter and later passed to setData, so appending to it
     * changes what the adapter shows.
     */
    private List<SnatchRedBean.DataBean> sourceDataList = new ArrayList<>();

    @Override
    protected boolean onViewCreated() {

        vProgressDialog = new VProgressDialog(this);
        mHeadRightText = titleBar.addRightText("确定");
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText("确定");
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a built adapter (mCBFlag set) and at least one fetched member;
                // otherwise a "no data" toast is shown.
                if (mCBFlag != null && sourceDataList != null && sourceDataList.size() > 0) {

                    Log.i("###", "mSelectedFriend: " + mSelectedFriend.size());

                    // 每次提交都重新拼接选中的用户id
                    userids = "";
                    // Selected ids 5 and 9 give "5,9". With nothing selected, userids stays empty
                    // and is still posted.
                    for (int i = 0; i < mSelectedFriend.size(); i++) {
                        if (StringUtils.isEmpty(userids)) {
                            userids = mSelectedFriend.get(i).getUser_id() + "";
                        } else {
                            userids = userids + "," + mSelectedFriend.get(i).getUser_id();
                        }
                    }
                    addPro();
                } else {
                    Toast.makeText(NoSnatchRedpacketActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                }
            }
        });
        groupId = getIntent().getStringExtra("GroupId");
        getDataList();
        setTitle();
        initView();
        return false;
    }

    /**
     * Sends the token, group id and joined ids. The screen closes only on code 200, and the server
     * message is shown in either case.
     */
    private void addPro() {
        OkGo.<Bean>post("http://www.app-host.example:10001/api/group/addPro")
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .params("user_id", userids)
                .execute(new DialogCallback<Bean>(this) {
                    @Override
                    public void onSuccess(Response<Bean> response) {
                        Bean body = response.body();
                        if (body.code == 200) {
                            finish();
                        }
                        Alert(body.msg);
                    }

                    @Override
                    public void onError(Response<Bean> response) {
                        super.onError(response);
                    }
                });
    }

    private void getDataList() {
        // Tagged with this activity so the cancelTag call in onDestroy drops the request if it is
        // still pending.
        OkGo.<SnatchRedBean>post("http://www.app-host.example:10001/api/group/prohibit_red")
                .tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .params("group_id", groupId)
                .execute(new DialogCallback<SnatchRedBean>(this) {
                    @Override
                    public void onSuccess(Response<SnatchRedBean> response) {
                        SnatchRedBean body = response.body();
                        if (body.getCode() == 200) {
                            // Appends rather than replaces, then rebuilds checkbox flags and the
                            // selection from the new list.
                            sourceDataList.addAll(body.getData());
                            updateAdapter();
                        }
                    }

                    @Override
                    public void onError(Response<SnatchRedBean> response) {
                        super.onError(response);
                    }
                });
    }

    private void setTitle() {
        // The screen title comes from the "title" intent extra.
        title = this.getIntent().getStringExtra("title");
        setTitle(title);
    }

    private void initView() {
        mCharacterParser = CharacterParser.getInstance();

        pinyinComparator = PinyinComparator.getInstance();

        mListView = (ListView) findViewById(R.id.dis_friendlistview);
        mNoFriends = (TextView) findViewById(R.id.dis_show_no_friend);

        // The adapter is constructed on the still-empty source list, so init writes no flags until
        // the fetch result arrives.
        adapter = new SelectRedAdapter(this, sourceDataList);
        mListView.setAdapter(adapter);
    }

    private void updateAdapter() {
        // Passing the same list back reruns init, so flags and pre-selected members are recomputed
        // from each member's is_pro.
        adapter.setData(sourceDataList);
        adapter.notifyDataSetChanged();
        Log.d("updateAdapterS==", sourceDataList.size() + "");

        for (int i = 0; i < sourceDataList.size(); i++) {
            Log.d("updateAdapter==", sourceDataList.get(i).getUser_id() + "");
        }
    }

    @Override
    protected void onDestroy() {
        // Pending tagged requests are cancelled before teardown so their callbacks do not touch
        // this screen afterwards.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
        mListView = null;
        adapter = null;
    }


    /**
     * Binds each member to a row with name, avatar and checkbox. Checked states are kept in
     * mCBFlag by position, so recycled rows show the right state.
     */
    class SelectRedAdapter extends BaseAdapter implements SectionIndexer {
        private Context context;
        private ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
        private boolean isFrist = true;


        /**
         * Writes the activity's public adapterList and mCBFlag fields, then seeds the flags from
         * the given list.
         */
        public SelectRedAdapter(Context context, List<SnatchRedBean.DataBean> list) {
            this.context = context;
            adapterList = list;
            mCBFlag = new HashMap<Integer, Boolean>();
            init();
        }

        public void setData(List<SnatchRedBean.DataBean> list) {
            adapterList = list;
            init();
        }

        /**
         * Members with is_pro 1, 0, 1 give flags {0:true, 1:false, 2:true}, add the first and
         * third to mSelectedFriend, and set the header to "确定(2)".
         */
        void init() {
            for (int i = 0; i < adapterList.size(); i++) {
                mCBFlag.put(i, adapterList.get(i).getIs_pro() == 1);
                if (adapterList.get(i).getIs_pro() == 1) {
                    mSelectedFriend.add(adapterList.get(i));
                }
            }
            updateSelectedSizeView(mCBFlag);
        }


        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         *
         * @param list
         */
        public void updateListView(List<SnatchRedBean.DataBean> list) {
            // Swaps the list and redraws without touching mCBFlag, so flags keep referring to the
            // old positions.
            adapterList = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return adapterList.size();
        }

        public Object getItem(int position) {
            return adapterList.get(position);
        }

        public long getItemId(int position) {
            // Ids are positions, matching the position keys of mCBFlag.
            return position;
        }

        /**
         * Counts true flags by looping keys 0..size-1, which relies on init having written
         * contiguous keys from 0. The confirm text shows the count, or plain "确定" when none are
         * checked.
         */
        private void updateSelectedSizeView(Map<Integer, Boolean> mCBFlag) {
            if (!isStartPrivateChat) {
                if (mCBFlag != null) {
                    int seletedSize = 0;
                    for (int i = 0; i < mCBFlag.size(); i++) {//遍历map，是否被选中，被选中的条目数+1
                        if (mCBFlag.get(i)) {
                            seletedSize++;
                        }
                    }

                    if (seletedSize == 0) {
                        mHeadRightText.setText("确定");
                    } else {
                        mHeadRightText.setText("确定(" + seletedSize + ")");
                        List<SnatchRedBean.DataBean> selectedFriend = new ArrayList<>();
                        for (int i = 0; i < sourceDataList.size(); i++) {//遍历好友列表
                            if (mCBFlag.get(i)) {//被选中
                                selectedFriend.add(sourceDataList.get(i));//加入集合。
                            }
                        }
                    }
                }
            }
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            final SnatchRedBean.DataBean friend = adapterList.get(position);

            Log.d("friendToString", friend.getUser_id() + "===");
            Log.d("friendToSize", adapterList.size() + "===");

            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_no_snatch, parent, false);
                viewHolder.tvTitle = (TextView) convertView
                        .findViewById(R.id.dis_friendname);
                viewHolder.tvLetter = (TextView) convertView
                        .findViewById(R.id.dis_catalog);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.dis_frienduri);
                viewHolder.isSelect = (CheckBox) convertView.findViewById(R.id.dis_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // 分类标题只在分组的第一项显示
            if (position == getPositionForSection(getSectionForPosition(position))) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }

            // A fresh listener per bind captures this row's position and member, so a recycled
            // view reports the item it currently shows.
            viewHolder.isSelect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    isFrist = false;
                    // A CheckBox flips its checked state before onClick runs, so isChecked here is
                    // the new state.
                    mCBFlag.put(position, viewHolder.isSelect.isChecked());
                    updateSelectedSizeView(mCBFlag);

                    // Toggles membership, so a second click on the same member removes it from the
                    // set to submit.
                    if (mSelectedFriend.contains(friend)) {
                        int index = mSelectedFriend.indexOf(friend);
                        mSelectedFriend.remove(friend);

                    } else {
                        mSelectedFriend.add(friend);
                        LinearLayout headerLayout = (LinearLayout) View.inflate(NoSnatchRedpacketActivity.this,
                                R.layout.item_selected_friends, null);
                        ImageView mImageView = (ImageView) headerLayout.findViewById(R.id.iv_selected_friends);
                        ImageLoader.getInstance().displayImage(friend.getHead_img(), mImageView);
                        headerLayout.removeView(mImageView);

                    }

                }
            });

            // Set after the listener. setChecked does not fire an OnClickListener, so restoring
            // state here does not change the selection.
            viewHolder.isSelect.setChecked(mCBFlag.get(position));

            viewHolder.tvTitle.setText(adapterList.get(position).getUser_name());
            Glide.with(NoSnatchRedpacketActivity.this).load(adapterList.get(position).getHead_img()).into(viewHolder.mImageView);


            return convertView;

        }


        /**
         * 根据ListView的当前位置获取分类
         */
        public int getSectionForPosition(int position) {
            // Each position is its own section.
            return position;
        }

        @Override
        public int getPositionForSection(int section) {
            return -1;
        }

        @Override
        public Object[] getSections() {

            // An empty array, so no section index is offered for fast scrolling.
            return new Object[0];
        }

        final class ViewHolder {
            CheckBox isSelect;
            TextView tvLetter;
            TextView tvTitle;
            ImageView mImageView;

        }
    }

    List<String> strings = new ArrayList<>();
    /**
     * Rebuilt from mSelectedFriend on every confirm click before addPro reads it.
     */
    private String userids = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_snatch_redpacket;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected int getScreenMode() {
        return 0;
    }
}
