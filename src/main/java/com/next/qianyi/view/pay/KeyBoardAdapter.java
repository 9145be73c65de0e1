/*
 * Supplies one keypad cell per map in the list, labelling each cell with the map's "name" value
 * and showing the delete icon only at DELETE_POSITION. Each inflated cell keeps its views in a
 * ViewHolder tag, so recycled cells skip the lookups.
 */
package com.next.qianyi.view.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.next.qianyi.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 密码键盘按键，第 12 个为删除键
 */
public class KeyBoardAdapter extends BaseAdapter {

    /**
     * The last cell of the 4x3 grid. PopEnterPassword treats the same position as backspace.
     */
    private static final int DELETE_POSITION = 11;

    private Context mContext;
    private ArrayList<Map<String, String>> valueList;

    public KeyBoardAdapter(Context mContext, ArrayList<Map<String, String>> valueList) {
        this.mContext = mContext;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_key_board, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.btnKey = convertView.findViewById(R.id.btn_keys);
            viewHolder.imgDelete = convertView.findViewById(R.id.img_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.btnKey.setText(valueList.get(position).get("name"));
        // Both branches set visibility because a recycled view may have been the delete cell. The
        // delete cell's label is empty in the list VirtualKeyboardView builds, so only the icon
        // shows there.
        viewHolder.imgDelete.setVisibility(position == DELETE_POSITION ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView btnKey;
        ImageView imgDelete;
    }
}
