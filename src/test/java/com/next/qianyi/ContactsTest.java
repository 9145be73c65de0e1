/*
 * Runs friend management from two seeded accounts: search, the request-and-accept flow and its
 * refusal rules, QR scanning and the own QR card, the contacts list, chat settings switches,
 * clearing history, reporting and deleting. Server state is set up directly in the backend model
 * with befriend and group, and checked there afterwards. Everything on the client side goes
 * through real activities. login() is used rather than loginAs because it also saves the user id
 * and connects the chat. QR codes are real images: they are encoded with QRCodeEncoder, handed to
 * the scanner as picked files, and read back with ZXing. The QR tests therefore run with native
 * graphics.
 */
package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.next.qianyi.ui.chat.ConversationActivity;
import com.next.qianyi.ui.chat.ConversationSettingActivity;
import com.next.qianyi.ui.chat.GroupListActivity;
import com.next.qianyi.ui.chat.SearchFriendDetailActivity;
import com.next.qianyi.ui.chat.TagSettingActivity;
import com.next.qianyi.ui.chat.UserDetailActivity;
import com.next.qianyi.ui.chat.UserReportActivity;
import com.next.qianyi.ui.contact.FriendNotificationActivity;
import com.next.qianyi.ui.contact.NewFriendActivity;
import com.next.qianyi.ui.contact.SearchFriendActivity;
import com.next.qianyi.ui.main.ContactsFragment;
import com.next.qianyi.ui.me.MyQRActivity;
import com.next.qianyi.ui.me.ScanActivity;
import com.next.qianyi.ui.moment.MyMomentsActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;
import backend.Model;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Contacts and friends, private-chat settings and QR cards, tried by 张三 (101) and 李四 (102). */
public class ContactsTest extends AppTestCase {

    /**
     * The mobiles used to log in as user 101 and user 102.
     */
    private static final String ZHANG = "13800000001";
    private static final String LI = "13800000002";

    /** A search lists users and groups; a user row opens the card; no match lists nothing. */
    @Test
    public void searchFindsUsersAndGroups() throws Exception {
        // Only 103 is in the group, so 101 finds it by title without being a member. Choosing it
        // opens the group chat and finishes the search screen.
        Model.Group g = group(Backend.get().model.newId(), "周末爬山群", 103);
        login(ZHANG);
        SearchFriendActivity search = search("李四");
        assertEquals(1, rows(search).getChildCount());
        assertEquals("李四", text(row(search, 0), R.id.item_nick_tv));
        click(row(search, 0));
        UserDetailActivity card = next(search, UserDetailActivity.class);
        assertEquals("李四", text(card, R.id.nick_tv));

        search = search("爬山");
        click(row(search, 0));
        assertChatOpened(search, "group", g.id + "");
        assertTrue(search.isFinishing());

        search = search("没有这个人");
        // An empty result is checked on the adapter's item count, which is 0 when the backend
        // matches nothing.
        assertEquals(0, rows(search).getAdapter().getItemCount());
    }

    /** 张三 finds 李四 and asks; 李四 sees the request in his new friends and accepts; both are friends. */
    @Test
    public void requestAndAccept() throws Exception {
        // The request goes out from the card that search opens. The add button is visible because
        // the two users are not friends yet.
        login(ZHANG);
        NewFriendActivity add = open(NewFriendActivity.class);
        click(add, R.id.search_ll);
        SearchFriendActivity search = find(next(add, SearchFriendActivity.class), "李四");
        click(row(search, 0));
        UserDetailActivity card = next(search, UserDetailActivity.class);
        assertEquals(View.VISIBLE, card.findViewById(R.id.add_tv).getVisibility());
        click(card, R.id.add_tv);
        assertEquals("发送成功", toast());

        // login switches to 102 and reconnects the chat. contacts() opens a fresh MainActivity on
        // tab 1.
        login(LI);
        ContactsFragment contacts = contacts();
        click(contacts.getView().findViewById(R.id.new_friend_tv));
        FriendNotificationActivity news = next(contacts.getActivity(), FriendNotificationActivity.class);
        // Before the request is accepted, the row shows the asker and the 查看 button. Tapping that
        // button opens the card in accept mode, where add is hidden.
        assertEquals("张三", text(row(news, 0), R.id.item_nick_tv));
        assertEquals("查看", text(row(news, 0), R.id.item_show_tv));
        click(row(news, 0).findViewById(R.id.item_show_tv));
        card = next(news, UserDetailActivity.class);
        assertEquals(View.GONE, card.findViewById(R.id.add_tv).getVisibility());
        click(card, R.id.agree_tv);
        // After accepting, the chat button replaces agree. The server holds both directions of the
        // friendship, and the open contacts list already shows 101.
        assertEquals(View.VISIBLE, card.findViewById(R.id.chat_tv).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.agree_tv).getVisibility());
        assertTrue(friends(101, 102) && friends(102, 101));
        assertEquals("张三", text(contacts.getView().findViewById(R.id.mRecyclerView), R.id.item_nick_tv));

        // A fresh notifications screen shows the same request as 通过, read from the server.
        news = open(FriendNotificationActivity.class);
        assertEquals("通过", text(row(news, 0), R.id.item_show_tv));
        // The card opened earlier is still live, and its chat button opens the private chat with
        // 101.
        click(card, R.id.chat_tv);
        assertChatOpened(card, "private", "101");
    }

    /** Rule: accepting the same request twice is refused the second time. */
    @Test
    public void acceptingTwiceIsRefused() throws Exception {
        // One request is accepted from two detail screens. The server refuses the second
        // acceptance, so the model keeps only the two records of one friendship.
        login(ZHANG);
        click(cardFromSearch("李四"), R.id.add_tv);
        login(LI);
        Intent accept = new Intent().putExtra("friendId", "101").putExtra("type", 1);
        // setClass changes accept itself, so the copy made for the second screen already names
        // UserDetailActivity.
        UserDetailActivity first = open(UserDetailActivity.class, accept.setClass(RuntimeEnvironment.getApplication(), UserDetailActivity.class));
        UserDetailActivity second = open(UserDetailActivity.class, new Intent(accept));
        click(first, R.id.agree_tv);
        click(second, R.id.agree_tv);
        assertEquals("你们已经是好友了", toast());
        assertEquals(2, Backend.get().model.friends.size());
    }

    /** Rule: a request to someone who is already a friend is refused. */
    @Test
    public void requestToAFriendIsRefused() throws Exception {
        login(ZHANG);
        UserDetailActivity card = cardFromSearch("李四");
        // The friendship is added after the card is open, so the card still offers add. The
        // refusal has to come from the server.
        befriend(101, 102);
        click(card, R.id.add_tv);
        assertEquals("对方已经是你的好友", toast());
    }

    /** A picture of a group's code joins 张三 to the group and opens its chat. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanGroupCodeJoins() throws Exception {
        Model.Group g = group(Backend.get().model.newId(), "周末爬山群", 103);
        login(ZHANG);
        ScanActivity scan = scan("group:" + g.id);
        // The result comes later than one settle, so the test waits for the scanner to finish. It
        // then checks the group chat intent and 101's new membership row.
        waitFor(scan::isFinishing);
        assertChatOpened(scan, "group", g.id + "");
        assertTrue(Backend.get().model.members.stream().anyMatch(m -> m.groupId == g.id && m.userId == 101));
    }

    /** A person's code opens their card; an invalid code says so. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanPersonCodeOpensCard() throws Exception {
        login(ZHANG);
        NewFriendActivity add = open(NewFriendActivity.class);
        // Camera permission is granted before the cl_01 entry on the new-friend screen is tapped,
        // so that the scanner gets started.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(add, R.id.cl_01);
        ScanActivity scan = scan(next(add, ScanActivity.class), "private:102");
        waitFor(scan::isFinishing);
        UserDetailActivity card = next(scan, UserDetailActivity.class);
        assertEquals("李四", text(card, R.id.nick_tv));
        // The card opened by a scan is marked with the extra from = 扫一扫.
        assertEquals("扫一扫", card.getIntent().getStringExtra("from"));

        scan = scan("hello");
        // The invalid-code toast comes after decoding, so it is polled rather than read once.
        waitFor(() -> "请展示有效的二维码".equals(toast()));
        assertFalse(scan.isFinishing());
        scan(scan, "private:103"); // 无效的码之后还能再扫
        waitFor(scan::isFinishing);
    }

    /** My QR card shows a code for private:<my id>. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCardHoldsMyId() throws Exception {
        // The code bitmap is set after the screen opens. The test waits for a BitmapDrawable, then
        // decodes it to check that the code holds private:101.
        login(ZHANG);
        MainActivity main = tab(3);
        click(main, R.id.qr_ll);
        MyQRActivity qr = next(main, MyQRActivity.class);
        ImageView qrIv = qr.findViewById(R.id.qr_iv);
        waitFor(() -> qrIv.getDrawable() instanceof BitmapDrawable);
        assertEquals("张三", text(qr, R.id.nick_tv));
        // The sex icon is checked by the resource id it was created from, not by its pixels.
        assertEquals(R.mipmap.icon_male, shadowOf(((ImageView) qr.findViewById(R.id.sex_iv)).getDrawable()).getCreatedFromResId());
        assertEquals("private:101", decode(((BitmapDrawable) qrIv.getDrawable()).getBitmap()));
    }

    /** The contacts list sorted by letter, a friend's card, a remark shown in the list. */
    @Test
    public void contactsCardAndRemark() throws Exception {
        // Friends 102 and 103 are listed in letter order, and the first row carries the L section
        // letter.
        befriend(101, 102);
        befriend(101, 103);
        login(ZHANG);
        ContactsFragment contacts = contacts();
        RecyclerView list = contacts.getView().findViewById(R.id.mRecyclerView);
        assertEquals("李四", text(list.getChildAt(0), R.id.item_nick_tv));
        assertEquals("L", text(list.getChildAt(0), R.id.catalog_tv));
        assertEquals("王五", text(list.getChildAt(1), R.id.item_nick_tv));

        // Tapping a friend goes through SearchFriendDetailActivity, which finishes at once and
        // starts the card.
        click(list.getChildAt(1));
        SearchFriendDetailActivity lookup = next(contacts.getActivity(), SearchFriendDetailActivity.class);
        assertTrue(lookup.isFinishing());
        UserDetailActivity card = next(lookup, UserDetailActivity.class);
        assertEquals("王五", text(card, R.id.nick_tv));

        // The remark is saved from the tag screen's right button. The test plays the system's part
        // and feeds the tag screen's result back to the card. Example: 阿五 sorts under A, before L,
        // so the friend moves to row 0 with the letter A.
        click(card, R.id.remark_tv);
        TagSettingActivity tag = next(card, TagSettingActivity.class);
        type(tag, R.id.tags_et, "阿五");
        click(right(tag));
        assertTrue(tag.isFinishing());
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(tag).getResultIntent());
        settle();
        assertEquals("阿五", text(card, R.id.nick_tv));
        assertEquals("阿五", text(list.getChildAt(0), R.id.item_nick_tv));
        assertEquals("A", text(list.getChildAt(0), R.id.catalog_tv));

        // The moments row opens MyMomentsActivity with TYPE 1 and the friend's id 103. The group
        // entry on the contacts tab opens GroupListActivity.
        click(card, R.id.moments_row);
        Intent moments = shadowOf(card).getNextStartedActivity();
        assertEquals(MyMomentsActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals(1, moments.getIntExtra("TYPE", 0));
        assertEquals("103", moments.getStringExtra("user_id"));
        click(contacts.getView().findViewById(R.id.group_tv));
        next(contacts.getActivity(), GroupListActivity.class);
    }

    /** Looking up someone who is not a friend shows their card once, with the add button, and no loop. */
    @Test
    public void lookupOfAStrangerStays() throws Exception {
        // When the looked-up user is not a friend, the lookup screen starts nothing and shows the
        // card itself.
        login(ZHANG);
        SearchFriendDetailActivity lookup = open(SearchFriendDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFriendDetailActivity.class).putExtra("friendId", "102"));
        assertNull(shadowOf(lookup).getNextStartedActivity());
        assertEquals("李四", text(lookup, R.id.nick_tv));
    }

    /** Pin, mute and blacklist from the private chat's settings, read back on the next open. */
    @Test
    public void chatSwitches() throws Exception {
        // Each switch is flipped once. A second settings screen must then show all three switches
        // on.
        befriend(101, 102);
        login(ZHANG);
        ConversationSettingActivity settings = settings("102");
        flip(settings, R.id.top_sb);
        flip(settings, R.id.mute_sb);
        flip(settings, R.id.black_sb);
        settings = settings("102");
        assertTrue(((CompoundButton) settings.findViewById(R.id.top_sb)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.mute_sb)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.black_sb)).isChecked());
        // 李四 is blacklisted: his messages no longer reach 张三
        assertFalse(RongIMClient.publish("102", Message.obtain("101", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"))));
        // offline, unblacklisting fails: the switch goes back once, with no request the other way
        RongIMClient.getInstance().logout();
        // While offline, unblacklisting fails. Tasks are run one at a time, capped at 500, instead
        // of settle, so a switch that kept toggling and requesting would leave the looper busy and
        // fail the last check.
        CompoundButton black = settings.findViewById(R.id.black_sb);
        black.performClick();
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(black.isChecked());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Clear the chat history; report the user. */
    @Test
    public void clearHistoryAndReport() throws Exception {
        // A message is published first so that the clear has something to remove. onClear is
        // called directly, and the chat library's confirm dialog is accepted.
        befriend(101, 102);
        login(ZHANG);
        RongIMClient.publish("102", Message.obtain("101", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")));
        ConversationSettingActivity settings = settings("102");
        settings.onClear(null);
        settle();
        click(ShadowDialog.getLatestDialog().findViewById(io.rong.imkit.R.id.rc_dialog_ok));
        assertEquals("清除成功", toast());
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "102").isEmpty());

        // The report is submitted through onSubmit. The stored report records reporter 101 and
        // target 102.
        settings.onReport(null);
        UserReportActivity report = next(settings, UserReportActivity.class);
        type(report, R.id.content_et, "发广告");
        report.onSubmit(null);
        settle();
        assertTrue(report.isFinishing());
        Model.Report r = Backend.get().model.reports.get(0);
        assertEquals(101, r.userId);
        assertEquals(102, r.target);
    }

    /** Deleting the friend ends the friendship both ways and takes him off the contacts list. */
    @Test
    public void deleteFriend() throws Exception {
        // The open contacts list starts with one row. A successful delete finishes the settings
        // screen with RESULT_OK and empties both the server records and the list.
        befriend(101, 102);
        login(ZHANG);
        ContactsFragment contacts = contacts();
        RecyclerView list = contacts.getView().findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getChildCount());
        ConversationSettingActivity settings = settings("102");
        click(settings, R.id.delete_tv);
        assertEquals("删除成功", toast());
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(friends(101, 102) || friends(102, 101));
        assertEquals(0, list.getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen with the tab at that position chosen. */
    private static MainActivity tab(int position) {
        // This overload opens a new MainActivity on each call, then clicks the tab through the
        // base class's tab(main, position).
        MainActivity main = open(MainActivity.class);
        click(tab(main, position));
        return main;
    }

    /** The contacts tab of the main screen. */
    private static ContactsFragment contacts() {
        // Choosing tab 1 adds the contacts fragment to the support fragment manager. The manager
        // may also hold other tab fragments, hence the type check.
        for (Fragment f : tab(1).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) {
                return (ContactsFragment) f;
            }
        }
        throw new AssertionError("no contacts tab");
    }

    /** The settings of the private chat with that user, from the chat's title bar. */
    private static ConversationSettingActivity settings(String targetId) {
        // The settings screen is reached the way a user reaches it: the chat is opened by its
        // address, then the right title-bar button is tapped.
        ConversationActivity chat = chat("private", targetId);
        click(right(chat));
        return next(chat, ConversationSettingActivity.class);
    }

    private static SearchFriendActivity search(String text) {
        return find(open(SearchFriendActivity.class), text);
    }

    /** Types into the search box and presses the keyboard's search key. */
    private static SearchFriendActivity find(SearchFriendActivity search, String text) {
        // The search runs on the IME_ACTION_SEARCH editor action of the box. settle lets the reply
        // fill the list before the screen is returned.
        EditText et = search.findViewById(R.id.search_et);
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        return search;
    }

    private static UserDetailActivity cardFromSearch(String text) {
        SearchFriendActivity search = search(text);
        click(row(search, 0));
        return next(search, UserDetailActivity.class);
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.mRecyclerView);
    }

    /**
     * Fails with the missing index when the list laid out fewer rows than asked for.
     */
    private static View row(Activity activity, int i) {
        View row = rows(activity).getChildAt(i);
        assertNotNull("no row " + i, row);
        return row;
    }

    /**
     * Checks one direction only. befriend and accepting write one record per direction, so callers
     * check both directions.
     */
    private static boolean friends(int a, int b) {
        return Backend.get().model.friends.stream().anyMatch(f -> f.userId == a && f.friendId == b);
    }

    /**
     * A chat intent is checked by its address: the conversation type is the last path segment and
     * the target id is the targetId query parameter.
     */
    private static void assertChatOpened(Activity from, String type, String targetId) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type, intent.getData().getLastPathSegment());
        assertEquals(targetId, intent.getData().getQueryParameter("targetId"));
    }

    /** Opens the scanner and hands it a picture of a QR code of text, chosen from the pictures folder. */
    private static ScanActivity scan(String text) throws Exception {
        return scan(open(ScanActivity.class), text);
    }

    private static ScanActivity scan(ScanActivity scan, String text) throws Exception {
        // A nanoTime name gives each picture its own file, so a second scan in the same test
        // writes a new file. The code is 400 px with an opaque black foreground.
        File png = picture("qr" + System.nanoTime() + ".png", QRCodeEncoder.syncEncodeQRCode(text, 400, 0xFF000000));
        click(right(scan));
        // The right button must ask for ImageGridActivity. The request is answered directly with
        // one ImageItem pointing at the saved file, and the picker screen itself is never opened.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(scan).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        return scan;
    }

    /**
     * Copies every pixel into an ARGB array and decodes it with ZXing's hybrid binarizer. If no
     * code is found, decode throws and the test fails.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
