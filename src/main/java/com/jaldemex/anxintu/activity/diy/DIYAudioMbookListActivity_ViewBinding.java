/*
 * Assigns DIYAudioMbookListActivity's recycler view and its swipe-to-refresh container from the
 * views under a root view, and unbind sets both back to null. Binding with only the activity
 * searches the decor view, which needs the content view set first.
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
 * Binds DIYAudioMbookListActivity's views from its layout; unbind clears them again.
 */
public class DIYAudioMbookListActivity_ViewBinding implements Unbinder {
  private DIYAudioMbookListActivity target;

  @UiThread
  public DIYAudioMbookListActivity_ViewBinding(DIYAudioMbookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DIYAudioMbookListActivity_ViewBinding(DIYAudioMbookListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds another view type, so the layout must
    // contain both ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DIYAudioMbookListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
