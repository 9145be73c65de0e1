package com.next.qianyi.view.rv.helper;

/**
 * 列表拖动 / 删除回调，由 Adapter 实现
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
