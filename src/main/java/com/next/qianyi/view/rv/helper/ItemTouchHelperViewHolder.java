package com.next.qianyi.view.rv.helper;

/**
 * 条目被拖起 / 放下时的回调，由 ViewHolder 实现
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
