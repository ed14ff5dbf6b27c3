/*
 * Fills the fragment's two bound fields when constructed, by looking up required views of the
 * given types in the inflated layout, and clears them again on unbind.
 */
package com.jaldemex.anxintu.fragment.lookmbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentPageLookMbook_ViewBinding implements Unbinder {
  private FragmentPageLookMbook target;

  @UiThread
  public FragmentPageLookMbook_ViewBinding(FragmentPageLookMbook target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView_all = Utils.findRequiredViewAsType(source, R.id.recyclerView_all, "field 'recyclerView_all'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPageLookMbook target = this.target;
    // unbind works only once: target is set to null right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView_all = null;
  }
}
