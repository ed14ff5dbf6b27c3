/*
 * Finds MEMyBookshelfActivity's two tab buttons under a root view, stores each in the activity's
 * field and in a private copy, and routes clicks to lookTabAction and listenTabAction. The fields
 * are assigned during construction, which BaseActivity triggers before initView, so the activity's
 * first lookTabAction call sees non-null buttons.
 */
package com.jaldemex.anxintu.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

/**
 * Binds MEMyBookshelfActivity's views and click handlers from its layout; unbind clears them again.
 */
public class MEMyBookshelfActivity_ViewBinding implements Unbinder {
  private MEMyBookshelfActivity target;

  /**
   * Private copies let unbind remove listeners after the activity's fields are nulled.
   */
  private View btn_lookTabView;

  private View btn_listenTabView;

  @UiThread
  public MEMyBookshelfActivity_ViewBinding(MEMyBookshelfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MEMyBookshelfActivity_ViewBinding(final MEMyBookshelfActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_lookTab, "field 'btn_lookTab' and method 'lookTabAction'");
    target.btn_lookTab = Utils.castView(view, R.id.btn_lookTab, "field 'btn_lookTab'", Button.class);
    btn_lookTabView = view;
    // Rapid repeat taps are collapsed by the debouncing listener before reaching lookTabAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookTabAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_listenTab, "field 'btn_listenTab' and method 'listenTabAction'");
    target.btn_listenTab = Utils.castView(view, R.id.btn_listenTab, "field 'btn_listenTab'", Button.class);
    btn_listenTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listenTabAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MEMyBookshelfActivity target = this.target;
    // A second unbind throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_lookTab = null;
    target.btn_listenTab = null;

    // Each listener is detached through its kept view, in the same order the views were bound.
    btn_lookTabView.setOnClickListener(null);
    btn_lookTabView = null;
    btn_listenTabView.setOnClickListener(null);
    btn_listenTabView = null;
  }
}
