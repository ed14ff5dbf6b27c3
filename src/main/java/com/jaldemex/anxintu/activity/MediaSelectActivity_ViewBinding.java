/*
 * Fills MediaSelectActivity's list and confirm-button fields from a root view and sends confirm
 * clicks to confirmAction. The confirm button is looked up once and used both as the field and as
 * the click source. With the one-argument constructor the root is the decor view, so the content
 * view must be set before binding.
 */
package com.jaldemex.anxintu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

/**
 * Binds MediaSelectActivity's views and click handlers from its layout; unbind clears them again.
 */
public class MediaSelectActivity_ViewBinding implements Unbinder {
  private MediaSelectActivity target;

  /**
   * Held so unbind can remove the listener from that exact view after the activity's field is
   * nulled.
   */
  private View btn_confirmView;

  @UiThread
  public MediaSelectActivity_ViewBinding(MediaSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaSelectActivity_ViewBinding(final MediaSelectActivity target, View source) {
    this.target = target;

    View view;
    target.lv_audio = Utils.findRequiredViewAsType(source, R.id.lv_audio, "field 'lv_audio'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'confirmAction'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    btn_confirmView = view;
    // The debouncing listener collapses rapid repeat taps before they reach confirmAction.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSelectActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_audio = null;
    target.btn_confirm = null;

    btn_confirmView.setOnClickListener(null);
    btn_confirmView = null;
  }
}
