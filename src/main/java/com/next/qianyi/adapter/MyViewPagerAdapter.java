/*
 * Pager adapter for full-screen images: it makes one zoomable PhotoView per URL when the pager
 * asks for a page and removes it when the page is destroyed. The page count is the size of the URL
 * list passed in.
 */
package com.next.qianyi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.next.qianyi.config.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyViewPagerAdapter extends PagerAdapter{
    Context mContext;
    List<String> imgs;
    List<View> views;
    private PhotoViewAttacher mAttacher;

    public MyViewPagerAdapter(Context context, List<String> imgs) {
        mContext=context;
        this.imgs=imgs;
        views=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page key.
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        // The cast matches the PhotoView that instantiateItem returned for this page.
        container.removeView((ImageView)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 针对每个页面创建一个图片显示控件
        ImageView iv = new PhotoView(mContext);

        // Each page fills the pager in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(params);
        // 设置显示图片
        ImageLoader.bgWith(mContext,imgs.get(position),iv);
        // 将图片放入到ViewPager
        container.addView(iv);
        // 返回该图片
        return iv;
    }
}
