/*
 * Binds favorites into item_fravorite rows from the list given at construction. Text favorites
 * show their content, and voice favorites show a duration in seconds. Every row shows the sender's
 * name and add time.
 */
package com.next.qianyi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.next.qianyi.R;
import com.next.qianyi.bean.FavoritesBean;

import java.util.List;

public class MyFravoritesAdapter extends BaseQuickAdapter<FavoritesBean.DataBean, BaseViewHolder> {
    private Context mContext;
    public MyFravoritesAdapter(Context context, List<FavoritesBean.DataBean> data) {
        super(R.layout.item_fravorite,data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoritesBean.DataBean item) {
        TextView tv_text = helper.itemView.findViewById(R.id.tv_text);
        LinearLayout llo_voice = helper.itemView.findViewById(R.id.llo_voice);
        TextView tv_name_time = helper.itemView.findViewById(R.id.tv_name_time);
        TextView tv_time = helper.itemView.findViewById(R.id.tv_time);
        ImageView iv_img = helper.itemView.findViewById(R.id.iv_img);
        // Type 0 shows the text and hides the voice block. Type 1 does the reverse and shows
        // news_time with a seconds suffix, so 12 shows as "12秒". Any other type leaves both views
        // as the recycled row had them.
        if (item.getType() == 0){
            tv_text.setVisibility(View.VISIBLE);
            llo_voice.setVisibility(View.GONE);
            tv_text.setText(item.getCon());
        }else if (item.getType() == 1){
            tv_text.setVisibility(View.GONE);
            llo_voice.setVisibility(View.VISIBLE);
            tv_time.setText(item.getNews_time()+"秒");
        }

        // Name and time are joined with one space.
        tv_name_time.setText(item.getUser_name()+" "+item.getAdd_time());
    }
}
