/*
 * Drives the group screens and the group HTTP endpoints against an in-process Backend, covering
 * creation, invites, removal, renaming, notices, avatar, QR card, muting, admins, transfer and
 * red-packet lists. A three-user friend graph is built before every test, and each test then
 * creates its own group through newGroup. Tests act through real activities, then check the shared
 * Backend model directly. They also mutate that model to set up states that the UI path would take
 * longer to reach. The as helper switches the logged-in user, so every later post, chat or send
 * runs as that user until the next switch.
 */
package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.next.qianyi.ui.chat.ConversationActivity;
import com.next.qianyi.ui.chat.GroupActivityMembersActivity;
import com.next.qianyi.ui.chat.GroupDetailActivity;
import com.next.qianyi.ui.chat.GroupListActivity;
import com.next.qianyi.ui.chat.GroupManageActivity;
import com.next.qianyi.ui.chat.GroupManagerSettingActivity;
import com.next.qianyi.ui.chat.GroupMembersActivity;
import com.next.qianyi.ui.chat.GroupNickModifyActivity;
import com.next.qianyi.ui.chat.GroupQRActivity;
import com.next.qianyi.ui.chat.SearchChatRecordActivity;
import com.next.qianyi.ui.chat.SelectGroupMemberActivity;
import com.next.qianyi.ui.chat.TimeoutRedPacketActivity;
import com.next.qianyi.ui.chat.UserDetailActivity;
import com.next.qianyi.ui.contact.FriendNotificationActivity;
import com.next.qianyi.ui.contact.InvitGroupNotificationActivity;
import com.next.qianyi.ui.contact.NoSnatchRedpacketActivity;
import com.next.qianyi.ui.contact.SelectFriendsActivity;
import com.next.qianyi.ui.me.GroupNoticeActivity;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.SealUserInfoManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import backend.Backend;
import backend.Model;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** 群组与入群邀请的审核：一个群主张三（101）和两个成员李四（102）、王五（103），三人互为好友 */
public class GroupsTest extends AppTestCase {

    /**
     * Mobile login identifiers passed to as(); per the class comment they map to users 101, 102
     * and 103.
     */
    private static final String ZHANG = "13800000001";
    private static final String LI = "13800000002";
    private static final String WANG = "13800000003";

    /**
     * The live Backend model, read after each action to check stored state and written directly to
     * set up flags, roles, friendships and red packets.
     */
    private Model model;

    /**
     * Runs before every test, so each test starts with all three users being mutual friends.
     */
    @Before
    public void friends() {
        // Must be read before befriend so later lookups see the same model the Backend serves.
        model = Backend.get().model;
        befriend(101, 102);
        befriend(101, 103);
        befriend(102, 103);
    }

    @Test
    public void createGroupFromFriendsAndMembersSeeIt() throws Exception {
        as(ZHANG);
        // The createGroup extra switches the friend picker into group-creation mode, confirmed by
        // the button label counting ticked friends.
        SelectFriendsActivity select = open(SelectFriendsActivity.class, intent(SelectFriendsActivity.class).putExtra("createGroup", true));
        tick(select, "李四");
        tick(select, "王五");
        assertEquals("确定(2)", ((TextView) right(select)).getText().toString());
        click(right(select));
        // Takes the first stored group as the one just created, which holds when the test starts
        // with no groups.
        Model.Group g = model.groups.get(0);
        assertEquals(3, members(g.id));
        // Creation must start the group conversation whose targetId query parameter is the new
        // group's id, and close the picker.
        Intent chat = shadowOf(select).getNextStartedActivity();
        assertEquals(g.id + "", chat.getData().getQueryParameter("targetId"));
        assertTrue(select.isFinishing());

        as(LI);
        // Loading user info and settling lets Li's client sync before the group conversation list
        // is read.
        SealUserInfoManager.getInstance().getAllUserInfo();
        settle();
        assertEquals(g.id + "", RongIMClient.getInstance().getConversationList(Conversation.ConversationType.GROUP).get(0).getTargetId());
    }

    @Test
    public void listMyGroupsAndOpenOne() throws Exception { // 也是进入群组信息的入口
        int gid = newGroup("102,103");
        GroupListActivity list = open(GroupListActivity.class);
        RecyclerView rv = list.findViewById(R.id.mRecyclerView);
        // Reads the row at adapter position 1; its name is built from the member names joined with
        // "、".
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("张三、李四、王五", text(row, R.id.item_name));
        click(row);
        // Opens the intent that the row click started so the conversation's title-bar button can
        // be exercised.
        ConversationActivity chat = open(ConversationActivity.class, shadowOf(list).getNextStartedActivity());
        click(right(chat)); // 群聊标题栏进入群组信息
        assertEquals(gid + "", next(chat, GroupDetailActivity.class).getIntent().getStringExtra("TargetId"));
        click(list, R.id.new_group_tv);
        // The new-group link reuses the friend picker with createGroup set to true.
        assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("createGroup", false));
    }

    @Test
    public void groupInfoMembersAndProfiles() throws Exception {
        int gid = newGroup("102,103");
        GroupDetailActivity detail = detail(gid);
        // The title carries the member count, 3 here.
        assertEquals("群组信息(3)", title(detail));
        assertEquals("张三、李四、王五", text(detail, R.id.group_name));
        assertEquals(gid + "", text(detail, R.id.tv_groudid));
        // Only the owner sees the manage row; the same check for Li expects GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.group_manage).getVisibility());
        ViewGroup grid = detail.findViewById(R.id.gridview);
        assertEquals(5, grid.getChildCount()); // 3 人和 “+”、“−”
        // Grid child 1 is Li, so the started profile gets friendId 102.
        click(grid.getChildAt(1).findViewById(R.id.iv_avatar));
        assertEquals("102", next(detail, UserDetailActivity.class).getIntent().getStringExtra("friendId"));

        click(detail, R.id.group_member_size_item);
        GroupMembersActivity members = next(detail, GroupMembersActivity.class);
        ViewGroup all = members.findViewById(R.id.mGridView);
        assertEquals("群主", text(all.getChildAt(0), R.id.badge_delete));
        assertEquals("王五", text(all.getChildAt(2), R.id.tv_username));
        // Removes friendship rows whose ids sum to 204, which among the set-up pairs is only 101
        // and 103, so the owner and Wang stop being friends.
        model.friends.removeIf(f -> f.userId + f.friendId == 204); // 保护模式下群主照样看得了不是好友的成员
        // Protection is switched on in the model so the profile click below runs under protection
        // mode with a non-friend.
        group(gid).isProtection = 1;
        click(all.getChildAt(2).findViewById(R.id.iv_avatar));
        assertEquals("103", next(members, UserDetailActivity.class).getIntent().getStringExtra("friendId"));

        as(LI); // 成员：看不到群主才有的设置；好友的资料经 friendfind 打开
        detail = detail(gid);
        assertEquals(View.GONE, detail.findViewById(R.id.group_manage).getVisibility());
        // A member's grid has one tile fewer than the owner's five.
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.gridview)).getChildCount());
        click(((ViewGroup) detail.findViewById(R.id.gridview)).getChildAt(2).findViewById(R.id.iv_avatar));
        assertEquals("103", next(detail, UserDetailActivity.class).getIntent().getStringExtra("friendId"));
    }

    @Test
    public void inviteThenRemoveMembers() throws Exception { // 只能邀请不在群里的好友
        int gid = newGroup("102");
        // type 1 puts the member picker in invite mode, listing only friends not already in the
        // group.
        SelectGroupMemberActivity invite = open(SelectGroupMemberActivity.class,
                intent(SelectGroupMemberActivity.class).putExtra("GROUPID", gid + "").putExtra("type", 1));
        assertEquals(1, ((ListView) invite.findViewById(R.id.dis_friendlistview)).getCount()); // 只有王五
        tick(invite, "王五");
        click(right(invite));
        // An invite ends with result code 101; the kick below ends with 102.
        assertEquals(101, shadowOf(invite).getResultCode());
        assertEquals(3, members(gid));
        // Re-inviting member 103 is rejected with 400, as is inviting 149, an id that no befriend
        // call in setup links to.
        assertEquals(400, post("joinGroup", "group_id", gid + "", "invi_id", "103").getInt("code"));
        assertEquals(400, post("joinGroup", "group_id", gid + "", "invi_id", "149").getInt("code"));
        as(WANG);
        // Wang opens the group chat while still a member, so the later failed send happens from a
        // chat he once had.
        chat("group", gid + "");
        as(ZHANG);

        SelectGroupMemberActivity kick = open(SelectGroupMemberActivity.class,
                intent(SelectGroupMemberActivity.class).putExtra("GROUPID", gid + "").putExtra("type", 0));
        tick(kick, "王五");
        click(right(kick));
        assertEquals(102, shadowOf(kick).getResultCode());
        assertEquals(2, members(gid));
        // Published by the owner after the kick, so it must not reach Wang.
        RongIMClient.publish("101", Message.obtain(gid + "", Conversation.ConversationType.GROUP, TextMessage.obtain("还在吗")));
        as(WANG); // 移出的人收不到后来的群消息，也发不进群
        assertEquals(RongIMClient.ErrorCode.NOT_IN_GROUP, sendError(gid, "在"));
        // The owner's later message is not among the two Wang holds.
        assertEquals(2, RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, gid + "").size()); // 建群通知和自己那句
        as(ZHANG);
        // The owner's own copy confirms the message went out even though Wang did not get it.
        assertEquals("还在吗", ((TextMessage) last(gid).getContent()).getContent());
    }

    @Test
    public void renameAndNotice() throws Exception { // 公告至多 500 字
        int gid = newGroup("102,103");
        GroupNickModifyActivity rename = open(GroupNickModifyActivity.class, intent(GroupNickModifyActivity.class)
                .putExtra("groupId", gid + "").putExtra("groupName", "旧名"));
        assertEquals("旧名", text(rename, R.id.nick_et));
        type(rename, R.id.nick_et, "周末爬山");
        click(right(rename));
        // The new name comes back both in the result intent under content and in the model title.
        assertEquals("周末爬山", shadowOf(rename).getResultIntent().getStringExtra("content"));
        assertEquals("周末爬山", group(gid).title);

        GroupNoticeActivity notice = open(GroupNoticeActivity.class, intent(GroupNoticeActivity.class).putExtra("groupId", gid + ""));
        // Builds 600 copies of one character; the counter reading 500 / 500 shows the field stops
        // at 500.
        type(notice, R.id.nick_et, new String(new char[600]).replace('\0', '字'));
        assertEquals("500 / 500", text(notice, R.id.textnum_tv));
        type(notice, R.id.nick_et, "周六八点集合");
        click(right(notice));
        assertEquals("周六八点集合", group(gid).notice);
        // Saving a notice also posts a group text message made of the string resource prefix plus
        // the notice.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.group_notice_prefix) + "周六八点集合",
                ((TextMessage) last(gid).getContent()).getContent());
        String long501 = new String(new char[501]).replace('\0', '字');
        // The 500 limit is also enforced by the endpoint: a 501-character content posted to
        // setAdmin returns 400.
        assertEquals(400, post("setAdmin", "group_id", gid + "", "content", long501).getInt("code"));
    }

    @Test
    public void changeGroupAvatar() throws Exception {
        int gid = newGroup("102");
        GroupDetailActivity detail = detail(gid);
        // Granting these up front keeps the picker from stopping at a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Stages a 40×40 bitmap as g.png, and pick then chooses entry 0 after the port row is
        // clicked.
        picture("g.png", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        click(detail, R.id.ll_group_port);
        pick(detail, 0);
        // The upload finishes asynchronously, so the test polls until the stored image is no
        // longer the default avatar.
        waitFor(() -> !group(gid).img.equals(Backend.DEFAULT_AVATAR));
        // A new avatar is stored under the Backend uploads prefix and confirmed with a toast.
        assertTrue(group(gid).img.startsWith(Backend.UPLOADS));
        assertEquals("更新成功", toast());
    }

    @Test
    public void groupQrCard() throws Exception {
        int gid = newGroup("102");
        GroupQRActivity qr = open(GroupQRActivity.class, intent(GroupQRActivity.class).putExtra("groupId", gid + ""));
        // The QR image is produced off the main flow, so the test waits for a drawable before
        // checking it.
        waitFor(() -> ((ImageView) qr.findViewById(R.id.qr_iv)).getDrawable() != null);
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_iv)).getDrawable());
        // With no title set, the card shows the members' names joined, here owner and Li.
        assertEquals("张三、李四", text(qr, R.id.nick_tv));
    }

    @Test
    public void quitGroupRemovesTheChat() throws Exception {
        int gid = newGroup("102,103");
        as(LI);
        // Li syncs first so the group conversation exists before quitting and its removal can be
        // observed.
        SealUserInfoManager.getInstance().getAllUserInfo();
        settle();
        GroupDetailActivity detail = detail(gid);
        click(detail, R.id.group_quit);
        assertTrue(detail.isFinishing());
        // Quitting drops the member count from 3 to 2 and closes the detail screen.
        assertEquals(2, members(gid));
        assertTrue(RongIMClient.getInstance().getConversationList(Conversation.ConversationType.GROUP).isEmpty());
    }

    @Test
    public void protectionAndInviteFilterSwitches() throws Exception { // 保护模式下看不了非好友成员的资料
        int gid = newGroup("102,103");
        // Removes friendship rows whose ids sum to 205, which among the set-up pairs is only 102
        // and 103.
        model.friends.removeIf(f -> f.userId + f.friendId == 205); // 李四和王五不是好友
        as(LI);
        GroupDetailActivity detail = detail(gid);
        click(((ViewGroup) detail.findViewById(R.id.gridview)).getChildAt(2).findViewById(R.id.iv_avatar));
        // With protection still off, Li can open Wang's profile despite not being his friend.
        assertEquals("103", next(detail, UserDetailActivity.class).getIntent().getStringExtra("friendId"));

        as(ZHANG);
        GroupDetailActivity owner = detail(gid);
        // Each switch flip writes straight to the group: protection and invite filter both become
        // 1.
        flip(owner, R.id.sw_protect_notfaction);
        flip(owner, R.id.sw_invit_notfaction);
        assertEquals(1, group(gid).isProtection);
        assertEquals(1, group(gid).filter);
        as(LI);
        detail = detail(gid);
        click(((ViewGroup) detail.findViewById(R.id.gridview)).getChildAt(2).findViewById(R.id.iv_avatar));
        // With protection on, the same click shows a toast and starts no activity.
        assertEquals("你们还不是好友，无法查看详情", toast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        as(ZHANG);
        flip(owner, R.id.sw_protect_notfaction);
        // Flipping protection off stores 2, not 0.
        assertEquals(2, group(gid).isProtection);
    }

    @Test
    public void searchChatHistory() throws Exception {
        int gid = newGroup("102,103");
        // Caches group info for gid before the messages are published and searched.
        RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(gid + "", "g", null));
        RongIMClient.publish("102", Message.obtain(gid + "", Conversation.ConversationType.GROUP, TextMessage.obtain("明天几点开会")));
        RongIMClient.publish("103", Message.obtain(gid + "", Conversation.ConversationType.GROUP, TextMessage.obtain("收到")));
        GroupDetailActivity detail = detail(gid);
        click(detail, R.id.ll_chat_record);
        SearchChatRecordActivity search = next(detail, SearchChatRecordActivity.class);
        type(search, R.id.search_et, "开会");
        // Settles after each query because search results arrive asynchronously.
        settle();
        RecyclerView rv = search.findViewById(R.id.mRecyclerView);
        // Only Li's message contains the query; the reply 收到 does not match.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("明天几点开会", text(rv.getChildAt(0), R.id.item_content_tv));
        type(search, R.id.search_et, "放假");
        settle();
        // A query with no matches shows the empty view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void memberActivityTabs() throws Exception {
        int gid = newGroup("102,103");
        // A type 1 red packet sent by Li into the group, so the activity tab lists Li.
        Model.RedPacket p = new Model.RedPacket();
        p.sender = 102;
        p.type = 1;
        p.target = gid;
        p.created = Backend.now();
        // Added to the model directly, with created set to now, so no payment flow is needed.
        model.redPackets.add(p);
        GroupDetailActivity detail = detail(gid);
        click(detail, R.id.group_activty);
        GroupActivityMembersActivity act = next(detail, GroupActivityMembersActivity.class);
        ViewGroup grid = act.findViewById(R.id.mGridView);
        assertEquals(1, grid.getChildCount());
        assertEquals("李四", text(grid.getChildAt(0), R.id.tv_username));
        click(grid.getChildAt(0).findViewById(R.id.iv_avatar)); // 群主点成员看资料
        Intent profile = next(act, UserDetailActivity.class).getIntent();
        assertEquals("102", profile.getStringExtra("friendId"));
        // The profile intent carries the group id as well as the member id.
        assertEquals(gid + "", profile.getStringExtra("groupId"));
        click(act, R.id.llo_no);
        // Switching tabs with llo_no lists two members instead of one.
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void manageMuteTimeoutAdminsAndTransfer() throws Exception { // 全员禁言只许群主和管理员发言；没选人不能转让
        int gid = newGroup("102,103");
        GroupManageActivity manage = open(GroupManageActivity.class, intent(GroupManageActivity.class)
                .putExtra("groupId", gid + "").putExtra("isShow", 0));
        flip(manage, R.id.sw_mute);
        // Muting everyone is stored as bagadd equal to 1.
        assertEquals(1, group(gid).bagadd);
        click(manage, R.id.timeout_view);
        assertEquals(1, group(gid).isShow);
        assertTrue(((android.widget.Checkable) manage.findViewById(R.id.timeout_mute)).isChecked());

        click(manage, R.id.cl01);
        SelectFriendsActivity admins = next(manage, SelectFriendsActivity.class);
        tick(admins, "李四");
        click(right(admins));
        // Picking Li in the admin picker stores role 1 for user 102.
        assertEquals(1, member(gid, 102).role);

        as(WANG); // 成员发不出去
        assertEquals(RongIMClient.ErrorCode.FORBIDDEN_IN_GROUP, sendError(gid, "收到"));

        as(LI); // 管理员照常发言，也没收到王五那句
        ConversationActivity chat = chat("group", gid + "");
        type(chat, io.rong.imkit.R.id.rc_edit_text, "好的");
        click(chat, io.rong.imkit.R.id.rc_send);
        settle();
        java.util.List<Message> list = RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, gid + "");
        // Li's list holds only these two, so Wang's blocked message never reached Li.
        assertEquals(2, list.size()); // 建群通知和“好的”
        assertEquals("好的", ((TextMessage) last(gid).getContent()).getContent());

        as(ZHANG);
        click(manage, R.id.cl03);
        SelectGroupMemberActivity transfer = next(manage, SelectGroupMemberActivity.class);
        tick(transfer, "王五");
        // A second tick unchecks the row, leaving no selection.
        tick(transfer, "王五"); // 勾上又取消：没选人不能转让
        click(right(transfer));
        assertEquals("请选择成员", toast());
        // The failed attempt leaves the owner at role 0.
        assertEquals(0, member(gid, 101).role);
        tick(transfer, "王五");
        click(right(transfer));
        assertEquals(0, member(gid, 103).role);
        // A successful transfer swaps roles: the new owner gets 0 and the old owner becomes 2.
        assertEquals(2, member(gid, 101).role);
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
    }

    @Test
    public void robotSettings() throws Exception {
        int gid = newGroup("102");
        GroupManagerSettingActivity robot = open(GroupManagerSettingActivity.class,
                intent(GroupManagerSettingActivity.class).putExtra("groupId", gid + ""));
        type(robot, R.id.nick_et, "小助手");
        // The et05 value is stored as the string "5" in fivetimes, not as a number.
        type(robot, R.id.et05, "5");
        click(right(robot));
        assertTrue(robot.isFinishing());
        assertEquals("小助手", group(gid).robotname);
        assertEquals("5", group(gid).fivetimes);
        // Reopening the screen shows that it loads the saved robot name back.
        robot = open(GroupManagerSettingActivity.class, intent(GroupManagerSettingActivity.class).putExtra("groupId", gid + ""));
        assertEquals("小助手", text(robot, R.id.nick_et));
    }

    @Test
    public void timedOutRedPackets() throws Exception {
        int gid = newGroup("102");
        Model.RedPacket p = new Model.RedPacket();
        // Unlike the packet in memberActivityTabs, this one needs an id and amounts because the
        // timeout list displays them.
        p.id = model.newId();
        p.sender = 102;
        p.type = 1;
        p.target = gid;
        p.money = new BigDecimal("8.00");
        p.number = 2;
        // 86400000 ms is one day, so the packet was made two days ago and expired one day ago.
        p.created = Backend.now() - 2 * 86400000L;
        p.expires = Backend.now() - 86400000L;
        // The full 8.00 is marked refunded, and the list shows that amount as 8.00元.
        p.refunded = new BigDecimal("8.00");
        model.redPackets.add(p);
        TimeoutRedPacketActivity list = open(TimeoutRedPacketActivity.class,
                intent(TimeoutRedPacketActivity.class).putExtra("targetId", gid + ""));
        RecyclerView rv = list.findViewById(R.id.mRecyclerView);
        assertEquals("8.00元", text(rv.getChildAt(0), R.id.money_tv));
        assertEquals("李四", text(rv.getChildAt(0), R.id.item_nick_tv));
    }

    @Test
    public void noSnatchList() throws Exception {
        int gid = newGroup("102,103");
        NoSnatchRedpacketActivity no = open(NoSnatchRedpacketActivity.class, intent(NoSnatchRedpacketActivity.class)
                .putExtra("GroupId", gid + "").putExtra("title", "禁止抢红包"));
        assertEquals(2, ((ListView) no.findViewById(R.id.dis_friendlistview)).getCount()); // 群主不在名单里
        tick(no, "王五");
        click(right(no));
        assertTrue(no.isFinishing());
        // Only the ticked member is flagged; Li stays at 0.
        assertEquals(1, member(gid, 103).redProhibited);
        assertEquals(0, member(gid, 102).redProhibited);

        // 名单还没回来就离开：迟到的回复不再落到已销毁的页面上
        synchronized (Backend.get()) { // 后台这时还没回复
            Robolectric.buildActivity(NoSnatchRedpacketActivity.class, intent(NoSnatchRedpacketActivity.class)
                    .putExtra("GroupId", gid + "")).setup().destroy();
        }
        // Releases the lock, then runs pending work so any late reply is delivered to the
        // destroyed screen; an exception there fails the test.
        settle();
    }

    @Test
    public void filteredInvitationWaitsForTheOwner() throws Exception {
        int gid = newGroup("102");
        // Turns on the invite filter directly, so Li's invitation becomes a request for the owner.
        group(gid).filter = 1;
        as(LI);
        SelectGroupMemberActivity invite = open(SelectGroupMemberActivity.class,
                intent(SelectGroupMemberActivity.class).putExtra("GROUPID", gid + "").putExtra("type", 1));
        tick(invite, "王五");
        click(right(invite));
        // With the filter on, Li's invite adds no member row for Wang.
        assertNull(member(gid, 103));

        as(ZHANG);
        FriendNotificationActivity requests = open(FriendNotificationActivity.class);
        // The notification screen's title button leads to the group invitation requests.
        click(right(requests));
        InvitGroupNotificationActivity list = next(requests, InvitGroupNotificationActivity.class);
        RecyclerView rv = list.findViewById(R.id.mRecyclerView);
        assertEquals("李四邀请王五进群", text(rv.getChildAt(0), R.id.tv_text1));
        click(rv.getChildAt(0).findViewById(R.id.tv_sure));
        // Accepting adds Wang with role 2 and marks the row done.
        assertEquals(2, member(gid, 103).role);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_done).getVisibility());

        as(WANG); // 入群的人看得到群会话
        SealUserInfoManager.getInstance().getAllUserInfo();
        settle();
        assertEquals(gid + "", RongIMClient.getInstance().getConversationList(Conversation.ConversationType.GROUP).get(0).getTargetId());
    }

    @Test
    public void ownerOnlyActionsAndKickingTheOwner() throws Exception { // 群主才能做的事，成员做不了；谁也踢不了群主
        int gid = newGroup("102,103");
        as(LI);
        // Each entry is an endpoint plus one key and value; as Li, an ordinary member, every call
        // must return 400.
        for (String[] call : new String[][]{{"groupgag", "type", "1"}, {"setAdmin", "title", "x"}, {"kickGroup", "friend_id", "103"},
                {"transfer", "friend_id", "103"}, {"setManagers", "user_id", "103"}, {"addPro", "user_id", "103"}}) {
            // The endpoint name is the assertion message, so a failure shows which call was not
            // rejected.
            assertEquals(call[0], 400, post(call[0], "group_id", gid + "", call[1], call[2]).getInt("code"));
        }
        // Makes Li an admin in the model to check rules that apply even to admins.
        member(gid, 102).role = 1; // 管理员
        JSONObject kick = post("kickGroup", "group_id", gid + "", "friend_id", "101");
        // Even an admin cannot remove the owner; the count stays 3 and transfer stays refused.
        assertEquals("不能移除群主", kick.getString("msg"));
        assertEquals(3, members(gid));
        assertEquals(400, post("transfer", "group_id", gid + "", "friend_id", "103").getInt("code"));
    }

    // ---------------------------------------------------------------- helpers

    /** 以这个用户登录并连上聊天 */
    private static void as(String mobile) throws Exception {
        // Opens the user-info database before login, once for each user switch.
        SealUserInfoManager.getInstance().openDB();
        login(mobile);
    }

    /** 张三和这些好友建群，返回群 id（登录的是张三） */
    private int newGroup(String friendIds) throws Exception {
        as(ZHANG);
        // Logs in as the owner, so callers stay logged in as owner; friendIds is a comma-separated
        // id list sent as user_id.
        return post("createGroup", "user_id", friendIds).getJSONObject("data").getInt("id");
    }

    private static JSONObject post(String path, String... kv) throws Exception {
        // kv holds alternating keys and values, all sent with the token stored under cltoken.
        return call(SharedPreferencesManager.getValue("cltoken"), "/api/group/" + path, kv);
    }

    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static GroupDetailActivity detail(int gid) {
        // conversationType is passed as the enum GROUP, while TargetId is the id as a string.
        return open(GroupDetailActivity.class, intent(GroupDetailActivity.class).putExtra("TargetId", gid + "")
                .putExtra("conversationType", Conversation.ConversationType.GROUP));
    }

    private static String title(Activity activity) {
        // Returns the text of the first TextView directly in the title bar, or null if it has
        // none.
        ViewGroup bar = activity.findViewById(R.id.titleBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                return ((TextView) bar.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    /** 勾选列表里叫这个名字的那一行 */
    private static void tick(Activity activity, String name) {
        // Scans only rows currently laid out as children, so a name outside them fails with an
        // AssertionError.
        ListView list = activity.findViewById(R.id.dis_friendlistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.dis_friendname))) {
                click(row.findViewById(R.id.dis_select));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Linear scan of the model; returns null for an unknown id.
     */
    private Model.Group group(int gid) {
        for (Model.Group g : model.groups) {
            if (g.id == gid) {
                return g;
            }
        }
        return null;
    }

    /**
     * Returns null when the user is not in the group, which the filtered-invite test relies on.
     */
    private Model.Member member(int gid, int userId) {
        for (Model.Member m : model.members) {
            if (m.groupId == gid && m.userId == userId) {
                return m;
            }
        }
        return null;
    }

    /**
     * Counts the member rows for gid.
     */
    private int members(int gid) {
        int n = 0;
        for (Model.Member m : model.members) {
            n += m.groupId == gid ? 1 : 0;
        }
        return n;
    }

    /** 当前用户往群里发这句，返回发送失败的原因，发出去了为 null */
    private static RongIMClient.ErrorCode sendError(int gid, String text) {
        // A one-slot array lets the callback record the error; it stays null if onError never
        // runs.
        RongIMClient.ErrorCode[] error = {null};
        RongIM.getInstance().sendMessage(Message.obtain(gid + "", Conversation.ConversationType.GROUP, TextMessage.obtain(text)),
                null, null, new IRongCallback.ISendMessageCallback() {
                    public void onAttached(Message message) {
                    }

                    public void onSuccess(Message message) {
                    }

                    public void onError(Message message, RongIMClient.ErrorCode e) {
                        error[0] = e;
                    }
                });
        // Settling lets the send callbacks fire before the result is read.
        settle();
        return error[0];
    }

    private static Message last(int gid) {
        // Assumes at least one message exists; an empty list throws IndexOutOfBoundsException.
        java.util.List<Message> list = RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, gid + "");
        return list.get(list.size() - 1);
    }
}
