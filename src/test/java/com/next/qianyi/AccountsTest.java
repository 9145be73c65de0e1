/*
 * Drives the account screens end to end under Robolectric against an in-process Backend whose
 * model holds users, sessions and SMS codes. Tests assert on toasts, on the next started screen,
 * and on what the backend and shared preferences hold afterwards. The helpers walk from the entry
 * screen to the login form, fill forms, request codes, and resolve the saved app token to a user
 * through the backend's session map.
 */
package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.next.qianyi.ui.OneActivity;
import com.next.qianyi.ui.SplashActivity;
import com.next.qianyi.ui.WebViewActivity;
import com.next.qianyi.ui.login.BindPhoneActivity;
import com.next.qianyi.ui.login.CodeLoginActivity;
import com.next.qianyi.ui.login.ForgetPasswordActivity;
import com.next.qianyi.ui.login.LoginActivity;
import com.next.qianyi.ui.login.RegisterActivity;
import com.next.qianyi.ui.login.ResetPasswordActivity;
import com.next.qianyi.ui.me.CommonWebViewActivity;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.Model;
import okhttp3.Request;

/** Accounts: open the app, log in, WeChat, SMS-code login, register, forgotten password, agreements (log-out is in ChatTest). */
public class AccountsTest extends AppTestCase {

    /**
     * The backend knows this phone as user 101 with password 123456, as loginWithPassword and
     * resetForgottenPassword rely on.
     */
    private static final String PHONE = "13800000001";

    /** The entry screen's login button. */
    private static LoginActivity login() {
        OneActivity one = open(OneActivity.class);
        click(one, R.id.login_tv);
        return next(one, LoginActivity.class);
    }

    private static void loginWith(LoginActivity login, String phone, String password, boolean agree) {
        type(login, R.id.phone_et, phone);
        type(login, R.id.psw_et, password);
        CheckBox read = login.findViewById(R.id.read);
        // The checkbox keeps its state between calls on the same screen, so it is clicked only
        // when it differs from the wanted state.
        if (read.isChecked() != agree) {
            read.performClick();
        }
        click(login, R.id.btn_tv);
    }

    /** Types the phone, asks for a code and types the one the SMS gateway got (or the given one). */
    private static void phoneAndCode(Activity screen, String phone, String code) {
        type(screen, R.id.phone_et, phone);
        click(screen, R.id.get_code_tv);
        // A null code means typing the code the backend recorded for this phone after the request.
        // Passing a code lets a test type a wrong or empty one instead.
        type(screen, R.id.code_et, code != null ? code : Backend.get().smsCode(phone));
    }

    private static String token() {
        // The app token saved at login. Tests treat an empty value as logged out.
        return SharedPreferencesManager.getValue("cltoken");
    }

    /** The user the saved app token is a session of. */
    private static Model.User signedIn() {
        // Looks the token up in the backend's token-to-user-id session map and gives null when no
        // session matches.
        Integer id = Backend.get().model.sessions.get(token());
        return id == null ? null : Backend.get().model.user(id);
    }

    private static void assertStarted(Activity from, Class<?> type) {
        // Takes the next started intent off the shadow's queue, so each call consumes one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void splashWithoutTokenLeadsToEntry() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by two seconds of fake time so that anything the splash posted
        // within that span runs. With no saved token, it must finish and open the entry screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        next(splash, OneActivity.class);
    }

    @Test
    public void loginWithPassword() {
        OneActivity one = open(OneActivity.class);
        click(one, R.id.login_tv);
        LoginActivity login = next(one, LoginActivity.class);
        loginWith(login, PHONE, "123456", true);
        assertStarted(login, MainActivity.class);
        assertEquals(101, signedIn().id);
        // The chat token for a password login embeds the user id after an rc: prefix.
        assertTrue(SharedPreferencesManager.getValue("clrong_token").startsWith("rc:101:"));
        assertTrue(login.isFinishing() && one.isFinishing());
    }

    @Test
    public void loginRules() {
        LoginActivity login = login();
        // The checks run in a fixed order. The second call has an empty password and an unticked
        // box, yet expects a different message from the third call, so the empty password is
        // reported before the missing agreement.
        loginWith(login, "", "123456", true);
        assertEquals("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", toast());
        loginWith(login, PHONE, "", false);
        assertEquals("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", toast());
        loginWith(login, PHONE, "123456", false);
        assertEquals("\u8bf7\u5148\u9605\u8bfb\u7528\u6237\u548c\u9690\u79c1\u534f\u8bae", toast());
        // A wrong password must leave no saved token and no session.
        loginWith(login, PHONE, "654321", true);
        assertEquals("账号或密码错误", toast());
        assertTrue(token().isEmpty() && Backend.get().model.sessions.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatLogin() throws Exception {
        LoginActivity login = login();
        // Tapping the WeChat icon only starts authorisation, so the test checks for a toast naming
        // the platform and confirms that no screen opened.
        click(login, R.id.iv_wx);
        assertTrue(toast(), toast().contains("WEIXIN"));
        assertNull(shadowOf(login).getNextStartedActivity());

        // What Umeng hands over once WeChat has authorised: first time, bind a phone
        weChatAuthorised(login);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        phoneAndCode(bind, "13900000009", null);
        click(bind, R.id.btn_tv);
        assertStarted(bind, MainActivity.class);
        Model.User u = signedIn();
        assertEquals("13900000009", u.mobile);
        assertEquals("wx-uid-1", u.wxUid);
        assertEquals("微信用户", u.nick);

        // next time the WeChat identity logs straight in; its token is the chat token too
        SharedPreferencesManager.setValue("cltoken", "");
        login = login();
        weChatAuthorised(login);
        assertStarted(login, MainActivity.class);
        assertEquals(u, signedIn());
        // After a WeChat login, the saved chat token equals the app token, unlike the rc:... form
        // seen after a password login.
        assertEquals(token(), SharedPreferencesManager.getValue("clrong_token"));
    }

    private static void weChatAuthorised(LoginActivity login) throws Exception {
        // Reads LoginActivity's private authListener by reflection and feeds it the profile map
        // the social SDK would deliver. It then calls settle() so the resulting requests and
        // screen changes complete.
        java.lang.reflect.Field f = LoginActivity.class.getDeclaredField("authListener");
        f.setAccessible(true);
        Map<String, String> map = new HashMap<>();
        map.put("uid", "wx-uid-1");
        map.put("name", "微信用户");
        map.put("iconurl", Backend.DEFAULT_AVATAR);
        ((UMAuthListener) f.get(login)).onComplete(SHARE_MEDIA.WEIXIN, UMAuthListener.ACTION_GET_PROFILE, map);
        settle();
    }

    @Test
    public void loginWithSmsCode() {
        LoginActivity login = login();
        click(login, R.id.code_login_tv);
        CodeLoginActivity codeLogin = next(login, CodeLoginActivity.class);
        phoneAndCode(codeLogin, "13800000002", null);
        // Requesting a code starts a 60-second countdown on the button and makes it unclickable.
        assertEquals("60s", text(codeLogin, R.id.get_code_tv));
        assertFalse(codeLogin.findViewById(R.id.get_code_tv).isClickable());
        String code = text(codeLogin, R.id.code_et);
        click(codeLogin, R.id.btn_tv);
        assertStarted(codeLogin, MainActivity.class);
        assertEquals(102, signedIn().id);
        // a used code is stale
        codeLogin = open(CodeLoginActivity.class);
        type(codeLogin, R.id.phone_et, "13800000002");
        type(codeLogin, R.id.code_et, code);
        click(codeLogin, R.id.btn_tv);
        assertEquals("验证码错误", toast());
    }

    @Test
    public void smsCodeRules() {
        CodeLoginActivity codeLogin = open(CodeLoginActivity.class);
        // An empty code is caught on the screen with the acc_code_empty string.
        phoneAndCode(codeLogin, "13800000002", "");
        click(codeLogin, R.id.btn_tv);
        assertEquals(codeLogin.getString(R.string.acc_code_empty), toast());
        String first = Backend.get().smsCode("13800000002");
        // Picks a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(codeLogin, R.id.code_et, first.equals("000000") ? "111111" : "000000");
        click(codeLogin, R.id.btn_tv);
        assertEquals("验证码错误", toast());
        // an expired code
        Backend.get().model.sms.get("13800000002").sent -= 11 * 60 * 1000L;
        type(codeLogin, R.id.code_et, first);
        click(codeLogin, R.id.btn_tv);
        assertEquals("验证码已过期", toast());
        assertTrue(token().isEmpty());
        assertNull(shadowOf(codeLogin).getNextStartedActivity());
    }

    @Test
    public void register() {
        OneActivity one = open(OneActivity.class);
        click(one, R.id.register_tv);
        RegisterActivity reg = next(one, RegisterActivity.class);
        phoneAndCode(reg, "13900000001", null);
        type(reg, R.id.name_et, "newbie");
        type(reg, R.id.psw_et, "abc123");
        type(reg, R.id.psw_again_et, "abc123");
        click(reg, R.id.btn_tv);
        assertEquals("\u6ce8\u518c\u6210\u529f", toast());
        Model.User u = Backend.get().model.userByMobile("13900000001");
        assertEquals("newbie", u.account);
        // The backend stores the MD5 of the typed password, as computed by CommonUtil.md5EnCode.
        assertEquals(CommonUtil.md5EnCode("abc123"), u.password);

        // A successful registration returns to the login screen, where the new credentials must
        // work.
        LoginActivity login = next(reg, LoginActivity.class);
        loginWith(login, "13900000001", "abc123", true);
        assertStarted(login, MainActivity.class);
        assertEquals(u, signedIn());
    }

    @Test
    public void registerRules() {
        LoginActivity login = login();
        click(right(login));
        RegisterActivity reg = next(login, RegisterActivity.class);
        int users = Backend.get().model.users.size();
        // PHONE already belongs to user 101, yet the mismatched confirmation on this first try is
        // reported before the duplicate phone.
        phoneAndCode(reg, PHONE, null);
        type(reg, R.id.name_et, "another");
        type(reg, R.id.psw_et, "abc123");
        type(reg, R.id.psw_again_et, "abc124");
        click(reg, R.id.btn_tv);
        assertEquals("\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4", toast());
        type(reg, R.id.psw_again_et, "abc123");
        click(reg, R.id.btn_tv);
        assertEquals("该手机号已注册", toast());
        type(reg, R.id.phone_et, "13900000002");
        // A five-digit code typed for a phone this test never requested a code for must fail as a
        // wrong code.
        type(reg, R.id.code_et, "12345");
        click(reg, R.id.btn_tv);
        assertEquals("验证码错误", toast());
        // None of the three failed attempts may create a user.
        assertEquals(users, Backend.get().model.users.size());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = login();
        click(login, R.id.forget_tv);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // Types a code that cannot match: 000000 if the real one is 999999, otherwise 999999.
        phoneAndCode(forget, PHONE, "999999".equals(Backend.get().smsCode(PHONE)) ? "000000" : "999999");
        click(forget, R.id.btn_tv);
        assertEquals("验证码错误", toast());
        type(forget, R.id.code_et, Backend.get().smsCode(PHONE));
        click(forget, R.id.btn_tv);
        ResetPasswordActivity reset = next(forget, ResetPasswordActivity.class);
        // The reset screen refuses an empty new password.
        click(reset, R.id.btn_tv);
        assertEquals("新密码不能为空", toast());
        type(reset, R.id.psw_et, "654321");
        click(reset, R.id.btn_tv);
        assertEquals("密码已重置", toast());
        // User 101 now stores the MD5 of the new password, and the login that follows depends on
        // it.
        assertEquals(CommonUtil.md5EnCode("654321"), Backend.get().model.user(101).password);

        login = next(reset, LoginActivity.class);
        loginWith(login, PHONE, "654321", true);
        assertEquals(101, signedIn().id);
    }

    @Test
    public void agreements() throws Exception {
        LoginActivity login = login();
        TextView protocol = login.findViewById(R.id.protocol);
        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The second clickable span in the protocol text opens CommonWebViewActivity with the
        // privacy page in its url extra.
        spans[1].onClick(protocol);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("/api/login/con_ued/type/2"));
        // Fetches that url through the app's own OkGo HTTP client to confirm the served page
        // carries the privacy-policy title.
        String html = OkGo.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(intent.getStringExtra("url")).build()).execute().body().string();
        assertTrue(html.contains("<title>隐私政策</title>"));

        // The separate agreement link opens WebViewActivity, which loads the registration
        // agreement url.
        click(login, R.id.xieyi_tv);
        WebViewActivity page = next(login, WebViewActivity.class);
        WebView web = page.findViewById(R.id.mWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/api/login/registrationagree"));
    }
}
