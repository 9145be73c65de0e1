/*
 * Robolectric tests that drive the wallet screens as a user would, then check both the UI (texts,
 * toasts, alerts, finishing activities) and the in-memory Backend model (orders, withdrawals,
 * finance records, balances and pay passwords). Most tests start from wallet(), which logs in a
 * mobile number, writes the preference flags the screens read and opens MyWalletActivity. Mobile
 * 13800000001 goes with user 101, who starts at a balance of 1000 and whose pay password 123456 is
 * accepted. Mobile 13800000002 goes with user 102, who has no pay password.
 */
package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ListView;

import com.next.qianyi.ui.me.AliCashActivity;
import com.next.qianyi.ui.me.BeforePasswordActivity;
import com.next.qianyi.ui.me.CheckPwdActivity;
import com.next.qianyi.ui.me.CommonWebViewActivity;
import com.next.qianyi.ui.me.MyWalletActivity;
import com.next.qianyi.ui.me.PayPasswordActivity;
import com.next.qianyi.ui.me.SelectBankActivity;
import com.next.qianyi.ui.me.SetNewPwdActivity;
import com.next.qianyi.ui.me.TopupActivity;
import com.next.qianyi.ui.me.TransactionDetailActivity;
import com.next.qianyi.ui.me.TransactionsActivity;
import com.next.qianyi.ui.me.WithDrawActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.pay.VirtualKeyboardView;
import com.next.qianyi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;

import backend.Backend;
import backend.Model;

/** The wallet: balance, top-up, withdrawals, transactions and the pay password. */
public class WalletTest extends AppTestCase {

    /**
     * Reads a user straight from the Backend model, so a test can confirm that a UI action really
     * changed the server-side balance or pay password.
     */
    private static Model.User user(int id) {
        return Backend.get().model.user(id);
    }

    /**
     * Compares with compareTo, so scale is ignored: "1000" matches a balance held as 1000.00,
     * which BigDecimal.equals would reject.
     */
    private static void assertMoney(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual));
    }

    /**
     * The clissetpay flag decides where the pay-password links lead: with "0", tv_change opens
     * SetNewPwdActivity and a withdrawal goes to CheckPwdActivity; with "1", tv_change opens
     * CheckPwdActivity. It has to agree with the user's state in the model.
     */
    private static MyWalletActivity wallet(String mobile, String isSetPay) throws Exception {
        loginAs(mobile);
        SharedPreferencesManager.setValue("clissetpay", isSetPay);
        // CheckPwdActivity shows this stored mobile in its phone field, as
        // changePayPasswordAfterSmsCheck asserts.
        SharedPreferencesManager.setValue("cluser_mobile", mobile);
        return open(MyWalletActivity.class);
    }

    /** Fills the bank-card form, choosing the first bank on the list. */
    private static WithDrawActivity bankForm(MyWalletActivity wallet, String money) {
        clickText(wallet, "提现到银行卡");
        WithDrawActivity w = next(wallet, WithDrawActivity.class);
        click(w, R.id.bank_type);
        // The bank field starts SelectBankActivity for a result; the request intent is kept so the
        // picker can be opened with it and its answer handed back to w.
        Intent request = shadowOf(w).getNextStartedActivity();
        SelectBankActivity banks = open(SelectBankActivity.class, request);
        ListView list = banks.findViewById(R.id.choiceCard_lv);
        // Item 0 is the first bank, shown later as 中国工商银行 with code ICBC.
        list.performItemClick(null, 0, 0);
        assertTrue(banks.isFinishing());
        // Robolectric does not route a result between these separately opened activities, so the
        // picker's result code and intent are passed to w by hand.
        shadowOf(w).receiveResult(request, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        type(w, R.id.ali_acount_et, "6222020000000001");
        type(w, R.id.name_tv, "张三");
        type(w, R.id.money_et, money);
        return w;
    }

    private static AliCashActivity aliForm(MyWalletActivity wallet, String money) {
        clickText(wallet, "提现到支付宝");
        AliCashActivity a = next(wallet, AliCashActivity.class);
        // The Alipay form shows the bare balance, while the bank form prefixes the same 1000.00
        // with 当前零钱余额为.
        assertEquals("1000.00", text(a, R.id.money_tv));
        type(a, R.id.name_tv, "张三");
        type(a, R.id.ali_acount_et, "zhangsan@example.com");
        type(a, R.id.money_et, money);
        return a;
    }

    // ---------------------------------------------------------------- what a user does

    @Test
    public void walletShowsBalance() throws Exception {
        MyWalletActivity w = wallet("13800000001", "1");
        // User 101's balance of 1000 is shown with two decimals.
        assertEquals("1000.00", text(w, R.id.money_tv));
    }

    @Test
    public void wechatTopUpCreatesOrderForTheSdk() throws Exception {
        MyWalletActivity w = wallet("13800000001", "1");
        clickText(w, "充值");
        TopupActivity t = next(w, TopupActivity.class);
        type(t, R.id.input_money, "50");
        click(t, R.id.sure);
        // Confirming creates a wxpay order for 50 with status 0 before anything is paid.
        Model.PayOrder o = Backend.get().model.orders.get(0);
        assertEquals("wxpay", o.channel);
        assertMoney("50", o.money);
        assertEquals(0, o.status);
        assertTrue(t.findViewById(R.id.sure).isEnabled());
        // the served WeChat SDK got the request and, with no WeChat app here, refused to send it
        boolean refused = false;
        // One log line under the SDK's tag starting with sendReq failed is enough.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            refused |= log.msg.startsWith("sendReq failed");
        }
        assertTrue(refused);
        // Nothing was paid, so the balance stays at 1000.
        assertMoney("1000", user(101).balance);
    }

    @Test
    public void wechatResultReachesThePayingPage() {
        // The page starts at the #/mall route; after a cancelled payment it is sent to #/pay_fail
        // on the same host.
        CommonWebViewActivity page = open(CommonWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonWebViewActivity.class).putExtra(CommonWebViewActivity.COMMON_WEB_URL, "http://front.app.example/#/mall"));
        WebView web = page.findViewById(R.id.mWebView);
        // the page asks for a WeChat payment through its console
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("{\"partnerid\":\"1900000109\","
                + "\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1\","
                + "\"sign\":\"S\",\"token\":\"t1\"}", "", 1, ConsoleMessage.MessageLevel.LOG));
        // the WeChat app answers through the served SDK's channel: the user cancelled
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "wx1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // With this app's package and WXPayEntryActivity as target, MMessageActV2.send starts that
        // activity here with the bundle, which next() then picks up.
        args.targetPkgName = page.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(page, args));
        WXPayEntryActivity entry = next(page, WXPayEntryActivity.class);
        assertTrue(entry.isFinishing());
        // The token t1 from the console JSON comes back as ?token=t1 on the pay_fail route that
        // replaces #/mall.
        assertEquals("http://front.app.example/#/pay_fail?token=t1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void alipayTopUpShowsFailure() throws Exception {
        MyWalletActivity w = wallet("13800000001", "1");
        clickText(w, "充值");
        TopupActivity t = next(w, TopupActivity.class);
        click(t, R.id.ali_ll);
        flip(t, R.id.cb2);
        // The PayTask here always answers resultStatus 4000, so the page shows the pay_failed
        // alert and stays open.
        click(t, R.id.sure);
        assertEquals(t.getString(R.string.pay_failed), shadowOf(alert()).getMessage().toString());
        assertFalse(t.isFinishing());
        assertEquals("alipay", Backend.get().model.orders.get(0).channel);
        // No amount is typed in this test, yet the order is for 20, so the page supplies that
        // amount by itself.
        assertMoney("20", Backend.get().model.orders.get(0).money);
        assertMoney("1000", user(101).balance);
    }

    @Test
    public void withdrawToBankCard() throws Exception {
        MyWalletActivity wallet = wallet("13800000001", "1");
        WithDrawActivity w = bankForm(wallet, "100");
        assertEquals("当前零钱余额为 1000.00", text(w, R.id.money_tv));
        assertEquals("中国工商银行", text(w, R.id.bank_type));
        // The submit is followed by pay(), which enters the six-digit pay password; 123456 is the
        // one accepted for user 101.
        clickText(w, "提现");
        pay("123456");
        assertEquals("提现申请已提交", toast());
        assertTrue(w.isFinishing());
        // 1000 - 100 = 900 once the withdrawal is accepted.
        assertMoney("900", user(101).balance);
        Model.Withdrawal wd = Backend.get().model.withdrawals.get(0);
        assertEquals("bank", wd.channel);
        assertEquals("6222020000000001", wd.account);
        // The first bank's code ICBC is kept both on the withdrawal and under clbankID in the
        // preferences.
        assertEquals("ICBC", wd.bankCode);
        assertEquals("ICBC", SharedPreferencesManager.getValue("clbankID"));
    }

    @Test
    public void withdrawToAlipay() throws Exception {
        MyWalletActivity wallet = wallet("13800000001", "1");
        AliCashActivity a = aliForm(wallet, "200.50");
        clickText(a, "提现");
        pay("123456");
        assertEquals("提现申请已提交", toast());
        assertTrue(a.isFinishing());
        // 1000 - 200.50 = 799.50; reopening the wallet below shows the same figure, so the screen
        // reloads the balance.
        assertMoney("799.50", user(101).balance);
        assertEquals("zhangsan@example.com", Backend.get().model.withdrawals.get(0).account);
        assertEquals("zhangsan@example.com", SharedPreferencesManager.getValue("cluser_aliaccount"));
        wallet = open(MyWalletActivity.class);
        assertEquals("799.50", text(wallet, R.id.money_tv));
    }

    @Test
    public void transactionsPageAndOpenDetail() throws Exception {
        MyWalletActivity wallet = wallet("13800000001", "1");
        // Adds 25 records for user 101: odd i is type 2 and even i is type 1, the amount is i,
        // lastmoney is 1000 + i, and created grows with i, so record 25 is the newest.
        for (int i = 1; i <= 25; i++) {
            Model.Finance f = new Model.Finance();
            f.id = 500 + i;
            f.userId = 101;
            f.type = i % 2 == 0 ? 1 : 2;
            f.money = new BigDecimal(i);
            f.toname = "记录" + i;
            f.orderno = "NO" + i;
            f.lastmoney = new BigDecimal(1000 + i);
            f.created = Backend.now() + i;
            Backend.get().model.finances.add(f);
        }
        click(right(wallet));
        TransactionsActivity t = next(wallet, TransactionsActivity.class);
        RecyclerView rv = t.findViewById(R.id.mRecyclerView);
        // Only the first 20 records come with the first page.
        assertEquals(20, rv.getAdapter().getItemCount());
        // Scrolling to row 19 and laying out a tall area binds the last row, which makes the
        // adapter post a load-more request; settle() lets the request and its response run, giving
        // 25 rows.
        rv.scrollToPosition(19);
        settle();
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 8000);
        settle();
        assertEquals(25, rv.getAdapter().getItemCount());
        // Position 0 holds record 25, the latest created, so the list is newest first.
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("记录25", text(first.itemView, R.id.item_tip_tv));
        // Record 25 is odd, so it is type 2, which the list shows as -25.00 and the detail as 支出.
        assertEquals("-25.00", text(first.itemView, R.id.money_tv));
        click(first.itemView);
        TransactionDetailActivity d = next(t, TransactionDetailActivity.class);
        assertEquals("25.00", text(d, R.id.money_tv));
        assertEquals("支出", text(d, R.id.type_tv));
        assertEquals("NO25", text(d, R.id.order_num_tv));
        // rest_tv shows lastmoney 1025 with two decimals.
        assertEquals("1025.00", text(d, R.id.rest_tv));
        assertEquals("记录25", text(d, R.id.tags_tv));
    }

    @Test
    public void setPayPasswordFirstTimeOnKeypad() throws Exception {
        MyWalletActivity wallet = wallet("13800000002", "0");
        // With the flag "0", tv_forgetPwd opens PayPasswordActivity directly.
        click(wallet, R.id.tv_forgetPwd);
        PayPasswordActivity p = next(wallet, PayPasswordActivity.class);
        press(p.getWindow().getDecorView(), "258013");
        click(p, R.id.bt_tv);
        assertEquals("设置成功", toast());
        assertTrue(p.isFinishing());
        // The model keeps the MD5 of the digits as made by CommonUtil.md5EnCode, never the digits
        // themselves.
        assertEquals(CommonUtil.md5EnCode("258013"), user(102).payPassword);
        // the same keypad on BeforePasswordActivity: after a delete only the retyped six digits are sent
        BeforePasswordActivity b = open(BeforePasswordActivity.class);
        press(b.getWindow().getDecorView(), "135790");
        ((VirtualKeyboardView) b.findViewById(R.id.virtualKeyboardView)).getGridView().performItemClick(null, 11, 0);
        click(b, R.id.bt_tv);
        assertEquals(CommonUtil.md5EnCode("258013"), user(102).payPassword);
        press(b.getWindow().getDecorView(), "1");
        click(b, R.id.bt_tv);
        assertTrue(b.isFinishing());
        assertEquals(CommonUtil.md5EnCode("135791"), user(102).payPassword);
    }

    @Test
    public void setPayPasswordFirstTimeTwice() throws Exception {
        MyWalletActivity wallet = wallet("13800000002", "0");
        // With the flag "0", tv_change opens SetNewPwdActivity instead of the SMS check.
        click(wallet, R.id.tv_change);
        SetNewPwdActivity s = next(wallet, SetNewPwdActivity.class);
        // two different new passwords are refused
        type(s, R.id.et_pass, "135790");
        type(s, R.id.et_pass2, "135791");
        click(s, R.id.btn_tv);
        assertEquals("两次输入密码不一致", toast());
        assertFalse(s.isFinishing());
        assertNull(user(102).payPassword);
        // Fixing only the second field, so that it matches, lets the same screen save 135790.
        type(s, R.id.et_pass2, "135790");
        click(s, R.id.btn_tv);
        assertEquals("设置成功", toast());
        assertEquals(CommonUtil.md5EnCode("135790"), user(102).payPassword);
    }

    @Test
    public void changePayPasswordAfterSmsCheck() throws Exception {
        MyWalletActivity wallet = wallet("13800000001", "1");
        click(wallet, R.id.tv_change);
        CheckPwdActivity c = next(wallet, CheckPwdActivity.class);
        assertEquals("13800000001", text(c, R.id.phone_et));
        click(c, R.id.get_code_tv);
        // After a code is requested, the button turns into a 60s countdown.
        assertEquals("60s", text(c, R.id.get_code_tv));
        // Backend.smsCode returns the code it issued for this mobile, so the check passes with the
        // real code.
        type(c, R.id.code_et, Backend.get().smsCode("13800000001"));
        click(c, R.id.btn_tv);
        PayPasswordActivity p = next(c, PayPasswordActivity.class);
        press(p.getWindow().getDecorView(), "987650");
        click(p, R.id.bt_tv);
        assertEquals(CommonUtil.md5EnCode("987650"), user(101).payPassword);
    }

    @Test
    public void withdrawWithoutPayPasswordLeadsToSmsCheck() throws Exception {
        MyWalletActivity wallet = wallet("13800000002", "0");
        clickText(wallet, "提现到支付宝");
        AliCashActivity a = next(wallet, AliCashActivity.class);
        // With no pay password set, submitting sends the user to the SMS check rather than the
        // keypad, even though the name and account fields are left empty.
        type(a, R.id.money_et, "10");
        clickText(a, "提现");
        next(a, CheckPwdActivity.class);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void cannotWithdrawMoreThanBalance() throws Exception {
        // 1000.01 is one cent over the 1000 balance; the password is still asked for, and only
        // then is 余额不足 shown, with no withdrawal recorded.
        AliCashActivity a = aliForm(wallet("13800000001", "1"), "1000.01");
        clickText(a, "提现");
        pay("123456");
        assertEquals("余额不足", toast());
        assertFalse(a.isFinishing());
        assertMoney("1000", user(101).balance);
        assertTrue(Backend.get().model.withdrawals.isEmpty());
    }

    @Test
    public void wrongPayPasswordIsRefused() throws Exception {
        WithDrawActivity w = bankForm(wallet("13800000001", "1"), "100");
        clickText(w, "提现");
        // 654321 is not user 101's password, so neither the balance nor the finance records
        // change.
        pay("654321");
        assertEquals("支付密码错误", toast());
        assertMoney("1000", user(101).balance);
        assertTrue(Backend.get().model.finances.isEmpty());
    }

    @Test
    public void withdrawNeedsABank() throws Exception {
        MyWalletActivity wallet = wallet("13800000001", "1");
        clickText(wallet, "提现到银行卡");
        WithDrawActivity w = next(wallet, WithDrawActivity.class);
        type(w, R.id.money_et, "100");
        // Without a picked bank the form stops at 请选择银行卡 and no popup window is shown at all.
        clickText(w, "提现");
        assertEquals("请选择银行卡", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
