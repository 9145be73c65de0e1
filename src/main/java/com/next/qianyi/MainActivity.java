/*
 * Hosts the four-tab main screen and the signed-in session around it. onViewCreated sends users
 * without a stored login token to OneActivity; otherwise it builds the bottom navigation with the
 * 首页, 通讯录, 发现 and 我 fragments. If a network is up, initEventAndData then connects to the RongCloud
 * IM server, registers BroadcastManager actions that set or clear tab badges, observes unread IM
 * counts and stores the user's profile in SharedPreferences. The badge receivers, the unread
 * observer and the tab click handler share badge state through the count field and the navigation
 * bar.
 */
package com.next.qianyi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.next.easynavigation.view.EasyNavigationBar;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.bean.CommonMemberBean;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.http.okgo.JsonCallback;
import com.next.qianyi.http.okgo.LzyResponse;
import com.next.qianyi.server.broadcast.BroadcastManager;
import com.next.qianyi.ui.OneActivity;
import com.next.qianyi.ui.main.ContactsFragment;
import com.next.qianyi.ui.main.FindFragment;
import com.next.qianyi.ui.main.IndexFragment;
import com.next.qianyi.ui.main.MeFragment;
import com.next.qianyi.util.CommonUtil;
import com.next.qianyi.util.SharedPreferencesManager;
import com.next.qianyi.util.Utils;
import com.next.qianyi.view.chat.SealUserInfoManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主Activity
 */
public class MainActivity extends BaseActivity implements ImageWatcherHelper.Provider, IUnReadMessageObserver {

    /**
     * Handed out by iwHelper(). It stays null when onViewCreated redirects to OneActivity.
     */
    private ImageWatcherHelper iwHelper;
    /**
     * Set to the running instance in initEventAndData; nothing in this class clears it.
     */
    public static MainActivity activity;
    @BindView(R.id.navigationBar2)
    EasyNavigationBar navigationBar;
    @BindView(R.id.kefu_img)
    ImageView kefuImg;
    /**
     * tabText, normalIcon and selectIcon are parallel arrays in tab order, matching the order in
     * which fragments are added. Tab 0 shows the unread IM count, tab 1 the count badge and tab 2
     * the discover dot.
     */
    private String[] tabText = {"首页", "通讯录", "发现", "我"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.icon_homepage, R.mipmap.icon_addressbook, R.mipmap.icon_found, R.mipmap.icon_me_selected};
    //选中时icon
    private int[] selectIcon = {R.mipmap.icon_homepage_selected, R.mipmap.icon_addressbook2, R.mipmap.icon_foune_selected, R.mipmap.icon_me};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long backTime;
    /**
     * Badge number for tab 1. update_red_dot raises it, and clear_notification_dot and addZan
     * reset it to 0.
     */
    private int count;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getScreenMode() {
        return 0;
    }

    @Override
    protected boolean onViewCreated() {
        Log.i("HAHAHAHAHAHAHAHAH", "onViewCreated: " + SharedPreferencesManager.getValue("cluser_id"));
        // No stored login token: open OneActivity, finish this activity and return true without
        // building the tabs.
        if (TextUtils.isEmpty(SharedPreferencesManager.getValue("cltoken"))) {
            startActivity(new Intent(MainActivity.this, OneActivity.class));
            finish();
            return true;
        }
        iwHelper = ImageWatcherHelper.with(this, new ImageLoader.GlideSimpleLoader());
        fragments.add(new IndexFragment());
        fragments.add(new ContactsFragment());
        fragments.add(new FindFragment());
        fragments.add(new MeFragment());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .tabTextSize(11)
                .lineHeight(Utils.dp2px(1))
                .iconSize(23)
                .navigationHeight(60)
                .selectTextColor(Color.parseColor("#45C01A"))
                .fragmentManager(getSupportFragmentManager())
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        // Tapping tab 2 broadcasts clear_notification_dot, whose receiver below
                        // zeroes the badges on tabs 1 and 2.
                        if (position == 2) {
                            BroadcastManager.getInstance(MainActivity.this).sendBroadcast("clear_notification_dot");
                        }
                        return false;
                    }
                })
                .build();

        return false;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; no active network gives false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    @Override
    protected void initEventAndData() {
        activity = this;
        // Without a network everything below is skipped: no IM connection, no badge receivers, no
        // unread observer and no profile request.
        if (!isNetworkConnected()) {
            Alert("当前无网络");
            return;
        }
//开始登陆融云服务器
        connect(SharedPreferencesManager.getValue("clrong_token"));

        //更新一条消息红点
        BroadcastManager.getInstance(this).addAction("update_red_dot", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //红点数量
                count++;
                // Example: three update_red_dot broadcasts with no clear in between make tab 1
                // show 3, and each broadcast also plays the default notification sound.
                navigationBar.setMsgPointCount(1, count);
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            }
        });
        //清除消息红点
        BroadcastManager.getInstance(this).addAction("clear_notification_dot", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //红点数量
                count = 0;
                if (navigationBar != null) {
                    navigationBar.setMsgPointCount(1, 0);
                    navigationBar.setMsgPointCount(2, 0);
                }
            }
        });
        //发现动态红点
        BroadcastManager.getInstance(this).addAction("addZan", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //红点数量
                count = 0;
                // count is reset here, so the next update_red_dot sets tab 1 to 1 even if it
                // showed a larger number before.
                navigationBar.setMsgPointCount(2, 1);
            }
        });
        // The unread count for these five conversation types is reported to onCountChanged, which
        // updates the tab 0 badge.
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);
        httpGetMyInfo();
    }

    private void httpGetMyInfo() {
        // Sends the stored login token. The request is tagged with this activity.
        OkGo.<LzyResponse<CommonMemberBean>>post("http://www.app-server.example:10001/api/member/getMyInfo").tag(this)
                .params("token", SharedPreferencesManager.getValue("cltoken"))
                .execute(new JsonCallback<LzyResponse<CommonMemberBean>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<CommonMemberBean>> response) {
                        CommonMemberBean dataBean = response.body().data;
                        // The profile is cached only when CommonUtil.checkCode accepts the code
                        // and the code is exactly 200. Numeric fields are stored as strings by
                        // appending an empty string.
                        if (CommonUtil.checkCode(MainActivity.this, response.body().code)) {
                            if (response.body().code == 200) {
                                SharedPreferencesManager.setValue("cluser_id", dataBean.getId() + "");
                                SharedPreferencesManager.setValue("cluser_avator", dataBean.getHead_img());
                                SharedPreferencesManager.setValue("cluser_nick", dataBean.getUser_name());
                                SharedPreferencesManager.setValue("cluser_sex", dataBean.getSex() + "");
                                SharedPreferencesManager.setValue("cluser_mobile", dataBean.getMobile());
                                SharedPreferencesManager.setValue("cluser_acount", dataBean.getUser_accounts());
                                SharedPreferencesManager.setValue("cluser_auth", dataBean.getIsauth() + "");
                                SharedPreferencesManager.setValue("clissetpay", dataBean.getIssetpay() + "");
                                // Refreshes RongIM's cached name and avatar for the user's own id
                                // so chat views pick up the new profile.
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + dataBean.getId(), dataBean.getUser_name(), Uri.parse(dataBean.getHead_img())));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<CommonMemberBean>> response) {
                        // A failure only shows the exception message as a toast.
                        CommonUtil.toast(response.getException().getMessage());
                    }
                });
    }

    private void connect(String token) {

        // Connects only when the current process name equals the package name, so other processes
        // of this app skip the connection.
        if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

            /**
             * 建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {

                    Log.d("onTokenIncorrect", "onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {

                    Log.d("RongonSuccess", "--onSuccess" + userid);

                    SealUserInfoManager.getInstance().getAllUserInfo();//获取所有用户信息
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("RongonError", errorCode.getValue() + "");
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();

        // Example: a press at 10000 ms after one at 8500 ms is 1500 ms apart, under 3000, so the
        // app goes to the home screen and finishes. A press 4000 ms after the last toast only
        // shows the toast again and restarts the window.
        if ((time - backTime) < 3000) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(MainActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            backTime = time;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public ImageWatcherHelper iwHelper() {
        return iwHelper;
    }

    @Override
    public void onCountChanged(int count) {
        // Zero clears the tab 0 badge and positive counts are shown as they are. A negative value
        // leaves the badge unchanged.
        if (count == 0) {
            navigationBar.setMsgPointCount(0, 0);
        } else if (count > 0) {
            navigationBar.setMsgPointCount(0, count);
        }
    }

    /**
     * True between onResume and onPause.
     */
    boolean ring = true;

    @Override
    protected void onResume() {
        super.onResume();
        ring = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ring = false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the addZan action and the unread-count observer before the base teardown.
        BroadcastManager.getInstance(this).destroy("addZan");
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills navigationBar and kefuImg and wires the click on kefu_img to onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.kefu_img)
    public void onViewClicked() {
        // Opens a private chat with the fixed target id "149", titled 客服.
        RongIM.getInstance().startPrivateChat(this, "149", "客服");
    }
}
