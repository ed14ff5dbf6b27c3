/*
 * Fills GuideActivity's ll_roundView, startBtn and viewPager fields from the views under a root
 * view, and sends startBtn clicks to startBtnAction. The one-argument constructor searches the
 * window's decor view, so the content view must be set before binding. unbind may run only once.
 */
package com.jaldemex.anxintu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

/**
 * Binds GuideActivity's views and click handlers from its layout; unbind clears them again.
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Kept so unbind can detach the listener from the same view after the activity's startBtn field
   * has been nulled.
   */
  private View startbtnView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, quoting its description string, if the layout lacks the id or the view
    // has another type.
    target.ll_roundView = Utils.findRequiredViewAsType(source, R.id.ll_roundView, "field 'll_roundView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.startbtn, "field 'startBtn' and method 'startBtnAction'");
    target.startBtn = Utils.castView(view, R.id.startbtn, "field 'startBtn'", Button.class);
    startbtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBtnAction();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_roundView = null;
    target.startBtn = null;
    target.viewPager = null;

    startbtnView.setOnClickListener(null);
    startbtnView = null;
  }
}
