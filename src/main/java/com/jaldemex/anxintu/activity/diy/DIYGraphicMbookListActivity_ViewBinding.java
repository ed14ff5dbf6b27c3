/*
 * Assigns DIYGraphicMbookListActivity's swipe-to-refresh container and recycler view from the
 * views under a root view, and unbind nulls both. The one-argument constructor searches the decor
 * view, so setContentView must already have run.
 */
package com.jaldemex.anxintu.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

/**
 * Binds DIYGraphicMbookListActivity's views from its layout; unbind clears them again.
 */
public class DIYGraphicMbookListActivity_ViewBinding implements Unbinder {
  private DIYGraphicMbookListActivity target;

  @UiThread
  public DIYGraphicMbookListActivity_ViewBinding(DIYGraphicMbookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DIYGraphicMbookListActivity_ViewBinding(DIYGraphicMbookListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds another view type, so the layout must keep
    // both ids.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DIYGraphicMbookListActivity target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerView = null;
  }
}
