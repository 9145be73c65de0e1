package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.next.qianyi.ui.ViewPagerActivity;
import com.next.qianyi.ui.moment.MyMomentsActivity;
import com.next.qianyi.util.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import backend.Backend;
import backend.Model;

/** Moments (jobs 59-65): 张三 (101) and 李四 (102) are friends, 王五 (103) is not. */
public class MomentsTest extends AppTestCase {

    private Model model;

    @Before
    public void twoFriends() throws Exception {
        model = Backend.get().model;
        befriend(101, 102);
        loginAs("13800000001");
        SharedPreferencesManager.setValue("cluser_id", "101");
        SharedPreferencesManager.setValue("cluser_nick", "张三");
    }

    private void befriend(int a, int b) {
        for (int[] pair : new int[][]{{a, b}, {b, a}}) {
            Model.Friend f = new Model.Friend();
            f.userId = pair[0];
            f.friendId = pair[1];
            model.friends.add(f);
        }
    }

    /** A moment written straight into the server, {@code ago} minutes old. */
    private Model.Moment post(int userId, String content, int ago, String... images) {
        Model.Moment m = new Model.Moment();
        m.id = model.newId();
        m.userId = userId;
        m.content = content;
        m.images.addAll(Arrays.asList(images));
        m.created = Backend.now() - ago * 60000L;
        model.moments.add(m);
        return m;
    }

    private static RecyclerView list(android.app.Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 100000);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
    }

    // 65: my album, grouped by day; a tapped photo opens at that photo; long-press deletes the post
    @Test
    public void myTimelineAndDelete() {
        post(101, "旧的", 60 * 24 * 40);
        Model.Moment two = post(101, "两张", 5, Backend.UPLOADS + "a.png", Backend.UPLOADS + "b.png");
        post(102, "李四的", 1);
        MyMomentsActivity a = open(MyMomentsActivity.class);
        RecyclerView rv = list(a, R.id.mRecyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("两张", text(row(rv, 0), R.id.content_tv));
        assertEquals("共2张", text(row(rv, 0), R.id.number_tv));

        row(rv, 0).findViewById(R.id.photo22).performClick();
        ViewPagerActivity viewer = next(a, ViewPagerActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.imgs_viewpager)).getCurrentItem());

        row(rv, 0).performLongClick();
        confirm();
        assertFalse(model.moments.contains(two));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("旧的", text(row(list(a, R.id.mRecyclerView), 0), R.id.content_tv));
    }

    // rule: the album loads 20 a page, and loading more appends the next page
    @Test
    public void albumPaging() {
        for (int i = 0; i < 25; i++) {
            post(101, "第" + i + "条", i);
        }
        MyMomentsActivity a = open(MyMomentsActivity.class);
        RecyclerView rv = list(a, R.id.mRecyclerView);
        settle();
        list(a, R.id.mRecyclerView);
        assertEquals(25, rv.getAdapter().getItemCount());
        assertEquals("第24条", text(row(rv, 24), R.id.content_tv));
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
