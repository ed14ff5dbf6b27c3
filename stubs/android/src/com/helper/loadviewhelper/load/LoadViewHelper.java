// Stand-in for LoadViewHelper (com.helper.loadviewhelper): only the members this app calls.
package com.helper.loadviewhelper.load;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helper.loadviewhelper.help.OnLoadViewListener;

/** Puts a loading, empty or error view in the content view's place in its parent, or the content back. */
public class LoadViewHelper {

    private final View contentView;
    private View current;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private OnLoadViewListener listener;

    public LoadViewHelper(View contentView) {
        this.contentView = contentView;
        this.current = contentView;
    }

    public void setListener(OnLoadViewListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        if (loadingView == null) {
            FrameLayout frame = new FrameLayout(contentView.getContext());
            frame.addView(new ProgressBar(contentView.getContext()),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = frame;
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = makeText("暂无数据");
        }
        show(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = makeText("加载失败，点击重试");
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryClick();
                    }
                }
            });
        }
        show(errorView);
    }

    public void showContent() {
        show(contentView);
    }

    private View makeText(String text) {
        Context context = contentView.getContext();
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF999999);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void show(View view) {
        ViewGroup parent = (ViewGroup) current.getParent();
        if (view == current || parent == null) {
            return;
        }
        int index = parent.indexOfChild(current);
        ViewGroup.LayoutParams lp = current.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(view, index, lp);
        current = view;
    }
}
