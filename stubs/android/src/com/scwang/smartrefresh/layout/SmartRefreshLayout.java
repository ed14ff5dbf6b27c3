// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds the content (children may be swapped, e.g. by LoadViewHelper). Pulling down while the
 * content is at its top refreshes; a RecyclerView child scrolled to its end loads more, once until
 * finishLoadmore().
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final ProgressBar indicator;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!loading && loadmoreListener != null && !rv.canScrollVertically(1)
                    && (dy > 0 || rv.canScrollVertically(-1))) {
                loading = true;
                loadmoreListener.onLoadmore(SmartRefreshLayout.this);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        indicator.setVisibility(GONE);
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    /**
     * Only a RecyclerView added as a direct child gets load-more, fired on scrolling to its end;
     * unlike the library, no footer is shown.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).removeOnScrollListener(scrollListener);
            ((RecyclerView) child).addOnScrollListener(scrollListener);
        }
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator && child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return !refreshing && refreshListener != null && e.getY() - downY > touchSlop && !canChildScrollUp();
        }
        return false;
    }

    /**
     * Unlike the library, nothing follows the finger and there is no header view: a release over
     * 64 dp below the press, 128 px at density 2, starts the refresh and shows a ProgressBar at
     * the top.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && refreshListener != null
                && e.getY() - downY > triggerDistance && !canChildScrollUp()) {
            refreshing = true;
            indicator.setVisibility(VISIBLE);
            indicator.bringToFront();
            refreshListener.onRefresh(this);
        }
        return true;
    }
}
