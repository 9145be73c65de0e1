package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.ui.me.FavoriteDetialActivity;
import com.next.qianyi.ui.me.MyFravoritesActivity;
import com.next.qianyi.ui.redpacket.RedPacketDetailActivity;
import com.next.qianyi.ui.redpacket.RedPacketRecordActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import backend.Backend;
import backend.Model;
import okhttp3.FormBody;
import okhttp3.Request;

/** Jobs 50-58: red packets, transfers and favourites in a chat, and the server's rules for them. */
public class RedPacketTest extends AppTestCase {

    static final String PAY = "e10adc3949ba59abbe56e057f20f883e";

    static Model model() {
        return Backend.get().model;
    }

    static BigDecimal balance(int userId) {
        return model().user(userId).balance;
    }

    /** Group 900 of 101 (owner), 102 and 103. */
    static void group() {
        Model.Group g = new Model.Group();
        g.id = 900;
        g.title = "周末群";
        model().groups.add(g);
        for (int id : new int[]{101, 102, 103}) {
            Model.Member m = new Model.Member();
            m.groupId = 900;
            m.userId = id;
            m.role = id == 101 ? 0 : 2;
            model().members.add(m);
        }
    }

    /** A call to the backend as the user with this mobile; params in pairs. */
    static JSONObject call(String mobile, String path, String... kv) throws Exception {
        FormBody.Builder login = new FormBody.Builder().add("mobile", mobile).add("password", PAY);
        String token = new JSONObject(http("/api/login/login", login)).getJSONObject("data").getString("token");
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return new JSONObject(http(path, form));
    }

    private static String http(String path, FormBody.Builder form) throws Exception {
        Request request = new Request.Builder().url("http://api.example:10001" + path).post(form.build()).build();
        return OkGo.getInstance().getOkHttpClient().newCall(request).execute().body().string();
    }

    static String send(String mobile, String type, String state, String money, String number, String target, String... more) throws Exception {
        String[] kv = {"type", type, "state", state, "money", money, "number", number, "groupid", target, "keyword", "节日快乐", "transaction", PAY};
        String[] all = new String[kv.length + more.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        JSONObject reply = call(mobile, "/api/redpacket/sendRedPacket", all);
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        return reply.getJSONObject("data").getString("redpacket_id");
    }

    static int status(String mobile, String id) throws Exception {
        return call(mobile, "/api/redpacket/getRedpacketStatus", "redpacket_id", id).getInt("code");
    }

    static int rob(String mobile, String id) throws Exception {
        return call(mobile, "/api/redpacket/robRedpacket", "redpacket_id", id).getInt("code");
    }

    static int rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getAdapter().getItemCount();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void job54_55_detailAndRecords() throws Exception {
        group();
        String id = send("13800000001", "1", "1", "9", "3", "900");
        assertEquals(200, rob("13800000002", id));
        loginAs("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailActivity.class).putExtra("packetId", id);
        RedPacketDetailActivity detail = open(RedPacketDetailActivity.class, intent);
        assertEquals("张三", text(detail, R.id.nick_tv));
        assertEquals("节日快乐", text(detail, R.id.content_tv));
        assertTrue(text(detail, R.id.info_tv).startsWith("已领取1/3个"));
        assertEquals(model().shares.stream().filter(s -> s.taker != null).findFirst().get().amount + "元", text(detail, R.id.tv_money));
        assertEquals(1, rows(detail.findViewById(R.id.mRecyclerView)));

        click(((EasyTitleBar) detail.findViewById(R.id.titleBar)).getRightLayout(0));
        RedPacketRecordActivity record = next(detail, RedPacketRecordActivity.class);
        ViewGroup pages = record.findViewById(R.id.vp);
        RecyclerView received = pages.getChildAt(0).findViewById(R.id.mRecyclerView);
        assertEquals(1, rows(received));
        click(received.getChildAt(0));
        assertEquals(id, shadowOf(record).getNextStartedActivity().getStringExtra("packetId"));
    }

    @Test
    public void job58_favourites() throws Exception {
        loginAs("13800000001");
        MyFravoritesActivity list = open(MyFravoritesActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals(3, rows(rv));
        View first = rv.getChildAt(0);
        assertTrue(((android.widget.TextView) first.findViewById(R.id.tv_text)).getText().toString().startsWith("快递单号"));
        click(first);
        FavoriteDetialActivity detail = next(list, FavoriteDetialActivity.class);
        assertTrue(text(detail, R.id.tv_text).startsWith("快递单号"));
        assertTrue(text(detail, R.id.tv_name_time).startsWith("李四 "));
    }

    // ---------------------------------------------------------------- rules

    static BigDecimal[] shares(String id) {
        return model().shares.stream().filter(s -> String.valueOf(s.packetId).equals(id)).map(s -> s.amount).toArray(BigDecimal[]::new);
    }

    static String lastFinance(int userId) {
        Model.Finance f = null;
        for (Model.Finance x : model().finances) {
            f = x.userId == userId ? x : f;
        }
        return (f.type == 1 ? "+" : "-") + f.money + " " + f.toname + " " + f.lastmoney;
    }

    @Test
    public void rule_luckyDrawSharesAddUpWithAtLeastOneCentEach() throws Exception {
        group();
        String id = send("13800000001", "1", "1", "10", "7", "900");
        BigDecimal sum = BigDecimal.ZERO;
        for (BigDecimal a : shares(id)) {
            assertTrue(a.compareTo(new BigDecimal("0.01")) >= 0);
            sum = sum.add(a);
        }
        assertEquals(7, shares(id).length);
        assertEquals(0, sum.compareTo(BigDecimal.TEN));
        assertEquals("-10.00 发红包 990.00", lastFinance(101));
        for (BigDecimal a : shares(send("13800000001", "1", "1", "0.03", "3", "900"))) {
            assertEquals(new BigDecimal("0.01"), a);
        }
        assertEquals(400, call("13800000001", "/api/redpacket/sendRedPacket", "type", "1", "state", "1", "money", "0.02",
                "number", "3", "groupid", "900", "transaction", PAY).getInt("code"));
    }

    @Test
    public void rule_fixedSharesAreEqual() throws Exception {
        group();
        for (BigDecimal a : shares(send("13800000001", "1", "2", "9", "3.0", "900"))) {
            assertEquals(new BigDecimal("3.00"), a);
        }
        assertEquals(400, call("13800000001", "/api/redpacket/sendRedPacket", "type", "1", "state", "2", "money", "10",
                "number", "3", "groupid", "900", "transaction", PAY).getInt("code"));
        assertEquals(0, balance(101).compareTo(new BigDecimal("991")));
    }

    @Test
    public void rule_exclusivePacketOnlyForItsMember() throws Exception {
        group();
        String id = send("13800000001", "1", "3", "5", "1", "900", "earnid", "103");
        assertEquals(200, call("13800000001", "/api/redpacket/exclusiveRed", "groupid", "900", "earnid", "103").getInt("code"));
        assertEquals(400, status("13800000002", id));
        assertEquals(400, rob("13800000002", id));
        assertEquals(102, status("13800000001", id));
        assertEquals(100, status("13800000003", id));
        assertEquals(200, rob("13800000003", id));
        assertEquals("+5.00 领取红包 205.00", lastFinance(103));
    }

    @Test
    public void rule_oneGrabPerPersonAndAllTaken() throws Exception {
        group();
        String id = send("13800000001", "1", "1", "1", "2", "900");
        assertEquals(100, status("13800000002", id));
        assertEquals(200, rob("13800000002", id));
        assertEquals(102, status("13800000002", id));
        assertEquals(102, rob("13800000002", id));
        assertEquals(200, rob("13800000003", id));
        assertEquals(201, status("13800000001", id));
        assertEquals(1, model().shares.stream().filter(s -> s.best == 1).count());
        assertEquals(0, balance(102).add(balance(103)).compareTo(new BigDecimal("701")));
    }

    @Test
    public void rule_expiresAfter24HoursAndTheRestGoesBack() throws Exception {
        group();
        String id = send("13800000001", "1", "2", "6", "3", "900");
        assertEquals(200, rob("13800000002", id));
        model().redPackets.get(0).expires = Backend.now() - 1;
        assertEquals(101, status("13800000003", id));
        assertEquals(101, rob("13800000003", id));
        assertEquals("+4.00 红包过期退回 998.00", lastFinance(101));
        JSONObject timedOut = call("13800000001", "/api/redpacket/getGroupisgetRedlist", "groupid", "900", "page", "1");
        assertEquals("4.00", timedOut.getJSONArray("data").getJSONObject(0).getString("money"));
    }

    @Test
    public void rule_payPasswordMissingOrWrongAndBalanceTooSmall() throws Exception {
        group();
        assertEquals(103, call("13800000002", "/api/redpacket/checktransaction").getInt("code"));
        assertEquals(103, call("13800000002", "/api/member/transfer", "money", "1", "to_user_id", "101", "transaction", PAY).getInt("code"));
        assertEquals(104, call("13800000001", "/api/redpacket/sendRedPacket", "type", "2", "state", "1", "money", "1",
                "number", "1", "groupid", "102", "transaction", "x").getInt("code"));
        assertEquals(105, call("13800000003", "/api/redpacket/sendRedPacket", "type", "1", "state", "1", "money", "200.01",
                "number", "1", "groupid", "900", "transaction", PAY).getInt("code"));
        assertEquals(105, call("13800000003", "/api/member/transfer", "money", "300", "to_user_id", "101", "transaction", PAY).getInt("code"));
        assertEquals(0, balance(101).compareTo(new BigDecimal("1000")));
        assertEquals(0, balance(103).compareTo(new BigDecimal("200")));
        assertTrue(model().finances.isEmpty());
    }
}
