/*
 * Drives the app's profile-related screens under Robolectric and checks each outcome both on
 * screen and in the in-process backend model reached through Backend.get(). Every test logs in
 * through the inherited helpers, opens a screen and acts on its views. It then reads toasts,
 * started intents, loaded WebView URLs or the model's user records. A screen started by another
 * one is collected with next(), and back() feeds a finished screen's result to its starter, so it
 * must follow the child's finish. The mall and help tests fetch page HTML over plain URL
 * connections with get().
 */
package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.ui.main.FindFragment;
import com.next.qianyi.ui.main.MeFragment;
import com.next.qianyi.ui.me.AcountSettingActivity;
import com.next.qianyi.ui.me.AuthActivity;
import com.next.qianyi.ui.me.CommonWebViewActivity;
import com.next.qianyi.ui.me.FeedBackActivity;
import com.next.qianyi.ui.me.ModifySexActivity;
import com.next.qianyi.ui.me.MyExtensionActivity;
import com.next.qianyi.ui.me.NickModifyActivity;
import com.next.qianyi.ui.me.UserInfoActivity;
import com.next.qianyi.util.SharedPreferencesManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import backend.Model;

/** The Discover and Me tabs, the profile screens, feedback, help pages and the mall page. */
public class MeTest extends AppTestCase {

    // ------------------------------------------------------------------ the mall page

    @Test
    public void mallPageDrivesAlipayWeChatDialerAndShare() throws Exception {
        // This phone logs in as user 101, the id the later model lookups in these tests use for
        // it.
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        FindFragment find = tab(main, "发现", FindFragment.class);
        // Granted up front, so any storage permission check the web screen makes already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(find.getView().findViewById(R.id.llo_shopping));
        CommonWebViewActivity web = next(main, CommonWebViewActivity.class);
        WebView webView = web.findViewById(R.id.mWebView);
        String token = SharedPreferencesManager.getValue("cltoken");
        String mall = shadowOf(webView).getLastLoadedUrl();
        // The mall URL carries the stored cltoken as a query parameter ahead of the hash route, so
        // the page opens for the logged-in user.
        assertEquals("http://front.app.example/?token=" + token + "#/", mall);

        // the page's buttons print what its bridge object holds; the WebView hands that to the app
        Matcher m = Pattern.compile("var bridge = (\\{.*?\\});").matcher(get(mall));
        // The pattern needs the bridge object literal on one line, since '.' stops at line breaks,
        // and its lazy match ends at the first "};", so a nested object closing there would cut it
        // short.
        assertTrue(m.find());
        JsonObject bridge = JsonParser.parseString(m.group(1)).getAsJsonObject();

        // Alipay (installed on this device) answers unpaid: the pay-fail page loads
        PackageInfo alipay = new PackageInfo();
        // Registering this package name with the shadow package manager makes a package lookup for
        // it succeed.
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(web.getPackageManager()).installPackage(alipay);
        // console() replays the bridge's "alipay" string as a console message, the same path the
        // page's button takes.
        console(webView, bridge, "alipay");
        String fail = "http://front.app.example/#/pay_fail?token=" + token;
        // Here the token follows the hash route, unlike the mall URL; the URL changes only after
        // console() returns, so the test polls for it.
        waitFor(() -> fail.equals(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(get(fail).contains("支付失败"));

        // WeChat pay: the SDK finds no WeChat app, so nothing opens and the page stays
        console(webView, bridge, "wxpay");
        // getNextStartedActivity returns null when nothing was started since the last call, which
        // is how "nothing opens" is checked.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(fail, shadowOf(webView).getLastLoadedUrl());

        // an ordinary log line that merely contains "tel" dials nothing
        bridge.addProperty("log", "hotel list loaded");
        console(webView, bridge, "log");
        assertNull(shadowOf(web).getNextStartedActivity());
        console(webView, bridge, "tel");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number comes from the page's "tel" bridge entry as a tel: URI; ACTION_DIAL
        // opens the dialer without placing the call.
        assertEquals("tel:13800000149", dial.getDataString());

        console(webView, bridge, "share");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Both checks are needed, since the latest dialog may already have been dismissed.
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
    }

    // ------------------------------------------------------------------ profile

    @Test
    public void meTabShowsMyProfile() throws Exception {
        loginAs("13800000001");
        MeFragment me = tab(open(MainActivity.class), "我", MeFragment.class);
        View v = me.getView();
        assertEquals("张三", text(v, R.id.nick_tv));
        assertEquals("我的账号:zhangsan", text(v, R.id.acount_tv));
        // getCreatedFromResId tells which resource the drawable was built from; icon_male matches
        // this user's stored sex.
        assertEquals(R.mipmap.icon_male, shadowOf(((ImageView) v.findViewById(R.id.sex_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void changeMyAvatar() throws Exception {
        loginAs("13800000001");
        // The picture exists before the profile opens, so the picker lists it for pick(info, 0).
        picture("me.png", Color.BLUE);
        UserInfoActivity info = userInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(row(info, R.id.head_iv));
        pick(info, 0);
        waitFor(() -> "更新成功".equals(toast()));
        String avatar = Backend.get().model.user(101).avatar;
        // The avatar must now be an uploaded path and not the default one; the value doubles as
        // the failure message so a mismatch shows it.
        assertTrue(avatar, avatar.startsWith(Backend.UPLOADS) && !avatar.equals(Backend.DEFAULT_AVATAR));
    }

    @Test
    public void changeMyNickname() throws Exception {
        loginAs("13800000001");
        UserInfoActivity info = userInfo();
        click(row(info, R.id.nick_tv));
        NickModifyActivity nick = next(info, NickModifyActivity.class);
        type(nick, R.id.nick_et, "张小三");
        // The title bar's right-hand action saves the new nickname.
        click(right(nick));
        assertTrue(nick.isFinishing());
        // The edited nickname goes back to the profile screen as the "content" extra of the result
        // intent.
        assertEquals("张小三", shadowOf(nick).getResultIntent().getStringExtra("content"));
        assertEquals("张小三", Backend.get().model.user(101).nick);
        // back() delivers that result and resumes the profile screen; the label check below
        // depends on it.
        back(info, nick);
        assertEquals("张小三", text(info, R.id.nick_tv));
    }

    @Test
    public void changeMySex() throws Exception {
        loginAs("13800000001");
        UserInfoActivity info = userInfo();
        assertEquals("男", text(info, R.id.sex_tv));
        click(row(info, R.id.sex_tv));
        ModifySexActivity sex = next(info, ModifySexActivity.class);
        click(row(sex, R.id.woman_icon));
        assertTrue(sex.isFinishing());
        // The model stores the choice as code 2, which the profile then shows as 女.
        assertEquals(2, Backend.get().model.user(101).sex);
        back(info, sex);
        assertEquals("女", text(info, R.id.sex_tv));
    }

    @Test
    public void accountIdIsSetOnlyOnce() throws Exception {
        loginAs("13800000003"); // 王五 has no account id yet
        UserInfoActivity info = userInfo();
        // The arrow shows while no account id is set, marking the row as editable.
        assertEquals(View.VISIBLE, info.findViewById(R.id.arrow_iv).getVisibility());
        click(row(info, R.id.acount_tv));
        AcountSettingActivity first = next(info, AcountSettingActivity.class);
        type(first, R.id.acount_et, "wangwu");
        click(right(first));
        assertTrue(first.isFinishing());
        back(info, first);
        assertEquals("wangwu", text(info, R.id.acount_tv));

        // set: the row no longer opens the screen, and the server refuses a second one
        click(row(info, R.id.acount_tv));
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.arrow_iv).getVisibility());
        // Opening the setting screen directly skips the profile's gate, so only the server's
        // refusal can keep the old id.
        AcountSettingActivity again = open(AcountSettingActivity.class);
        type(again, R.id.acount_et, "wangwu2");
        click(right(again));
        // A refused save leaves the screen open, and user 103's stored account stays "wangwu".
        assertFalse(again.isFinishing());
        assertEquals("wangwu", Backend.get().model.user(103).account);
    }

    // ------------------------------------------------------------------ real name

    @Test
    public void verifyMyRealName() throws Exception {
        loginAs("13800000003");
        picture("front.png", Color.RED);
        picture("back.png", Color.GREEN);
        UserInfoActivity info = userInfo();
        click(row(info, R.id.auth_tv));
        AuthActivity auth = next(info, AuthActivity.class);
        type(auth, R.id.name_et, "王五");
        type(auth, R.id.id_num_et, "110101199001011234");
        // iv01 and iv02 take the two ID-card sides; each opens the picker and pick(auth, 0)
        // chooses its first entry.
        click(auth, R.id.iv01);
        pick(auth, 0);
        click(auth, R.id.iv02);
        pick(auth, 0);
        click(right(auth));
        // The submission uploads before finishing, so the test waits for the screen to close
        // before reading the toast.
        waitFor(auth::isFinishing);
        assertEquals("提交成功", toast());
        Model.User u = Backend.get().model.user(103);
        assertEquals(1, u.auth);
        assertEquals("110101199001011234", u.card);
        // One stored path per card side, two in all.
        assertEquals(2, u.cardImg.size());
        back(info, auth);
        assertEquals("已认证", text(info, R.id.auth_tv));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void realNameNeedsBothSidePhotos() throws Exception {
        loginAs("13800000003");
        File front = picture("front.png", Color.RED);
        UserInfoActivity info = userInfo();
        click(row(info, R.id.auth_tv));
        AuthActivity auth = next(info, AuthActivity.class);
        type(auth, R.id.name_et, "王五");
        type(auth, R.id.id_num_et, "110101199001011234");
        click(auth, R.id.iv01);
        pick(auth, 0);
        // With only the front picked, submit is stopped locally with a prompt for the emblem side,
        // and the screen stays open.
        click(right(auth));
        assertEquals("请上传身份证国徽面", toast());
        assertFalse(auth.isFinishing());

        click(auth, R.id.iv02);
        pick(auth, 0);
        // The picked front file is replaced by 204800 zero bytes, so the path no longer decodes as
        // an image when submit compresses it.
        Files.write(front.toPath(), new byte[200 * 1024]); // 选好的照片坏了，读不出来：压缩失败要说出来
        click(right(auth));
        waitFor(() -> toast().startsWith("无法读取图片"));
        assertFalse(auth.isFinishing());
        // Nothing was stored: user 103's auth is still 0.
        assertEquals(0, Backend.get().model.user(103).auth);
    }

    @Test
    public void cancelRealNameVerification() throws Exception {
        // The model is edited before login, so user 101 loads as already verified, with a name,
        // card number and two card images.
        Model.User u = Backend.get().model.user(101);
        u.auth = 1;
        u.realName = "张三";
        u.card = "110101198001011234";
        u.cardImg.add(Backend.DEFAULT_AVATAR);
        u.cardImg.add(Backend.DEFAULT_AVATAR);
        loginAs("13800000001");
        UserInfoActivity info = userInfo();
        assertEquals("已认证", text(info, R.id.auth_tv));
        click(row(info, R.id.auth_tv));
        AuthActivity auth = next(info, AuthActivity.class);
        assertEquals("张三", text(auth, R.id.name_et));
        EasyTitleBar bar = auth.findViewById(R.id.titleBar);
        // getRightLayout(0) is the title bar's first right-hand item, a TextView labeled 注销 on a
        // verified profile.
        assertEquals("注销", ((TextView) bar.getRightLayout(0)).getText().toString());

        // 取消 keeps the verification
        click(bar.getRightLayout(0));
        // diss is the dialog's cancel button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.diss));
        assertEquals(1, u.auth);
        assertFalse(auth.isFinishing());

        click(bar.getRightLayout(0));
        // sure confirms; the screen finishes and the model is reset to auth 0 with no card images.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertTrue(auth.isFinishing());
        assertEquals("注销成功", toast());
        assertEquals(0, u.auth);
        assertTrue(u.cardImg.isEmpty());
        back(info, auth);
        assertEquals("未认证", text(info, R.id.auth_tv));
    }

    // ------------------------------------------------------------------ poster, feedback and help pages

    @Test
    public void savePromotionPoster() throws Exception {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        // The ll_extension row on the Me tab opens the promotion screen.
        click(tab(main, "我", MeFragment.class).getView().findViewById(R.id.ll_extension));
        MyExtensionActivity ext = next(main, MyExtensionActivity.class);
        click(right(ext));
        // Saving completes after the click returns, so the test waits for the success toast.
        waitFor(() -> "图片已保存到相册".equals(toast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is expected in the public Pictures folder; this test writes none of its
        // own, so it is the saved poster.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void sendFeedback() throws Exception {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        click(tab(main, "我", MeFragment.class).getView().findViewById(R.id.feedback_ll));
        FeedBackActivity feedback = next(main, FeedBackActivity.class);
        type(feedback, R.id.content_et, "希望增加夜间模式");
        type(feedback, R.id.name_et, "张三");
        type(feedback, R.id.phone_et, "13800000001");
        // Presses the view labeled 提交, the submit button.
        clickText(feedback, "提交");
        assertTrue(feedback.isFinishing());
        assertEquals("提交成功", toast());
        // get(0) is the first stored feedback; the typed name is not checked, only content, user
        // id 101 and phone.
        Model.Feedback f = Backend.get().model.feedbacks.get(0);
        assertEquals("希望增加夜间模式", f.content);
        assertEquals(101, f.userId);
        assertEquals("13800000001", f.phone);
    }

    @Test
    public void readHelpAndAboutUs() throws Exception {
        loginAs("13800000001");
        MainActivity main = open(MainActivity.class);
        MeFragment me = tab(main, "我", MeFragment.class);
        // pages[i] pairs the title expected in the title bar with a phrase expected in the page
        // opened by rows[i]; both arrays must keep the same length and order.
        String[][] pages = {{"帮助", "添加好友"}, {"关于我们", "联系客服"}};
        int[] rows = {R.id.help_ll, R.id.about_us_ll};
        for (int i = 0; i < rows.length; i++) {
            click(me.getView().findViewById(rows[i]));
            // Each row click starts a fresh web screen, taken from main's started-activity queue.
            CommonWebViewActivity web = next(main, CommonWebViewActivity.class);
            assertTrue(find(web.findViewById(R.id.titleBar), pages[i][0]) != null);
            // The page is fetched again over its URL, since the shadow WebView records the loaded
            // URL but renders nothing.
            String page = get(shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
            assertTrue(page, page.contains(pages[i][1]));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Clicks the main screen's tab with this label and returns the fragment it shows. */
    private static <F extends Fragment> F tab(MainActivity main, String label, Class<F> type) {
        // The label view sits two levels inside the clickable tab, so its grandparent receives the
        // click.
        click((View) find(tabs(main), label).getParent().getParent());
        // Returns the first attached fragment of the wanted type; isInstance guards the cast.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Reaching this means the click showed no fragment of that type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** My profile, opened from the Me tab */
    private static UserInfoActivity userInfo() {
        // Each call opens a new main screen.
        MainActivity main = open(MainActivity.class);
        click(tab(main, "我", MeFragment.class).getView().findViewById(R.id.user_info_cl));
        return next(main, UserInfoActivity.class);
    }

    /** The clickable row that holds this view */
    private static ViewGroup row(Activity a, int id) {
        // Assumes the view's direct parent is the clickable row; a parent that is not a ViewGroup
        // throws ClassCastException.
        return (ViewGroup) a.findViewById(id).getParent();
    }

    /** A picture in the device's pictures folder, for the image picker */
    private static File picture(String name, int color) throws Exception {
        // A 200 x 200 bitmap filled with one color; the Bitmap overload writes it out and returns
        // the file.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return picture(name, b);
    }

    /** Back from a finished screen: its result reaches the screen that started it, which then resumes */
    private static void back(Activity to, Activity finished) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, result, resume is the order the system uses when a started screen returns, so
        // onActivityResult runs before onResume.
        system.callActivityOnPause(to);
        // The finished screen's own intent serves as the request, so the result is matched to the
        // screen that started it.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        system.callActivityOnResume(to);
        // Lets work posted during resume finish before the caller checks views.
        settle();
    }

    /** What the WebView does when the page's button prints this bridge message */
    private static void console(WebView webView, JsonObject bridge, String key) {
        // A missing key makes bridge.get(key) null and the call fails with NullPointerException;
        // the source is empty and the position 0.
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage(bridge.get(key).getAsString(), "", 0, ConsoleMessage.MessageLevel.LOG));
        // Runs what the chrome client posted, so started activities and loaded URLs are visible to
        // the caller.
        settle();
    }

    /**
     * Reads the whole response body and decodes it as UTF-8; try-with-resources closes the stream
     * even when reading fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
