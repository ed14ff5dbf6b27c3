/*
 * Connects FragmentPageDIY to its inflated layout. The constructor looks up each button by id,
 * keeps the view, and installs a click listener that forwards to the matching fragment method.
 * unbind detaches those listeners and drops the views and the target so they can be released.
 * unbind may run at most once.
 */
package com.jaldemex.anxintu.fragment.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

/**
 * Binds FragmentPageDIY's views and click handlers from its layout; unbind clears them again.
 */
public class FragmentPageDIY_ViewBinding implements Unbinder {
  private FragmentPageDIY target;

  private View btn_graphicMbookView;

  private View btn_audioMbookView;

  private View btn_draftBoxView;

  @UiThread
  public FragmentPageDIY_ViewBinding(final FragmentPageDIY target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_graphicMbook, "method 'graphicMbookAction'");
    btn_graphicMbookView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so a quick double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.graphicMbookAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audioMbook, "method 'audioMbookAction'");
    btn_audioMbookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioMbookAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_draftBox, "method 'draftBoxAction'");
    btn_draftBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.draftBoxAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPageDIY target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btn_graphicMbookView.setOnClickListener(null);
    btn_graphicMbookView = null;
    btn_audioMbookView.setOnClickListener(null);
    btn_audioMbookView = null;
    btn_draftBoxView.setOnClickListener(null);
    btn_draftBoxView = null;
  }
}
