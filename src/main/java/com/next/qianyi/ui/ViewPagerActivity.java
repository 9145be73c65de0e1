/*
 * Full-screen image browser that copies the strings in the shared Constants.data list into its own
 * list and hands them to MyViewPagerAdapter. The pager opens at the index passed in the "p" extra,
 * which defaults to 0, and the back image closes the screen.
 */
package com.next.qianyi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.next.qianyi.R;
import com.next.qianyi.adapter.MyViewPagerAdapter;
import com.next.qianyi.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends AppCompatActivity {
    private List<String> imgs = new ArrayList<>();
    private ViewPager search_viewpager;
    private ImageView img_browse_back;
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        img_browse_back = (ImageView) findViewById(R.id.img_browse_back);
        img_browse_back.setOnClickListener(view -> finish());
        Intent intent = getIntent();
        position = intent.getIntExtra("p", 0);
        search_viewpager = (ViewPager) findViewById(R.id.imgs_viewpager);
        // The limit equals the image count, so every page stays in memory once loaded; with 5
        // images, up to 5 pages on each side are kept.
        search_viewpager.setOffscreenPageLimit(Constants.data.size());
        // This is a one-time copy; changes made to Constants.data later do not reach this pager.
        for (int i = 0; i < Constants.data.size(); i++) {
            imgs.add(Constants.data.get(i));
        }
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(this, imgs);
        search_viewpager.setAdapter(myViewPagerAdapter);
        // Set after the adapter so the pager already knows the page count when it moves to the
        // requested index.
        search_viewpager.setCurrentItem(position);
    }

}
