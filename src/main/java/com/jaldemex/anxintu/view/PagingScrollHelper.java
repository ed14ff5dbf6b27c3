/*
 * Makes a horizontal RecyclerView move one whole page per gesture and reports page changes. A
 * fling jumps one page from currentPage in the fling's direction. When scrolling stops off a page
 * boundary, the nearest page is snapped to; only an idle stop exactly on a boundary updates
 * currentPage and calls the listener. setUpRecycleView must run before scrollToPosition or any
 * scrolling.
 */
package com.jaldemex.anxintu.view;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 横向 RecyclerView 整页滑动: 一页宽度等于 RecyclerView 宽度, 滑动结束时对齐到整页
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private onPageChangeListener mListener;
    /**
     * Changed only by setPage, so during a snap it still holds the old page until the scroll
     * settles.
     */
    private int currentPage = 0;
    private boolean scrollEnable = true;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // signum turns any positive velocity into the next page and any negative one into
                // the previous page, whatever the speed; returning true stops RecyclerView's own
                // fling.
                snapTo(currentPage + Integer.signum(velocityX));
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // A width of 0 before layout would make the page division meaningless, so those
                // stops are ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getWidth() == 0) return;
                int offset = rv.computeHorizontalScrollOffset();
                // For example, at width 1080 an offset of 1700 gives 1.57 and rounds to page 2; an
                // offset of 2160 sits exactly on page 2.
                int page = Math.round((float) offset / rv.getWidth());
                // A snap starts another scroll, and that scroll's idle stop lands on the boundary
                // and reaches setPage.
                if (offset != page * rv.getWidth()) snapTo(page);
                else setPage(page);
            }
        });
        // 禁止滑动时拦截移动事件, 点击仍然传给页面
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Once a move is intercepted, the rest of the gesture goes to this listener's
                // empty onTouchEvent, so the list does not scroll.
                return !scrollEnable && e.getActionMasked() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mListener = listener;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    public void scrollToPosition(int page) {
        page = clamp(page);
        // The jump has no animation, so the page change is reported at once instead of waiting for
        // an idle stop.
        mRecyclerView.scrollToPosition(page);
        setPage(page);
    }

    private void snapTo(int page) {
        page = clamp(page);
        // Scrolls by the target page's offset minus the current one; for example, page 1 at width
        // 1080 from offset 700 scrolls 380 px.
        mRecyclerView.smoothScrollBy(page * mRecyclerView.getWidth() - mRecyclerView.computeHorizontalScrollOffset(), 0);
    }

    private int clamp(int page) {
        int count = mRecyclerView.getAdapter() == null ? 0 : mRecyclerView.getAdapter().getItemCount();
        // For example, page 5 with 3 items gives 2; with no adapter or no items, count - 1 is -1
        // and the result is 0.
        return Math.max(0, Math.min(page, count - 1));
    }

    private void setPage(int page) {
        // The listener fires only on a real change, so repeated stops on the same page report
        // nothing.
        if (page != currentPage) {
            currentPage = page;
            if (mListener != null) mListener.onPageChange(page);
        }
    }
}
