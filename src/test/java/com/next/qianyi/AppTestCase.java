package com.next.qianyi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.next.easytitlebar.view.EasyTitleBar;
import com.next.qianyi.ui.chat.ConversationActivity;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.view.pay.VirtualKeyboardView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.Backend;
import backend.Model;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Base of the app's tests: starts the backend stand-in with its starting data and drives the real screens the way a
 * user does, letting the HTTP calls go to the backend on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() throws Exception {
        Backend.start().reset();
        RongIMClient.reset();
        // the device's notification sound (MainActivity rings it when a friend request or group invitation arrives)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Runs the main looper until no HTTP call is pending and nothing is left to run (5 s at most). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 5000;
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits (5 s at most) for an alert that is not a request's progress dialog, e.g. the answer of the Alipay thread. */
    protected static AlertDialog alert() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            settle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && !(dialog instanceof ProgressDialog)) {
                return dialog;
            }
        }
        throw new AssertionError("no alert");
    }

    protected static <A extends Activity> A open(Class<A> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent() != null
                && expected.getName().equals(intent.getComponent().getClassName()));
        return open(expected, intent);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in as a starting user (password 123456) through the backend and saves the tokens as the login screen does. */
    protected static void loginAs(String mobile) throws Exception {
        JSONObject data = session(mobile);
        SharedPreferencesManager.setValue("cltoken", data.getString("token"));
        SharedPreferencesManager.setValue("clrong_token", data.getString("rongtoken"));
    }

    /** Logs in as this starting user and connects his chat, as the home screen does. */
    protected static void login(String mobile) throws Exception {
        loginAs(mobile);
        SharedPreferencesManager.setValue("cluser_id", Backend.get().model.userByMobile(mobile).id + "");
        connect();
    }

    /** Connects the chat with the saved chat token. */
    protected static void connect() {
        RongIM.connect(SharedPreferencesManager.getValue("clrong_token"), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        settle();
    }

    /** The data of a fresh login of a starting user (password 123456): his app and chat tokens. */
    private static JSONObject session(String mobile) throws Exception {
        return call("", "/api/login/login", "mobile", mobile, "password", "e10adc3949ba59abbe56e057f20f883e").getJSONObject("data");
    }

    /** The app token of a fresh login of a starting user, as on his own phone. */
    protected static String tokenOf(String mobile) throws Exception {
        return session(mobile).getString("token");
    }

    /** A POST to the backend with this app token; params in name-value pairs. */
    protected static JSONObject call(String token, String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url("http://api.example:10001" + path).post(form.build()).build();
        return new JSONObject(OkGo.getInstance().getOkHttpClient().newCall(request).execute().body().string());
    }

    /** Makes two users friends on the server. */
    protected static void befriend(int a, int b) {
        for (int[] pair : new int[][]{{a, b}, {b, a}}) {
            Model.Friend f = new Model.Friend();
            f.userId = pair[0];
            f.friendId = pair[1];
            Backend.get().model.friends.add(f);
        }
    }

    /** A group on the server (the chat server told of its members): the first user owns it, the others are plain members. */
    protected static Model.Group group(int id, String title, int... userIds) {
        Model.Group g = new Model.Group();
        g.id = id;
        g.title = title;
        Backend.get().model.groups.add(g);
        for (int userId : userIds) {
            Model.Member m = new Model.Member();
            m.groupId = id;
            m.userId = userId;
            m.role = userId == userIds[0] ? 0 : 2;
            Backend.get().model.members.add(m);
        }
        RongIMClient.syncGroup(String.valueOf(id), Arrays.stream(userIds).mapToObj(String::valueOf).collect(Collectors.toSet()));
        return g;
    }

    /** Clicks the view that shows exactly this text. */
    protected static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        click(v);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The shown view under root that shows exactly this text. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The main screen's tab bar. */
    protected static ViewGroup tabs(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationBar2)).getChildAt(2);
    }

    protected static View tab(MainActivity main, int position) {
        return tabs(main).getChildAt(position);
    }

    /** The chat with this target, opened by its address as the system does. */
    protected static ConversationActivity chat(String type, String targetId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.next.qianyi/conversation/" + type + "?targetId=" + targetId))
                .setClass(RuntimeEnvironment.getApplication(), ConversationActivity.class);
        return open(ConversationActivity.class, intent);
    }

    /** The first button on the right of the title bar. */
    protected static View right(Activity activity) {
        return ((EasyTitleBar) activity.findViewById(R.id.titleBar)).getRightLayout(0);
    }

    /** Taps a switch. */
    protected static void flip(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it), 10 s at most. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Presses the digits on a pay keyboard (keys 1-9, blank, 0, delete). */
    protected static void press(View keyboardParent, String digits) {
        GridView keys = ((VirtualKeyboardView) keyboardParent.findViewById(R.id.virtualKeyboardView)).getGridView();
        for (char c : digits.toCharArray()) {
            keys.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        }
        settle();
    }

    /** Types the pay password into the popup that the last check opened. */
    protected static void pay(String digits) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        press(pop.getContentView(), digits);
    }

    /** Saves a picture in the device's pictures folder, for the image picker. */
    protected static File picture(String name, Bitmap bitmap) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** In the picker that {@code from} opened: taps the pictures (and 完成 in multi mode), and hands the result back. */
    protected static void pick(Activity from, int... positions) {
        Intent request = shadowOf(from).getNextStartedActivity();
        ImageGridActivity picker = open(ImageGridActivity.class, request);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        for (int p : positions) {
            grid.performItemClick(null, p, p);
        }
        if (!picker.isFinishing()) {
            click(((ViewGroup) root.getChildAt(0)).getChildAt(1));
        }
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }
}
