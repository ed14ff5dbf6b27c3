/*
 * Fills the fragment's two @BindView fields from the inflated view and sets them back to null on
 * unbind. Each findRequiredViewAsType call looks up an id in source and casts the view to the
 * given class; the quoted field name is used in its failure message.
 */
package com.jaldemex.anxintu.fragment.listenmbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentPageListenStory_ViewBinding implements Unbinder {
  private FragmentPageListenStory target;

  @UiThread
  public FragmentPageListenStory_ViewBinding(FragmentPageListenStory target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView_all = Utils.findRequiredViewAsType(source, R.id.recyclerView_all, "field 'recyclerView_all'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPageListenStory target = this.target;
    // Unbinding works only once: target is set to null here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView_all = null;
  }
}
