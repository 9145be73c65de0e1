/*
 * Asks the listener to start dragging the given holder by hand.
 */
package com.next.qianyi.view.rv.helper;

import android.support.v7.widget.RecyclerView;

/**
 * 手动开始拖动（长按图片时）
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
