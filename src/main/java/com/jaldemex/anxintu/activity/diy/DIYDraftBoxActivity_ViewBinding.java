/*
 * Assigns DIYDraftBoxActivity's single recycler view from the view tree under a root, searching
 * the window's decor view when only the activity is given, so the content view must be set before
 * binding.
 */
package com.jaldemex.anxintu.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

/**
 * Binds DIYDraftBoxActivity's views from its layout; unbind clears them again.
 */
public class DIYDraftBoxActivity_ViewBinding implements Unbinder {
  private DIYDraftBoxActivity target;

  @UiThread
  public DIYDraftBoxActivity_ViewBinding(DIYDraftBoxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DIYDraftBoxActivity_ViewBinding(DIYDraftBoxActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DIYDraftBoxActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
