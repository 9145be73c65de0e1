/*
 * Tests the friends' moments feed, the personal album and the posting screen against the
 * in-process backend model, acting as user 101 whose friend set up here is 102. Data is mostly
 * planted straight into the model with post() and comment(), then the screens are opened and
 * driven through their RecyclerViews, popups and dialogs. list() lays a RecyclerView out tall
 * enough to bind every row, which row() and comments() rely on, while scrollAgain() uses a short
 * layout to reach the list's end again. Assertions compare what the rows show with what the model
 * holds after each action.
 */
package com.next.qianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.next.qianyi.ui.ViewPagerActivity;
import com.next.qianyi.ui.chat.UserDetailActivity;
import com.next.qianyi.ui.moment.MomentListActivity;
import com.next.qianyi.ui.moment.MyMomentsActivity;
import com.next.qianyi.ui.moment.SendMomentActivity;
import com.next.qianyi.util.SharedPreferencesManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Backend;
import backend.Model;

/** Moments, tried as 张三 (101), whose friend is 李四 (102); 王五 (103) is no friend. */
public class MomentsTest extends AppTestCase {

    /**
     * Set in setup; tests plant data into it and read results back from it.
     */
    private Model model;

    @Before
    public void twoFriends() throws Exception {
        model = Backend.get().model;
        // The 101–102 friendship decides which posts the feed shows, so 103's stay out.
        befriend(101, 102);
        loginAs("13800000001");
        // The locally stored id and nick are set to user 101's, matching the logged-in account.
        SharedPreferencesManager.setValue("cluser_id", "101");
        SharedPreferencesManager.setValue("cluser_nick", "张三");
    }

    /** A moment written straight into the server, {@code ago} minutes old. */
    private Model.Moment post(int userId, String content, int ago, String... images) {
        Model.Moment m = new Model.Moment();
        m.id = model.newId();
        m.userId = userId;
        m.content = content;
        m.images.addAll(Arrays.asList(images));
        // ago is in minutes, and multiplying by 60000L keeps the arithmetic in long: 40 days is
        // 57600 minutes, and 57600 * 60000 = 3456000000 would overflow an int.
        m.created = Backend.now() - ago * 60000L;
        // Added straight to the model, without going through the API.
        model.moments.add(m);
        return m;
    }

    private Model.Comment comment(int userId, Model.Moment m, String content) {
        Model.Comment c = new Model.Comment();
        c.id = model.newId();
        c.momentId = m.id;
        c.userId = userId;
        c.content = content;
        // Every comment planted here uses type 1.
        c.type = 1;
        model.comments.add(c);
        return c;
    }

    /** Lays the list out tall enough to bind every row. */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Width exactly 1080 and height at most 100000 give room to bind every row, so
        // findViewHolderForAdapterPosition finds any position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 100000);
        return rv;
    }

    /** Scrolls the list, a screen high, to its top and back to its end, binding its last rows again. */
    private static void scrollAgain(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Only 300 high, so just a few rows are bound; scrolling up 100000 then down 100000
        // reaches both ends and binds the last rows again, the end-of-list scroll the feed answers
        // by loading more.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300);
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        settle();
    }

    private static View row(Activity a, int list, int position) {
        // Calls list() first so the position is bound; an out-of-range position gives a null
        // holder and a NullPointerException.
        return list(a, list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static LinearLayout comments(Activity a, int position) {
        // comment_ll holds one TextView per comment on the post at that feed position.
        return row(a, R.id.recycler_view, position).findViewById(R.id.comment_ll);
    }

    /** The popup shown last: the praise-or-comment menu or the comment box. */
    private static View popup(int id) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails unless the latest popup is still open.
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    private static void writeComment(String text) {
        ((TextView) popup(R.id.comment_et)).setText(text);
        click(popup(R.id.send_tv));
    }

    /** Presses 确认 on the confirm dialog shown last. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The 确认 action is the dialog's negative button; the dialog is either a framework or a
        // support-library AlertDialog, so the cast follows its type.
        click(d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    /** Pictures on the device for the image picker, the first one newest. */
    private static void pictures(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            // Modified times step back one second per index from 2000000000000 ms, so IMG_0 is
            // newest and picker index i holds IMG_i.
            picture("IMG_" + i + ".png", bitmap).setLastModified(2000000000000L - i * 1000L);
        }
    }

    // from the start: 李四 likes my post and the Discover tab lights up; Discover -> 朋友圈 shows his like
    @Test
    public void friendsLikeLightsDiscover() throws Exception {
        Model.Moment mine = post(101, "我的", 5);
        MainActivity main = open(MainActivity.class);
        // 李四 likes through the API with his own token, not the UI; code 200 means the server
        // accepted it.
        assertEquals(200, call(tokenOf("13800000002"), "/api/Friend_circle/addZan", "circle_id", mine.id + "").getInt("code"));
        settle();
        // Child 1 of the tab at index 2 is the marker that must now show.
        assertTrue(((ViewGroup) tab(main, 2)).getChildAt(1).isShown());

        click(main.findViewById(R.id.llo_friend));
        MomentListActivity feed = next(main, MomentListActivity.class);
        // Position 0 is not a post, so the first post sits at 1.
        assertEquals("♥ 李四", text(row(feed, R.id.recycler_view, 1), R.id.praise_content));
    }

    // my posts and my friends', newest first; a tapped photo opens at that photo; a friend's avatar opens their profile
    @Test
    public void browseFeed() {
        // The posts are 30, 10 and 5 minutes old; 王五's newest one is not a friend's and stays out.
        post(101, "我的", 30);
        post(102, "李四的两张图", 10, Backend.UPLOADS + "a.png", Backend.UPLOADS + "b.png");
        post(103, "王五的", 5);
        MomentListActivity a = open(MomentListActivity.class);
        // Three items: the leading row plus my post and 李四's.
        assertEquals(3, list(a, R.id.recycler_view).getAdapter().getItemCount());
        View lisi = row(a, R.id.recycler_view, 1);
        assertEquals("李四", text(lisi, R.id.item_nick_tv));
        assertEquals("李四的两张图", text(lisi, R.id.item_content_tv));
        assertEquals("我的", text(row(a, R.id.recycler_view, 2), R.id.item_content_tv));

        ((ViewGroup) lisi.findViewById(R.id.nine_grid_view)).getChildAt(1).performClick();
        ViewPagerActivity viewer = next(a, ViewPagerActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.imgs_viewpager)).getCurrentItem());

        lisi.findViewById(R.id.item_head_iv).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the poster's id as the friendId string extra.
        assertEquals("102", profile.getStringExtra("friendId"));
    }

    // a like shows under the post; liking again undoes it
    @Test
    public void likeTwiceUndoes() {
        post(102, "李四的", 10);
        MomentListActivity a = open(MomentListActivity.class);
        click(row(a, R.id.recycler_view, 1).findViewById(R.id.like_comment_iv));
        // praise_tv in the popup toggles my like.
        click(popup(R.id.praise_tv));
        assertEquals("♥ 张三", text(row(a, R.id.recycler_view, 1), R.id.praise_content));
        assertEquals(1, model.likes.size());

        click(row(a, R.id.recycler_view, 1).findViewById(R.id.like_comment_iv));
        click(popup(R.id.praise_tv));
        assertEquals(0, model.likes.size());
        // With no likes and no comments left, the like-and-comment area is hidden.
        assertFalse(row(a, R.id.recycler_view, 1).findViewById(R.id.like_comment_ll).isShown());
    }

    // comment on a post, then reply to a friend's comment
    @Test
    public void commentAndReply() {
        Model.Moment m = post(102, "李四的", 10);
        comment(102, m, "沙发");
        MomentListActivity a = open(MomentListActivity.class);
        click(row(a, R.id.recycler_view, 1).findViewById(R.id.like_comment_iv));
        click(popup(R.id.comment_tv));
        writeComment("好看");
        // Child 0 is 李四's 沙发, so my new comment is child 1.
        assertEquals("张三 : 好看", ((TextView) comments(a, 1).getChildAt(1)).getText().toString());

        // Clicking a comment opens the box for a reply to its author.
        click(comments(a, 1).getChildAt(0));
        writeComment("同意");
        assertEquals("张三 回复 李四:同意", ((TextView) comments(a, 1).getChildAt(2)).getText().toString());
        // The reply is the third stored comment and belongs to the same post.
        assertEquals(m.id, model.comments.get(2).momentId);
    }

    // I can delete my comment, not someone else's
    @Test
    public void deleteMyCommentOnly() throws Exception {
        Model.Moment m = post(102, "李四的", 10);
        Model.Comment theirs = comment(102, m, "沙发");
        comment(101, m, "我的评论");
        MomentListActivity a = open(MomentListActivity.class);
        // Long-pressing 李四's comment must open no dialog; the null check holds because none was
        // shown earlier in this test.
        comments(a, 1).getChildAt(0).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        comments(a, 1).getChildAt(1).performLongClick();
        confirm();
        assertEquals(1, comments(a, 1).getChildCount());
        // Only 李四's comment is left in the model.
        assertEquals(Arrays.asList(theirs), model.comments);

        // Calling the delete endpoint directly with my token shows the server refuses too.
        JSONObject refused = call(SharedPreferencesManager.getValue("cltoken"), "/api/Friend_circle/delContent", "content_id", theirs.id + "");
        assertEquals(400, refused.getInt("code"));
        assertEquals(1, model.comments.size());
    }

    // a picture from the device becomes my cover
    @Test
    public void changeCover() throws Exception {
        pictures(1);
        MomentListActivity a = open(MomentListActivity.class);
        click(a.findViewById(R.id.bg_iv));
        pick(a, 0);
        // The cover upload finishes later, so the test polls until the model has one.
        waitFor(() -> model.user(101).cover != null);
        assertTrue(model.user(101).cover.startsWith(Backend.UPLOADS));
    }

    // a post with text and nine pictures (three picked, one unreadable refused and removed with ×, seven more; no tenth),
    // from the feed's title bar
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postMoment() throws Exception {
        // IMG_0 to IMG_9; native graphics let decoding really fail on the broken file below.
        pictures(10);
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_1.png");
        // 204800 zero bytes make IMG_1 undecodable; the write also renews its modified time, so
        // the next line restores it to keep IMG_1 in picker slot 1.
        Files.write(broken.toPath(), new byte[200 * 1024]);
        broken.setLastModified(2000000000000L - 1000L);
        MomentListActivity feed = open(MomentListActivity.class);
        click(right(feed));
        SendMomentActivity a = next(feed, SendMomentActivity.class);
        type(a, R.id.send_et, "今天天气不错");
        // id_num marks the add-picture cell, the last grid cell, at position 0 while nothing is
        // picked.
        click(row(a, R.id.mRecyclerView, 0).findViewById(R.id.id_num));
        // Picks IMG_0, the broken IMG_1 and IMG_2.
        pick(a, 0, 1, 2);
        click(right(a));
        // Sending shows a loading dialog; its closing marks the end of the failed attempt.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(toast().startsWith("无法读取图片"));
        assertTrue(model.moments.isEmpty());
        // Removes the broken picture at grid position 1.
        click(row(a, R.id.mRecyclerView, 1).findViewById(R.id.del_iv));
        // Two pictures plus the add cell make 3.
        assertEquals(3, list(a, R.id.mRecyclerView).getAdapter().getItemCount());
        click(row(a, R.id.mRecyclerView, 2).findViewById(R.id.id_num));
        // Seven more make nine, so the add cell moves to position 9.
        pick(a, 3, 4, 5, 6, 7, 8, 9);
        click(row(a, R.id.mRecyclerView, 9).findViewById(R.id.id_num));
        assertEquals("最多可选择9张图片", toast());
        // At nine the add cell answers with a toast and starts no picker.
        assertNull(shadowOf(a).getNextStartedActivity());

        click(right(a));
        waitFor(a::isFinishing);
        assertEquals("发送成功", toast());
        Model.Moment m = model.moments.get(0);
        assertEquals("今天天气不错", m.content);
        // All nine pictures were stored with the post.
        assertEquals(9, m.images.size());
    }

    // rule: an empty post is refused, by the server too when it holds only spaces (and its loading dialog closes)
    @Test
    public void emptyPostRefused() {
        SendMomentActivity a = open(SendMomentActivity.class);
        // Empty text is refused before any request, so no dialog is involved.
        click(right(a));
        assertEquals("发送内容不能为空", toast());
        assertFalse(a.isFinishing());
        assertTrue(model.moments.isEmpty());

        // Two spaces pass the screen's own check and are refused by the server, which is why this
        // send waits on the loading dialog.
        type(a, R.id.send_et, "  ");
        click(right(a));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发送内容不能为空", toast());
        assertFalse(a.isFinishing());
        assertTrue(model.moments.isEmpty());
    }

    // rule: the feed comes 10 a page, loading more appends the next page, and a refused page loads on the next scroll
    @Test
    public void feedPaging() {
        for (int i = 0; i < 12; i++) {
            // Post i is i minutes old, so 第0条 is newest and 第11条 oldest.
            post(102, "第" + i + "条", i);
        }
        MomentListActivity a = open(MomentListActivity.class);
        String token = SharedPreferencesManager.getValue("cltoken");
        // Dropping my session makes the next page request fail.
        model.sessions.remove(token);
        list(a, R.id.recycler_view);
        settle();
        // 11 items: the leading row plus the first page of 10; the refused second page added
        // nothing.
        assertEquals(11, list(a, R.id.recycler_view).getAdapter().getItemCount());

        // Restoring the session lets the next scroll load the remaining 2, making 13.
        model.sessions.put(token, 101);
        scrollAgain(a, R.id.recycler_view);
        assertEquals(13, list(a, R.id.recycler_view).getAdapter().getItemCount());
        // Position 12 is the last row, holding the oldest post.
        assertEquals("第11条", text(row(a, R.id.recycler_view, 12), R.id.item_content_tv));
    }

    // from my avatar in the feed to my album, grouped by day; a tapped photo opens at that photo; long-press deletes
    @Test
    public void myTimelineAndDelete() {
        // 60 * 24 * 40 minutes is 40 days, so this post falls on a different day from the others.
        post(101, "旧的", 60 * 24 * 40);
        Model.Moment two = post(101, "两张", 5, Backend.UPLOADS + "a.png", Backend.UPLOADS + "b.png");
        post(102, "李四的", 1);
        MomentListActivity feed = open(MomentListActivity.class);
        click(feed.findViewById(R.id.head_iv));
        MyMomentsActivity a = next(feed, MyMomentsActivity.class);
        // Only my two posts appear; 李四's is left out.
        assertEquals(2, list(a, R.id.mRecyclerView).getAdapter().getItemCount());
        assertEquals("两张", text(row(a, R.id.mRecyclerView, 0), R.id.content_tv));
        // number_tv counts the post's pictures.
        assertEquals("共2张", text(row(a, R.id.mRecyclerView, 0), R.id.number_tv));

        // photo22 holds the second picture, so the viewer opens at index 1.
        row(a, R.id.mRecyclerView, 0).findViewById(R.id.photo22).performClick();
        ViewPagerActivity viewer = next(a, ViewPagerActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.imgs_viewpager)).getCurrentItem());

        // Long-pressing my post asks for confirmation before deleting it.
        row(a, R.id.mRecyclerView, 0).performLongClick();
        confirm();
        assertFalse(model.moments.contains(two));
        assertEquals(1, list(a, R.id.mRecyclerView).getAdapter().getItemCount());
        assertEquals("旧的", text(row(a, R.id.mRecyclerView, 0), R.id.content_tv));
    }

    // rule: the album comes 20 a page, and loading more appends the next page
    @Test
    public void albumPaging() {
        for (int i = 0; i < 25; i++) {
            // Post i is i minutes old; 25 posts exceed one page of 20.
            post(101, "第" + i + "条", i);
        }
        MyMomentsActivity a = open(MyMomentsActivity.class);
        // Laying the list out reaches its end, which loads the second page of 5.
        list(a, R.id.mRecyclerView);
        settle();
        // The album has no leading row: 25 posts make 25 items, and position 24 holds the oldest.
        assertEquals(25, list(a, R.id.mRecyclerView).getAdapter().getItemCount());
        assertEquals("第24条", text(row(a, R.id.mRecyclerView, 24), R.id.content_tv));
    }
}
