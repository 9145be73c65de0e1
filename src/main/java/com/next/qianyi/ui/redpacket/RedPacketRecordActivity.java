/*
 * Shows the user's red packet history as two swipeable tabs, for received and sent packets, under
 * a header with an avatar and nickname. onViewCreated styles the status bar and fills the header
 * from values stored under the shared preference keys cluser_avator and cluser_nick.
 * initEventAndData builds both pages from ReceiveFragment and hands them to a pager adapter, and
 * the tab layout reads its tabs from that adapter. The fragment list and title array are matched
 * by index, so they must keep the same length and order.
 */
package com.next.qianyi.ui.redpacket;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.next.qianyi.R;
import com.next.qianyi.base.BaseActivity;
import com.next.qianyi.config.ImageLoader;
import com.next.qianyi.util.SharedPreferencesManager;

import java.util.ArrayList;

public class RedPacketRecordActivity extends BaseActivity {


    @BindView(R.id.head_iv)
    ImageView head_iv;
    @BindView(R.id.nick_tv)
    TextView nick_tv;


    @BindView(R.id.tl_4)
    SlidingTabLayout tabLayout_4;

    @BindView(R.id.vp)
    ViewPager mViewPager;

    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * getPageTitle indexes this array with the pager position, so index 0 labels the
     * getInstance(1) page and index 1 the getInstance(2) page; a third fragment without a third
     * title would throw ArrayIndexOutOfBoundsException.
     */
    private final String[] mTitles = {
            "收到的红包" ,"发出的红包"
    };

    @Override
    protected boolean onViewCreated() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .navigationBarEnable(false)
                .statusBarColor(R.color.redColor)
                .init();
        ImageLoader.defaultWith(this, SharedPreferencesManager.getValue("cluser_avator"), head_iv);
        nick_tv.setText(SharedPreferencesManager.getValue("cluser_nick"));
        return false;
    }

    @Override
    protected void initEventAndData() {
        // Clearing first keeps the list at exactly two pages even if this method runs more than
        // once on the same instance.
        mFragments.clear();
        // Both tabs use the same fragment class and differ only in the integer passed to
        // getInstance.
        mFragments.add(ReceiveFragment.getInstance(1));
        mFragments.add(ReceiveFragment.getInstance(2));

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // This must follow setAdapter, because the tab layout takes its tab count and titles from
        // the pager's adapter and rejects a pager without one.
        tabLayout_4.setViewPager(mViewPager);
    }

    @Override
    protected int getScreenMode() {
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_record;
    }


    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is first needed, so
     * mFragments is the single source of pages and must be filled before the adapter is attached.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }


        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

}
