/*
 * Fills the fragment's recyclerView field from the inflated layout on construction and sets it
 * back to null in unbind. The field is written directly from this class, so it cannot be private
 * in FragmentPageListenMbookHistory.
 */
package com.jaldemex.anxintu.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

/**
 * Binds FragmentPageListenMbookHistory's views from its layout; unbind clears them again.
 */
public class FragmentPageListenMbookHistory_ViewBinding implements Unbinder {
  private FragmentPageListenMbookHistory target;

  @UiThread
  public FragmentPageListenMbookHistory_ViewBinding(FragmentPageListenMbookHistory target, View source) {
    this.target = target;

    // Throws if the id is missing or the view found is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPageListenMbookHistory target = this.target;
    // A repeated unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
