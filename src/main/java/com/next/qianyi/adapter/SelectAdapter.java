/*
 * Adapter that shows one bank name per row from a list of BankType.DataBean, inflating a row only
 * when no recycled view is passed in.
 */
package com.next.qianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.next.qianyi.R;
import com.next.qianyi.bean.BankType;

import java.util.List;

/*选择银行卡 列表*/
public class SelectAdapter extends BaseAdapter {
    private List<BankType.DataBean> data;
    private Context mContext;

    public SelectAdapter(List<BankType.DataBean> data, Context context) {
        this.data = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and shift whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated root is cast straight to TextView below, so the item_select_bank layout
        // must have a TextView as its root.
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row to the parent itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_bank, parent, false);
        }
        ((TextView) convertView).setText(data.get(position).getName());
        return convertView;
    }
}
