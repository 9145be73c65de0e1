/*
 * Lays out up to nine child views in a three-column grid of equal square cells with fixed spacing.
 * setAdapter creates or reuses the children. onMeasure then gives every child the same exact
 * square and counts rows, and onLayout places each child by its index. A click reports the child's
 * index to whichever listener is set at that moment.
 */
package com.next.qianyi.view.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.next.qianyi.util.Utils;

/**
 * 朋友圈九宫格图片，三列，最多 9 张
 */
public class NineGridView extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int MAX_COUNT = 9;

    public interface NineGridAdapter<T> {
        int getCount();

        T getItem(int position);

        View getView(int position, View convertView);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    private final int mSpacing;

    private OnImageClickListener mOnImageClickListener;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = Utils.dp2px(4);
    }

    public void setAdapter(NineGridAdapter<?> adapter) {
        // Adapter items past the ninth are ignored.
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            // The current child at this index is offered as convertView. If the adapter returns a
            // different view, the old one is replaced at the same index, so child indices stay
            // equal to adapter positions.
            View old = getChildAt(i);
            View child = adapter.getView(i, old);
            if (child != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(child, i);
            }
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnImageClickListener != null) {
                        mOnImageClickListener.onImageClick(position, v);
                    }
                }
            });
        }
        // Drops children left from a longer earlier list. For example, going from 6 images to 2
        // removes indices 2 to 5.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    private int cellSize(int width) {
        // Example: a width of 312 px with no padding and 6 px spacing gives (312 - 12) / 3 = 100
        // px per cell. The result is clamped to 0 when padding and spacing exceed the width.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mSpacing * (COLUMNS - 1)) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Ceiling division. Four children give (4 + 2) / 3 = 2 rows, so with 100 px cells and 6 px
        // spacing the height is 206 plus vertical padding. Zero children give height 0.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Index 4 falls in column 1 of row 1. With the numbers above, that is 106 px right of
            // and below the padding corner.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
