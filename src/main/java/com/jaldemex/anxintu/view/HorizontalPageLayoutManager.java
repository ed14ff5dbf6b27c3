package com.jaldemex.anxintu.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按页横向排列: 每页 rows 行 columns 列, 一页宽度等于 RecyclerView 宽度
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    private int offsetX = 0;
    private int totalWidth = 0;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount(), perPage = rows * columns;
        int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        int itemW = w / columns, itemH = h / rows;
        totalWidth = (count + perPage - 1) / perPage * getWidth();
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - getWidth()));
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, w - itemW, h - itemH);
            int index = i % perPage;
            int left = i / perPage * getWidth() + getPaddingLeft() + index % columns * itemW - offsetX;
            int top = getPaddingTop() + index / columns * itemH;
            layoutDecorated(view, left, top, left + itemW, top + itemH);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newX = Math.max(0, Math.min(offsetX + dx, totalWidth - getWidth()));
        int consumed = newX - offsetX;
        offsetX = newX;
        offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }
}
