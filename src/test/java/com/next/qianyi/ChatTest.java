/*
 * Runs the home screen and its chats end to end. Each test logs a seeded user in through the
 * backend, opens real activities under Robolectric, and relies on settle() to run the main looper
 * until HTTP calls and posted work are done. Incoming chat traffic is injected with
 * RongIMClient.publish under another user id, so badges and list rows change the way a live
 * message would change them. To switch accounts, a test calls loginAs with another mobile and
 * opens a fresh MainActivity. The helpers at the bottom read badges and conversation rows by child
 * position in the view tree, so a layout change in MainActivity breaks them first.
 */
package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.next.qianyi.ui.SplashActivity;
import com.next.qianyi.ui.OneActivity;
import com.next.qianyi.ui.chat.ConversationActivity;
import com.next.qianyi.ui.chat.ConversationSettingActivity;
import com.next.qianyi.ui.chat.GroupDetailActivity;
import com.next.qianyi.ui.contact.NewFriendActivity;
import com.next.qianyi.ui.contact.SelectFriendsActivity;
import com.next.qianyi.ui.me.MyQRActivity;
import com.next.qianyi.ui.me.UserInfoActivity;
import com.next.qianyi.ui.me.ScanActivity;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.SealUserInfoManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Backend;
import backend.Model;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * Main screen and chat: the splash with a token, the tabs and their badges, customer service and the conversations
 * (with the store of names, the chat settings entry and log-out),
 * and the rules of the home badge, the unread count and no network.
 */
public class ChatTest extends AppTestCase {
    /**
     * Ids from the chat library's conversation-list row layout, read from the rows that row()
     * returns: the title, the summary of the last message, and the unread counter.
     */
    private static final int TITLE = io.rong.imkit.R.id.rc_conversation_title;
    private static final int SUMMARY = io.rong.imkit.R.id.rc_conversation_content;
    private static final int UNREAD = io.rong.imkit.R.id.rc_unread_message;

    @Before
    public void freshStore() {
        SealUserInfoManager.getInstance().openDB();
    }

    /**
     * The start is posted with a delay, so next() can only find the started MainActivity once the
     * looper is moved 2 s forward. The saved id and nickname show that main loaded the profile of
     * user 101.
     */
    @Test
    public void splashWithTokenOpensMainWithFourTabs() throws Exception {
        loginAs("13800000001");
        SplashActivity splash = open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = next(splash, MainActivity.class);
        for (String tab : new String[]{"首页", "通讯录", "发现", "我"}) {
            assertNotNull(tab, find(main.getWindow().getDecorView(), tab));
        }
        assertEquals("101", SharedPreferencesManager.getValue("cluser_id"));
        assertEquals("张三", SharedPreferencesManager.getValue("cluser_nick"));
    }

    /**
     * Notices arrive through the backend, not the UI. A friend request from 102 puts 1 on the
     * contacts badge (position 1). A like on 101's moment puts 1 on the discover badge (position
     * 2). Opening the discover tab leaves both badges hidden.
     */
    @Test
    public void tabsSwitchAndContactsAndDiscoverBadgesFollowNotices() throws Exception {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        click(tab(main, 1));
        assertEquals(1, pager(main).getCurrentItem());
        click(tab(main, 3));
        assertEquals(3, pager(main).getCurrentItem());

        // 李四 asks 张三 to be a friend; 王五, a friend, likes 张三's moment
        post("13800000002", "/api/friend/addFriend", "friend_id", "101");
        assertEquals("1", badge(main, 1));
        Model model = Backend.get().model;
        // 103 is made a friend before the like. The moment gets a fresh model id so that addZan
        // can find it by circle_id.
        befriend(101, 103);
        Model.Moment moment = new Model.Moment();
        moment.id = model.newId();
        moment.userId = 101;
        moment.content = "周末爬山";
        model.moments.add(moment);
        post("13800000003", "/api/Friend_circle/addZan", "circle_id", String.valueOf(moment.id));
        assertEquals("1", badge(main, 2));

        click(tab(main, 2));
        assertEquals(2, pager(main).getCurrentItem());
        assertEquals("", badge(main, 1));
        assertEquals("", badge(main, 2));

        // The first back press only shows the exit hint. The second one starts the launcher (HOME
        // category) and finishes main.
        main.onBackPressed();
        assertEquals("再按一次退出应用", toast());
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    /**
     * The customer-service button opens a private chat whose targetId is 149. The chat's right
     * title-bar button passes that same id to ConversationSettingActivity as the TargetId extra.
     */
    @Test
    public void customerServiceButtonOpensChatWith149() throws Exception {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.kefu_img);
        ConversationActivity chat = openChat(main);
        assertEquals("149", chat.getIntent().getData().getQueryParameter("targetId"));
        assertNotNull(find(chat.findViewById(R.id.titleBar), "客服"));
        send(chat, "你好，我的红包没到账");
        assertNotNull(find(chat.findViewById(R.id.conversation), "你好，我的红包没到账"));
        click(right(chat));
        Intent settings = shadowOf(chat).getNextStartedActivity();
        assertEquals(ConversationSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("149", settings.getStringExtra("TargetId"));
    }

    /**
     * Logging out clears the saved token and starts the entry screen from the application context.
     * A message published to 101 afterwards leaves the home badge hidden, so the old main screen
     * no longer counts incoming messages.
     */
    @Test
    public void logOutEndsTheChatAndGoesBackToTheEntryScreen() throws Exception {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        UserInfoActivity info = open(UserInfoActivity.class);
        clickText(info, "退出登录");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("", SharedPreferencesManager.getValue("cltoken"));
        receive("102", 1);
        assertEquals("", badge(main, 0));
    }

    /**
     * Both sides run in one test by logging in again with the other mobile. 101 writes to the
     * customer-service account, which sees one unread row. Opening that row clears both the tab
     * badge and the row counter. The reply then shows as one unread message when 101 comes back.
     */
    @Test
    public void twoUsersExchangeMessages() throws Exception {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.kefu_img);
        send(openChat(main), "在吗");

        loginAs("13800000149");
        MainActivity kefu = open(MainActivity.class);
        assertEquals("1", badge(kefu, 0));
        View row = row(kefu);
        assertEquals("张三", text(row, TITLE));
        assertEquals("在吗", text(row, SUMMARY));
        assertEquals("1", text(row, UNREAD));

        // Opening the row marks the chat as read. This is why the badge reads "" and the row's
        // unread view is GONE when the row is drawn again.
        ConversationActivity chat = openRow(kefu);
        assertNotNull(find(chat.findViewById(R.id.titleBar), "张三"));
        assertNotNull(find(chat.findViewById(R.id.conversation), "在吗"));
        assertEquals("", badge(kefu, 0));
        assertEquals(View.GONE, row(kefu).findViewById(UNREAD).getVisibility());
        send(chat, "您好，请讲");

        loginAs("13800000001");
        MainActivity again = open(MainActivity.class);
        assertEquals("1", badge(again, 0));
        assertEquals("客服", text(row(again), TITLE));
        assertEquals("您好，请讲", text(row(again), SUMMARY));
    }

    /**
     * Chat titles are filled from server data. A friend's remark replaces his nickname, and a
     * group row shows the group title with the sender's remark in front of the summary.
     */
    @Test
    public void chatsShowTheNamesOfFriendsAndGroupsFromTheServer() throws Exception {
        Model model = Backend.get().model;
        befriend(101, 102);
        // friends.get(0) is the 101→102 record, because befriend adds that direction first. The
        // remark therefore belongs to 101's view of 102.
        model.friends.get(0).remark = "小李";
        Model.Group group = group(model.newId(), "周末爬山群", 101, 102);
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        assertEquals("小李", SealUserInfoManager.getInstance().getFriendByID("102").getDisplayName());

        receive("102", 1);
        assertEquals("小李", text(row(main), TITLE));
        RongIMClient.publish("102", Message.obtain(String.valueOf(group.id), Conversation.ConversationType.GROUP,
                TextMessage.obtain("八点出发")));
        settle();
        assertEquals("周末爬山群", text(row(main), TITLE));
        assertEquals("小李: 八点出发", text(row(main), SUMMARY));
        // A notice tagged with the extra "redpacket" gets the hong view. The plain notice
        // published right after it does not.
        InformationNotificationMessage packet = InformationNotificationMessage.obtain("小李领取了你的");
        packet.setExtra("redpacket");
        RongIMClient.publish("102", Message.obtain(String.valueOf(group.id), Conversation.ConversationType.GROUP, packet));
        RongIMClient.publish("102", Message.obtain(String.valueOf(group.id), Conversation.ConversationType.GROUP,
                InformationNotificationMessage.obtain("小李修改了群公告")));
        settle();
        ConversationActivity chat = openRow(main);
        assertNotNull(find(chat.findViewById(R.id.titleBar), "周末爬山群"));
        // Position 0 is the group text, 1 the red-packet notice and 2 the plain notice. The row
        // built for 1 is passed back as convertView for 2 to check that a reused row hides hong
        // again.
        ListView lines = chat.findViewById(io.rong.imkit.R.id.rc_list); // the red-packet notice's row, reused for the next notice
        View line = lines.getAdapter().getView(1, null, lines);
        assertEquals(View.VISIBLE, line.findViewById(R.id.hong).getVisibility());
        lines.getAdapter().getView(2, line, lines);
        assertEquals(View.GONE, line.findViewById(R.id.hong).getVisibility());
        // In a group chat the right title-bar button goes to GroupDetailActivity. That screen gets
        // the group id and the GROUP type as extras.
        click(right(chat));
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(group.id), detail.getStringExtra("TargetId"));
        assertEquals(Conversation.ConversationType.GROUP, detail.getSerializableExtra("conversationType"));
    }

    /**
     * The plus menu's popup children are taken in order: 0 is create group (createGroup extra
     * true), 1 new friends, 2 scanner, 3 own QR card. Camera permission is granted before main
     * opens because of the scanner entry.
     */
    @Test
    public void plusMenuEntriesOpenTheirScreens() throws Exception {
        loginAs("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class);
        Class<?>[] screens = {SelectFriendsActivity.class, NewFriendActivity.class, ScanActivity.class, MyQRActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(right(main));
            click(((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(i));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(i == 0, started.getBooleanExtra("createGroup", false));
        }
    }

    /**
     * The badge sums unread messages over all chats. For example, 1 shows "1", 98 more make 99,
     * one from 103 makes 100 and shows "99+", and 20 more still show "99+".
     */
    @Test
    public void homeBadgeShowsTheUnreadCountUpTo99ThenPlus() throws Exception {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        assertEquals("", badge(main, 0));
        receive("102", 1);
        assertEquals("1", badge(main, 0));
        receive("102", 98);
        assertEquals("99", badge(main, 0));
        receive("103", 1);
        assertEquals("99+", badge(main, 0));
        receive("103", 20);
        assertEquals("99+", badge(main, 0));
    }

    /**
     * The controller is kept so the same main can later be paused, stopped, restarted and resumed.
     * The opened chat stays in front, so a new message from 102 leaves the badge hidden.
     */
    @Test
    public void messageFromAnotherUserCountsUnreadUntilTheChatIsOpened() throws Exception {
        loginAs("13800000001");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        settle();
        receive("102", 2);
        assertEquals("2", badge(main, 0));
        assertEquals("李四", text(row(main), TITLE));
        assertEquals("2", text(row(main), UNREAD));
        openRow(main);
        assertEquals("", badge(main, 0));
        receive("102", 1);
        assertEquals("", badge(main, 0));

        home.pause().stop().restart().start().resume(); // 从会话回到首页：会话列表只有一个
        settle();
        // The conversation container must still hold exactly one child after the activity comes
        // back to the front.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.conversationlist)).getChildCount());
    }

    /**
     * With no active network info, opening main is enough to show the no-network toast.
     */
    @Test
    public void noNetworkShowsItsMessage() throws Exception {
        loginAs("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(MainActivity.class);
        assertEquals("当前无网络", toast());
    }

    /** The other user (server side) sends {@code count} texts to 张三. */
    private static void receive(String from, int count) {
        // Each text carries its index so the messages differ. A single settle after the loop lets
        // every listener run before the caller checks badges.
        for (int i = 0; i < count; i++) {
            RongIMClient.publish(from, Message.obtain("101", Conversation.ConversationType.PRIVATE, TextMessage.obtain("消息" + i)));
        }
        settle();
    }

    /** Calls the backend as another user (logged in on his own phone). */
    private static void post(String mobile, String path, String... params) throws Exception {
        // The call uses a fresh token of the other user, so 101's saved token is left alone. Any
        // code other than 200 fails the test and shows the whole reply.
        JSONObject reply = call(tokenOf(mobile), path, params);
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        settle();
    }

    /**
     * The ViewPager is the first child of navigationBar2, and the tab bar is its third child.
     */
    private static ViewPager pager(MainActivity main) {
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.navigationBar2)).getChildAt(0);
    }

    /** The number on a tab's badge, "" when it is hidden. */
    private static String badge(MainActivity main, int position) {
        // The badge is the tab's second child. When it is not VISIBLE it reads "", whatever text
        // it still holds.
        TextView point = (TextView) ((ViewGroup) tab(main, position)).getChildAt(1);
        return point.getVisibility() == View.VISIBLE ? point.getText().toString() : "";
    }

    /** The conversation list on the home tab. */
    private static ListView conversations(MainActivity main) {
        // The list is taken as the container's last child. An extra list added later would be the
        // one read.
        ViewGroup container = main.findViewById(R.id.conversationlist);
        return (ListView) container.getChildAt(container.getChildCount() - 1);
    }

    /** The first row of the list, drawn once more after the names it asked the server for have come. */
    private static View row(MainActivity main) {
        // The first getView starts the lookup of names it lacks. settle lets the reply arrive, and
        // a second view built with no convertView shows the loaded names.
        ListView list = conversations(main);
        list.getAdapter().getView(0, null, list);
        settle();
        return list.getAdapter().getView(0, null, list);
    }

    private static ConversationActivity openRow(MainActivity main) {
        ListView list = conversations(main);
        // The click passes the freshly drawn row as the view and 0 as position and id. openChat
        // then checks what was started.
        list.performItemClick(row(main), 0, 0);
        return openChat(main);
    }

    /** Opens the conversation screen that the app asked for, resolved through the manifest as the system does. */
    private static ConversationActivity openChat(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                intent.resolveActivity(from.getPackageManager()).getClassName());
        return open(ConversationActivity.class, intent);
    }

    private static void send(ConversationActivity chat, String text) {
        // The text is set straight into the library's input box. The send click then settles, so
        // the message has reached the list before the caller checks it.
        type(chat, io.rong.imkit.R.id.rc_edit_text, text);
        click(chat, io.rong.imkit.R.id.rc_send);
    }
}
