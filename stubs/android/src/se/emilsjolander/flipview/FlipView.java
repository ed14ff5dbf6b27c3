// Stand-in for a forked FlipView (se.emilsjolander.flipview) with setmScrollEnable: only the members this app calls.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

    private final int touchSlop;
    private ListAdapter adapter;
    private OnFlipListener onFlipListener;
    private View page;
    private int currentPage;
    private boolean mScrollEnable = true;
    private float downX;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            currentPage = Math.max(0, Math.min(currentPage, getPageCount() - 1));
            showPage();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        currentPage = 0;
        showPage();
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    public void setmScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void flipBy(int delta) {
        flipTo(currentPage + delta);
    }

    /**
     * Jumps to the page at once with no flip animation, unlike the library, whose smoothFlipTo
     * animates the page turning.
     */
    public void smoothFlipTo(int page) {
        flipTo(page);
    }

    public void flipTo(int page) {
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        showPage();
        if (onFlipListener != null) {
            onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
        }
    }

    // The shown view is handed back to the adapter as convertView.
    private void showPage() {
        View v = getPageCount() == 0 ? null : adapter.getView(currentPage, page, this);
        if (v != page) {
            removeAllViews();
            if (v != null) {
                addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            page = v;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mScrollEnable) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            return false;
        }
        float dx = Math.abs(e.getX() - downX);
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(e.getY() - downY);
    }

    // Swiping left shows the next page, swiping right the previous one.
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mScrollEnable) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                flipBy(dx < 0 ? 1 : -1);
            }
        }
        return true;
    }
}
