/*
 * Robolectric tests that drive the app's red packet, transfer and favourites screens against the
 * in-process Backend, then call its HTTP API directly to check the money rules. Each UI test logs
 * in by mobile number, opens a chat, taps a plugin or a bubble, and follows the started activity
 * with next(...). It then asserts on views, toasts and the shared Model that Backend.get()
 * exposes: balances, redPackets, shares, finances, orders and transfers. The balance asserts
 * assume users 101, 102 and 103 start at 1000.00, 500.00 and 200.00. The rule tests compare only
 * the integer code of each reply, so they depend on no screen.
 */
package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.next.qianyi.ui.chat.ConversationActivity;
import com.next.qianyi.ui.me.FavoriteDetialActivity;
import com.next.qianyi.ui.me.MyFravoritesActivity;
import com.next.qianyi.ui.me.PayPasswordActivity;
import com.next.qianyi.ui.redpacket.OpenRedPacketActivity;
import com.next.qianyi.ui.redpacket.RedPacketDetailActivity;
import com.next.qianyi.ui.redpacket.RedPacketRecordActivity;
import com.next.qianyi.ui.redpacket.SelectRedPacketFriendsActivity;
import com.next.qianyi.ui.redpacket.SendRedPacketActivity;
import com.next.qianyi.ui.transfer.TransferAccountActivity;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.chat.MoneyMessage;
import com.next.qianyi.view.chat.RedPacketMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Model;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** Red packets, transfers and favourites in a chat (the sender and a receiver), then the server's rules. */
public class RedPacketTest extends AppTestCase {

    /**
     * Sent as the transaction field of every direct API call that spends money; the calls expected
     * to succeed rely on the backend accepting it for their sender.
     */
    static final String PAY = "e10adc3949ba59abbe56e057f20f883e";

    /** Group 900 of 101 (owner), 102 and 103; media plays as a one-second clip. */
    @Before
    public void group() {
        // Gives every data source a 1000 ms clip with no preparation delay, so setDataSource
        // succeeds for any file, including the voice favourite's file played in
        // favouritesTextAndVoice.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        group(900, "周末群", 101, 102, 103);
    }

    /**
     * The backend's live in-memory model: tests read it for asserts and also mutate it (adding
     * favourites, moving expires back), and the next API call answers from those changes.
     */
    static Model model() {
        return Backend.get().model;
    }

    /**
     * Formatted through Backend.money, so asserts compare strings with two decimals, e.g. 1000 −
     * 8.80 gives "991.20".
     */
    static String balance(int userId) {
        return Backend.money(model().user(userId).balance);
    }

    /** Taps the plugin with this title on the chat's "+" board and opens the screen it starts. */
    static <A extends Activity> A plugin(Activity chat, String title, Class<A> screen) {
        // Walks the "+" board's children and matches on the title text view, so the order of
        // plugins on the board does not matter.
        ViewGroup board = chat.findViewById(io.rong.imkit.R.id.rc_plugin_board);
        for (int i = 0; i < board.getChildCount(); i++) {
            View item = board.getChildAt(i);
            if (title.equals(text(item, io.rong.imkit.R.id.rc_ext_plugin_title))) {
                click(item);
                return next(chat, screen);
            }
        }
        // Reached only when no title matched, so a missing plugin fails the test here instead of
        // handing back null.
        throw new AssertionError("no plugin " + title);
    }

    /** The bubble of the chat's message at this position, drawn as the list draws it. */
    static View bubble(Activity chat, int position) {
        ListView list = chat.findViewById(io.rong.imkit.R.id.rc_list);
        // A null convertView makes the adapter build a fresh row on each call; the row is not one
        // of the list's laid-out children, but the click listeners the adapter sets on it still
        // work.
        View row = list.getAdapter().getView(position, null, list);
        // The first child of rc_content is the message's own view, which is where text ids such as
        // money or lingqu are looked up.
        return ((ViewGroup) row.findViewById(io.rong.imkit.R.id.rc_content)).getChildAt(0);
    }

    /** The connected user's messages with this target. */
    static List<Message> messages(ConversationType type, String targetId) {
        // Tests index this in publish order: get(0) is the first message published in the
        // conversation, and lastContent takes the final element.
        return RongIMClient.getInstance().getMessages(type, targetId);
    }

    static MessageContent lastContent(ConversationType type, String targetId) {
        // Throws IndexOutOfBoundsException when the conversation has no messages.
        List<Message> list = messages(type, targetId);
        return list.get(list.size() - 1).getContent();
    }

    static String send(String mobile, String type, String state, String money, String number, String target, String... earnid) throws Exception {
        // Only the first earnid vararg is used; without one an empty string is sent. The keyword
        // and the PAY transaction are fixed for every packet sent this way.
        JSONObject reply = call(tokenOf(mobile), "/api/redpacket/sendRedPacket", "type", type, "state", state, "money", money, "number", number,
                "groupid", target, "keyword", "节日快乐", "transaction", PAY, "earnid", earnid.length > 0 ? earnid[0] : "");
        // The whole reply is the assert message, so a refused send shows the server's answer in
        // the failure.
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        return reply.getJSONObject("data").getString("redpacket_id");
    }

    /** A packet sent by 101 and its bubble in the chat (group 900 or private to 102). */
    static String packetFrom101(boolean group, String state, String money, String number, String... earnid) throws Exception {
        // Group packets are type "1" to target 900; private ones are type "2" to target 102.
        String id = send("13800000001", group ? "1" : "2", state, money, number, group ? "900" : "102", earnid);
        // Builds the chat message the app itself would send and publishes it as 101, so the bubble
        // is in both users' conversations before either logs in.
        RedPacketMessage content = RedPacketMessage.obtain("节日快乐", id);
        content.setMoney(money);
        // Both group and private packets carry this status; sendFromBalanceInPrivateChat reads it
        // back through name_redTv.
        content.setMessagestatus("私聊红包");
        RongIMClient.publish("101", Message.obtain(group ? "900" : "102", group ? ConversationType.GROUP : ConversationType.PRIVATE, content));
        return id;
    }

    static int status(String mobile, String id) throws Exception {
        // Only the reply's code is returned; the rule tests compare it per user and per packet
        // state.
        return call(tokenOf(mobile), "/api/redpacket/getRedpacketStatus", "redpacket_id", id).getInt("code");
    }

    static int rob(String mobile, String id) throws Exception {
        return call(tokenOf(mobile), "/api/redpacket/robRedpacket", "redpacket_id", id).getInt("code");
    }

    static int rows(RecyclerView list) {
        // A RecyclerView binds its children only in a layout pass. The 4000-pixel height is tall
        // enough for every row these tests read through getChildAt, and it reaches the list's end.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Returns the adapter's item count, not the number of laid-out children.
        return list.getAdapter().getItemCount();
    }

    // ---------------------------------------------------------------- what a user does

    @Test
    public void sendFromBalanceInPrivateChat() throws Exception {
        login("13800000001");
        ConversationActivity chat = chat("private", "102");
        SendRedPacketActivity send = plugin(chat, "红包", SendRedPacketActivity.class);
        // The preview in money_tv keeps all eleven digits and adds two decimals, then reformats
        // the short amount 8.8 as 8.80.
        type(send, R.id.money_et, "12345678901");
        assertEquals("12345678901.00", text(send, R.id.money_tv));
        type(send, R.id.money_et, "8.8");
        assertEquals("8.80", text(send, R.id.money_tv));
        click(send, R.id.btn_tv);
        pay("123456");
        assertTrue(send.isFinishing());
        // Paying 8.80 from 1000 leaves 991.20, so the amount was debited as soon as the pay dialog
        // accepted the password.
        assertEquals("991.20", balance(101));

        login("13800000002");
        View bubble = bubble(chat("private", "101"), 0);
        // Receiver's view of the first message in the chat: the amount as published, "8.8" plus 元.
        assertEquals("8.8元", text(bubble, R.id.money));
        assertEquals("恭喜发财，大吉大利！", text(bubble, R.id.lingqu));
        assertEquals("私聊红包", text(bubble, R.id.name_redTv));
    }

    @Test
    public void sendFixedSharesInGroup() throws Exception {
        login("13800000001");
        ConversationActivity chat = chat("group", "900");
        SendRedPacketActivity send = plugin(chat, "红包", SendRedPacketActivity.class);
        // Switches the screen to equal shares; the packet saved by the backend then has state 2.
        click(send, R.id.tv_nor);
        type(send, R.id.number_et, "3");
        type(send, R.id.money_et, "9");
        type(send, R.id.content_et, "周末快乐");
        click(send, R.id.btn_tv);
        pay("123456");
        assertTrue(send.isFinishing());
        Model.RedPacket p = model().redPackets.get(0);
        assertEquals(2, p.state);
        assertEquals("周末快乐", ((RedPacketMessage) lastContent(ConversationType.GROUP, "900")).getContent());
        // Fixed shares debit the whole total once: 1000 − 9 = 991.00.
        assertEquals("991.00", balance(101));
    }

    /** Alipay here pays the order: its server marks the order paid, and the app gets 9000. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Replaces PayTask.payV2 for tests that name this shadow. Each model order whose id
         * appears as out_trade_no followed by '&' gets status 1, and the '&' stops order 1 from
         * matching order 12. The returned map holds only resultStatus 9000.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            for (Model.PayOrder o : model().orders) {
                if (orderInfo.contains("out_trade_no=" + o.orderId + "&")) {
                    o.status = 1;
                }
            }
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /**
     * instrumentedPackages lets Robolectric apply the shadow to a class in the Alipay SDK package.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void exclusivePacketToOneMember() throws Exception {
        login("13800000001");
        ConversationActivity chat = chat("group", "900");
        SendRedPacketActivity send = plugin(chat, "红包", SendRedPacketActivity.class);
        // tv_select picks the one-member packet kind, and llo_person opens the member picker.
        click(send, R.id.tv_select);
        click(send, R.id.llo_person);
        // The picker's intent is kept so its result can be delivered back to the same request
        // through receiveResult.
        Intent started = shadowOf(send).getNextStartedActivity();
        SelectRedPacketFriendsActivity picker = open(SelectRedPacketFriendsActivity.class, started);
        RecyclerView members = picker.findViewById(R.id.mRecyclerView);
        // Group 900 has three members, and the picker lists two rows, leaving out the sender 101.
        assertEquals(2, rows(members));
        assertEquals("王五", text(members.getChildAt(1), R.id.item_nick_tv));
        click(members.getChildAt(1));
        assertTrue(picker.isFinishing());
        shadowOf(send).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        type(send, R.id.number_et, "1");
        type(send, R.id.money_et, "5");
        click(send, R.id.btn_tv);
        pay("123456");
        assertEquals("专属红包已发送", toast());
        // The member in row 1 comes back as earnid 103 on the packet the backend saved.
        assertEquals(Integer.valueOf(103), model().redPackets.get(0).earnid);

        // the same packet paid through Alipay, the screen opened with the member already chosen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedPacketActivity.class).putExtra("TargetId", "900")
                .putExtra("conversationType", ConversationType.GROUP.getValue()).putExtra("type", 1).putExtra("state", "3").putExtra("earnid", "102");
        // The screen is opened straight from extras, with earnid "102" and state "3" standing in
        // for the picker's result.
        SendRedPacketActivity ali = open(SendRedPacketActivity.class, intent);
        type(ali, R.id.number_et, "1");
        type(ali, R.id.money_et, "6");
        ShadowToast.reset(); // the balance packet's toast above is not this one's
        click(ali, R.id.btn_tv);
        // Polls rather than asserting at once, because this toast comes at the end of the Alipay
        // flow.
        waitFor(() -> "专属红包已发送".equals(toast()));
        assertEquals(Integer.valueOf(102), model().redPackets.get(1).earnid);
        // The shadow only sets status 1; the asserted 2 is reached after the app reports the
        // Alipay payment to the backend.
        assertEquals(2, model().orders.get(0).status);
    }

    @Test
    public void alipayPacketShowsThePaymentFailure() throws Exception {
        // PaidPayTask is not applied here, so the order is never marked paid.
        login("13800000001");
        ConversationActivity chat = chat("private", "102");
        SendRedPacketActivity send = plugin(chat, "支付宝红包", SendRedPacketActivity.class);
        type(send, R.id.money_et, "5");
        click(send, R.id.btn_tv);
        // The failure is shown in a dialog. The order stays at status 0, no packet exists and
        // 101's balance is untouched.
        assertEquals("支付失败", shadowOf(alert()).getMessage().toString());
        assertEquals(0, model().orders.get(0).status);
        assertTrue(model().redPackets.isEmpty());
        assertEquals("1000.00", balance(101));
    }

    @Test
    public void grabInGroupAsReceiverAndSender() throws Exception {
        // Nine spread by lucky draw over three shares in group 900, published as the chat's first
        // message.
        String id = packetFrom101(true, "1", "9", "3");
        login("13800000002");
        ConversationActivity chat = chat("group", "900");
        click(bubble(chat, 0));
        // After the tap the local message's extra is set to 已被领取, so the bubble is already marked
        // as taken.
        assertEquals("已被领取", messages(ConversationType.GROUP, "900").get(0).getExtra());
        RedPacketDetailActivity detail = next(chat, RedPacketDetailActivity.class);
        // Only 102 has grabbed so far, so the one share with a taker is 102's.
        Model.Share mine = model().shares.stream().filter(s -> s.taker != null).findFirst().get();
        assertEquals(Backend.money(mine.amount) + "元", text(detail, R.id.tv_money));
        assertTrue(text(detail, R.id.info_tv).startsWith("已领取1/3个"));
        assertEquals(1, rows(detail.findViewById(R.id.mRecyclerView)));
        // 102's balance grows by exactly that share: 500 plus the share's amount.
        assertEquals(Backend.money(new BigDecimal("500").add(mine.amount)), balance(102));

        login("13800000001");
        ConversationActivity own = chat("group", "900");
        click(bubble(own, 0));
        // The sender's own group bubble opens the open screen rather than the detail screen, and
        // the sender can take a share too.
        OpenRedPacketActivity open = next(own, OpenRedPacketActivity.class);
        assertEquals(View.VISIBLE, open.findViewById(R.id.open_iv).getVisibility());
        click(open, R.id.open_iv);
        assertTrue(open.isFinishing());
        next(open, RedPacketDetailActivity.class);
        assertEquals(2, model().shares.stream().filter(s -> s.taker != null).count());
        // After both grabs the sender's status query answers 102.
        assertEquals(102, status("13800000001", id));
    }

    @Test
    public void grabInPrivateChat() throws Exception {
        // A private packet of one share of 6.
        packetFrom101(false, "1", "6", "1");
        login("13800000001");
        ConversationActivity own = chat("private", "102");
        // The sender tapping the private bubble goes straight to the detail screen and takes
        // nothing: 101 ends at 1000 − 6.
        click(bubble(own, 0));
        next(own, RedPacketDetailActivity.class);

        login("13800000002");
        ConversationActivity chat = chat("private", "101");
        click(bubble(chat, 0));
        next(chat, RedPacketDetailActivity.class);
        // 102 gets the single share: 500 + 6.
        assertEquals("506.00", balance(102));
        assertEquals("994.00", balance(101));
    }

    @Test
    public void allTakenExpiredOrNotForMe() throws Exception {
        String gone = packetFrom101(true, "1", "1", "1");
        // 103 takes the packet's only share, so 102 finds it empty.
        assertEquals(200, rob("13800000003", gone));
        packetFrom101(true, "1", "2", "2");
        // Moving expires into the past expires the second packet without waiting.
        model().redPackets.get(1).expires = Backend.now() - 1;
        // The third packet is for 103 only, so 102's tap is turned away.
        packetFrom101(true, "3", "3", "1", "103");
        login("13800000002");
        ConversationActivity chat = chat("group", "900");
        // Bubbles 0 to 2 match the three packets in publish order.
        click(bubble(chat, 0));
        OpenRedPacketActivity open = next(chat, OpenRedPacketActivity.class);
        assertEquals(View.VISIBLE, open.findViewById(R.id.tip_none_tv).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.open_iv).getVisibility());
        click(bubble(chat, 1));
        open = next(chat, OpenRedPacketActivity.class);
        assertEquals(View.VISIBLE, open.findViewById(R.id.tip_over_time_tv).getVisibility());
        click(bubble(chat, 2));
        open = next(chat, OpenRedPacketActivity.class);
        // For another member's packet the open screen finishes itself and only shows the toast.
        assertTrue(open.isFinishing());
        assertEquals("这是发给别人的专属红包", toast());
    }

    @Test
    public void records() throws Exception {
        // Created through the API with no chat message, so the detail screen is opened from the
        // packetId extra instead of a bubble.
        String id = send("13800000001", "1", "1", "9", "3", "900");
        assertEquals(200, rob("13800000002", id));
        loginAs("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailActivity.class).putExtra("packetId", id);
        RedPacketDetailActivity detail = open(RedPacketDetailActivity.class, intent);
        // The title bar's right button opens the records screen.
        click(right(detail));
        RedPacketRecordActivity record = next(detail, RedPacketRecordActivity.class);
        ViewGroup pages = record.findViewById(R.id.vp);
        // The first page of the records pager holds the packets this user received.
        RecyclerView received = pages.getChildAt(0).findViewById(R.id.mRecyclerView);
        assertEquals(1, rows(received));
        assertEquals("张三", text(received.getChildAt(0), R.id.item_nick_tv));
        click(received.getChildAt(0));
        // A record row reopens the detail screen with the same packet id.
        assertEquals(id, next(record, RedPacketDetailActivity.class).getIntent().getStringExtra("packetId"));
    }

    @Test
    public void transferInPrivateChat() throws Exception {
        login("13800000001");
        ConversationActivity chat = chat("private", "102");
        TransferAccountActivity transfer = plugin(chat, "转账", TransferAccountActivity.class);
        // The transfer screen shows the chat target's name.
        assertEquals("李四", text(transfer, R.id.tv_name));
        type(transfer, R.id.money_et, "20");
        type(transfer, R.id.content_et, "房租");
        click(transfer, R.id.btn_tv);
        pay("123456");
        assertTrue(transfer.isFinishing());
        // 1000 − 20 = 980.00, debited once the password is accepted.
        assertEquals("980.00", balance(101));
        MoneyMessage sent = (MoneyMessage) lastContent(ConversationType.PRIVATE, "102");
        assertEquals("20", sent.getPrice());
        // The message carries the typed amount as entered, "20", and the backend transfer id as
        // its packet id.
        assertEquals(String.valueOf(model().transfers.get(0).id), sent.getPacketId());
    }

    @Test
    public void acceptTransfer() throws Exception {
        // The transfer is created through the API and its message published as 101, so only the
        // receiving side goes through the UI.
        String id = call(tokenOf("13800000001"), "/api/member/transfer", "money", "20", "content", "房租", "transaction", PAY, "to_user_id", "102")
                .getJSONObject("data").getString("transfer_id");
        MoneyMessage content = MoneyMessage.obtain("房租", id);
        content.setPrice("20");
        RongIMClient.publish("101", Message.obtain("102", ConversationType.PRIVATE, content));
        login("13800000001");
        click(bubble(chat("private", "102"), 0));
        // The sender tapping their own transfer only gets a toast and receives nothing.
        assertEquals("等待对方收款", toast());

        login("13800000002");
        ConversationActivity chat = chat("private", "101");
        assertEquals("¥ 20", text(bubble(chat, 0), R.id.tvRedPacketGreeting));
        click(bubble(chat, 0));
        // Accepting credits 102 once: 500 + 20.
        assertEquals("520.00", balance(102));
        // The accepted message's extra is set to "200", and a second message is added at index 1
        // confirming receipt.
        assertEquals("200", messages(ConversationType.PRIVATE, "101").get(0).getExtra());
        assertEquals("领取成功", text(bubble(chat, 1), R.id.lingqu));
        click(bubble(chat, 0));
        // A second tap on the same transfer only toasts and leaves the balance at 520.00, so it
        // cannot be collected twice.
        assertEquals("已收款", toast());
        assertEquals("520.00", balance(102));
    }

    @Test
    public void favouritesTextAndVoice() throws Exception {
        // A voice favourite (type 1) five seconds long; con points at a file under
        // Backend.UPLOADS.
        Model.Favourite voice = new Model.Favourite();
        voice.userId = 101;
        voice.type = 1;
        voice.con = Backend.UPLOADS + "voice.amr";
        voice.newsTime = "5";
        voice.userName = "王五";
        voice.created = Backend.now();
        model().favourites.add(voice);
        login("13800000001");
        ConversationActivity chat = chat("private", "102");
        MyFravoritesActivity list = plugin(chat, "收藏", MyFravoritesActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Four rows: this voice favourite plus the three in the starting data, with this one
        // listed first.
        assertEquals(4, rows(rv));
        assertEquals("5秒", text(rv.getChildAt(0), R.id.tv_time));
        assertTrue(text(rv.getChildAt(1), R.id.tv_text).startsWith("快递单号"));
        click(rv.getChildAt(1));
        FavoriteDetialActivity text = next(list, FavoriteDetialActivity.class);
        assertTrue(text(text, R.id.tv_text).startsWith("快递单号"));
        // The text detail starts its name/time line with the saver's name and a space.
        assertTrue(text(text, R.id.tv_name_time).startsWith("李四 "));

        click(rv.getChildAt(0));
        FavoriteDetialActivity detail = next(list, FavoriteDetialActivity.class);
        // The voice detail hides the text view; tapping the voice row gives the icon an
        // AnimationDrawable background.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_text).getVisibility());
        click(detail, R.id.llo_voice);
        assertTrue(detail.findViewById(R.id.iv_img).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void aFavouritesPageThatFailedIsLoadedAgain() throws Exception {
        // Fifteen text favourites plus the three in the starting data make 18, more than one page.
        for (int i = 0; i < 15; i++) {
            Model.Favourite f = new Model.Favourite();
            f.userId = 101;
            f.con = "收藏" + i;
            f.userName = "李四";
            model().favourites.add(f);
        }
        login("13800000001");
        // The good token is kept so it can be put back after the failing page.
        String token = SharedPreferencesManager.getValue("cltoken");
        MyFravoritesActivity list = open(MyFravoritesActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // With this token the request for page 2 fails, so page 1's ten rows stay.
        SharedPreferencesManager.setValue("cltoken", "expired");
        assertEquals(10, rows(rv)); // 滑到底：第 2 页加载失败
        // Lets the failed page request finish before the token is restored.
        settle();
        SharedPreferencesManager.setValue("cltoken", token);
        rv.getAdapter().notifyDataSetChanged(); // 再滑到底
        // Laying out again reaches the end of the list once more, which requests page 2 again with
        // the good token.
        rows(rv);
        settle();
        assertEquals(18, rows(rv)); // 加上起始数据里的 3 条
    }

    // ---------------------------------------------------------------- rules

    static BigDecimal[] shares(String id) {
        // Amounts of one packet's shares, matched by comparing the packet id as a string with the
        // id the API returned.
        return model().shares.stream().filter(s -> String.valueOf(s.packetId).equals(id)).map(s -> s.amount).toArray(BigDecimal[]::new);
    }

    static String lastFinance(int userId) {
        // Keeps the last finance entry for this user in list order; with no entry for the user, f
        // stays null and the return line throws NullPointerException.
        Model.Finance f = null;
        for (Model.Finance x : model().finances) {
            f = x.userId == userId ? x : f;
        }
        // Type 1 prints a plus sign and any other type a minus, e.g. "-10.00 发红包 990.00" for a
        // 10.00 send from 1000.
        return (f.type == 1 ? "+" : "-") + f.money + " " + f.toname + " " + f.lastmoney;
    }

    @Test
    public void rule_luckyDrawSharesAddUpWithAtLeastOneCentEach() throws Exception {
        String id = send("13800000001", "1", "1", "10", "7", "900");
        BigDecimal sum = BigDecimal.ZERO;
        for (BigDecimal a : shares(id)) {
            // Every share is at least one cent.
            assertTrue(a.compareTo(new BigDecimal("0.01")) >= 0);
            sum = sum.add(a);
        }
        assertEquals(7, shares(id).length);
        // compareTo ignores scale, so 10.00 and 10 count as equal sums.
        assertEquals(0, sum.compareTo(BigDecimal.TEN));
        assertEquals("-10.00 发红包 990.00", lastFinance(101));
        // 0.03 over three shares leaves exactly one cent each, and equals also checks the
        // two-decimal scale.
        for (BigDecimal a : shares(send("13800000001", "1", "1", "0.03", "3", "900"))) {
            assertEquals(new BigDecimal("0.01"), a);
        }
        // 0.02 cannot give three shares a cent each, so the send is refused.
        assertEquals(400, call(tokenOf("13800000001"), "/api/redpacket/sendRedPacket", "type", "1", "state", "1", "money", "0.02",
                "number", "3", "groupid", "900", "transaction", PAY).getInt("code"));
    }

    @Test
    public void rule_fixedSharesAreEqual() throws Exception {
        // A share count of "3.0" is accepted; 9 over 3 gives 3.00 each.
        for (BigDecimal a : shares(send("13800000001", "1", "2", "9", "3.0", "900"))) {
            assertEquals(new BigDecimal("3.00"), a);
        }
        // 10 over 3 equal shares does not divide into whole cents and is refused. Only the first
        // send's 9 is debited, leaving 991.00.
        assertEquals(400, call(tokenOf("13800000001"), "/api/redpacket/sendRedPacket", "type", "1", "state", "2", "money", "10",
                "number", "3", "groupid", "900", "transaction", PAY).getInt("code"));
        assertEquals("991.00", balance(101));
    }

    @Test
    public void rule_exclusivePacketOnlyForItsMember() throws Exception {
        String id = send("13800000001", "1", "3", "5", "1", "900", "103");
        // The exclusiveRed call with the same group and member answers 200.
        assertEquals(200, call(tokenOf("13800000001"), "/api/redpacket/exclusiveRed", "groupid", "900", "earnid", "103").getInt("code"));
        // Non-members get 400 both when asking and when grabbing. The sender asking gets 102, and
        // the chosen member gets 100 and then takes the whole 5.
        assertEquals(400, status("13800000002", id));
        assertEquals(400, rob("13800000002", id));
        assertEquals(102, status("13800000001", id));
        assertEquals(100, status("13800000003", id));
        assertEquals(200, rob("13800000003", id));
        // 103 goes from 200 to 205.00 with the credit entry.
        assertEquals("+5.00 领取红包 205.00", lastFinance(103));
    }

    @Test
    public void rule_oneGrabPerPersonAndAllTaken() throws Exception {
        String id = send("13800000001", "1", "1", "1", "2", "900");
        assertEquals(100, status("13800000002", id));
        assertEquals(200, rob("13800000002", id));
        // After grabbing, the same user's status becomes 102, and a second grab answers 102
        // instead of paying again.
        assertEquals(102, status("13800000002", id));
        assertEquals(102, rob("13800000002", id));
        assertEquals(200, rob("13800000003", id));
        // Once both shares are taken the sender's status query answers 201.
        assertEquals(201, status("13800000001", id));
        // Exactly one share is marked best.
        assertEquals(1, model().shares.stream().filter(s -> s.best == 1).count());
        // The 1.00 is split between 102 and 103 only: 500 + 200 + 1 = 701.00.
        assertEquals(new BigDecimal("701.00"), model().user(102).balance.add(model().user(103).balance));
    }

    @Test
    public void rule_expiresAfter24HoursAndTheRestGoesBack() throws Exception {
        // Fixed shares of 6 over 3 are 2.00 each, so one grab leaves 4.00.
        String id = send("13800000001", "1", "2", "6", "3", "900");
        assertEquals(200, rob("13800000002", id));
        model().redPackets.get(0).expires = Backend.now() - 1;
        // Once expired, both status and grab answer 101 for a member who has not grabbed.
        assertEquals(101, status("13800000003", id));
        assertEquals(101, rob("13800000003", id));
        // The untaken 4.00 is credited back to the sender: 1000 − 6 + 4 = 998.00.
        assertEquals("+4.00 红包过期退回 998.00", lastFinance(101));
        JSONObject timedOut = call(tokenOf("13800000001"), "/api/redpacket/getGroupisgetRedlist", "groupid", "900", "page", "1");
        // The group's list of expired packets reports the refunded remainder as the money field,
        // not the original 6.
        assertEquals("4.00", timedOut.getJSONArray("data").getJSONObject(0).getString("money"));
    }

    @Test
    public void rule_noPayPasswordOpensItsSetting() throws Exception {
        login("13800000002");
        ConversationActivity chat = chat("private", "101");
        SendRedPacketActivity send = plugin(chat, "红包", SendRedPacketActivity.class);
        type(send, R.id.money_et, "1");
        click(send, R.id.btn_tv);
        // With no pay password set, the send button opens the password setting screen instead of
        // the pay dialog.
        next(send, PayPasswordActivity.class);
        // The API refuses the same user's transfer with 103, and the balance is unchanged.
        assertEquals(103, call(tokenOf("13800000002"), "/api/member/transfer", "money", "1", "to_user_id", "101", "transaction", PAY).getInt("code"));
        assertEquals("500.00", balance(102));
    }

    @Test
    public void rule_wrongPayPasswordAndTooSmallBalanceRefused() throws Exception {
        login("13800000001");
        ConversationActivity chat = chat("private", "102");
        SendRedPacketActivity send = plugin(chat, "红包", SendRedPacketActivity.class);
        type(send, R.id.money_et, "1");
        click(send, R.id.btn_tv);
        // With the wrong password the toast appears and the screen stays open for another try.
        pay("654321");
        assertEquals("支付密码错误", toast());
        assertFalse(send.isFinishing());
        // 200.01 is one cent over 103's balance of 200.00.
        assertEquals(105, call(tokenOf("13800000003"), "/api/redpacket/sendRedPacket", "type", "1", "state", "1", "money", "200.01",
                "number", "1", "groupid", "900", "transaction", PAY).getInt("code"));
        login("13800000003");
        ConversationActivity other = chat("private", "101");
        TransferAccountActivity transfer = plugin(other, "转账", TransferAccountActivity.class);
        type(transfer, R.id.money_et, "300");
        click(transfer, R.id.btn_tv);
        pay("123456");
        // 300 is over 103's balance, so the transfer is refused after the correct password and the
        // screen stays open.
        assertEquals("余额不足", toast());
        assertFalse(transfer.isFinishing());
        assertEquals("1000.00", balance(101));
        assertEquals("200.00", balance(103));
        // None of the refusals left a balance change, a finance entry or a packet in the model.
        assertTrue(model().finances.isEmpty() && model().redPackets.isEmpty());
    }
}
