/*
 * Gives the nine-grid view its image URLs: a cell count, a lookup for each item, and one ImageView
 * per cell loaded by Glide. A null list is treated as empty.
 */
package com.next.qianyi.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.next.qianyi.R;
import com.next.qianyi.util.Utils;
import com.next.qianyi.view.moment.NineGridView;

import java.util.List;

public class NineImageAdapter implements NineGridView.NineGridAdapter<String> {
    private Context mContext;
    private List<String> mImageBeans;

    public NineImageAdapter(Context context, List<String> imageBeans) {
        this.mContext = context;
        this.mImageBeans = imageBeans;
        int imageWidth = (Utils.getScreenWidth() - Utils.dp2px(4)*2-Utils.dp2px(54))/3;
    }


    @Override
    public int getCount() {
        // A null list yields 0 cells instead of throwing.
        return mImageBeans==null?0:mImageBeans.size();
    }

    @Override
    public String getItem(int position) {
        // Returns null for a null list or an index at or past the end, rather than throwing.
        return mImageBeans!=null && position < mImageBeans.size()?mImageBeans.get(position):null;
    }

    @Override
    public View getView(int position, View view ) {
        ImageView imageView = null;
        // Reuses the view the grid passes in; a new one gets a grey background and full width.
        if(view == null) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.base_F2F2F2));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (ImageView) view;

        }
        // Reads the list directly, so it relies on the grid asking only for positions below
        // getCount.
        String url = mImageBeans.get(position);
        Glide.with(mContext).load(url).into(imageView);
        return imageView;
    }
}
