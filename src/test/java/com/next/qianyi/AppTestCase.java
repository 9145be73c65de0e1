package com.next.qianyi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.next.qianyi.util.SharedPreferencesManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;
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
        Request request = new Request.Builder().url("http://api.example:10001/api/login/login")
                .post(new FormBody.Builder().add("mobile", mobile)
                        .add("password", "e10adc3949ba59abbe56e057f20f883e").build()).build();
        JSONObject data = new JSONObject(OkGo.getInstance().getOkHttpClient().newCall(request).execute()
                .body().string()).getJSONObject("data");
        SharedPreferencesManager.setValue("cltoken", data.getString("token"));
        SharedPreferencesManager.setValue("clrong_token", data.getString("rongtoken"));
    }
}
