/*
 * Binds DIYAddGraphicMbookActivity's views and click handlers. The constructor looks up each
 * required view by id, stores it in the activity's fields, and attaches debouncing listeners that
 * call the activity's action methods. The numbered View fields keep each clicked view so unbind
 * can detach its listener. The cover views get no listener here; the activity adds those itself in
 * initView. unbind clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.jaldemex.anxintu.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

public class DIYAddGraphicMbookActivity_ViewBinding implements Unbinder {
  private DIYAddGraphicMbookActivity target;

  private View view2131230802;

  private View view2131230803;

  private View view2131230799;

  @UiThread
  public DIYAddGraphicMbookActivity_ViewBinding(DIYAddGraphicMbookActivity target) {
    // The one-argument form binds against the window's decor view, so lookups search the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DIYAddGraphicMbookActivity_ViewBinding(final DIYAddGraphicMbookActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when a required view is missing
    // or has the wrong type.
    target.btn_selectCover = Utils.findRequiredViewAsType(source, R.id.btn_selectCover, "field 'btn_selectCover'", LinearLayout.class);
    target.ed_bookName = Utils.findRequiredViewAsType(source, R.id.ed_bookName, "field 'ed_bookName'", EditText.class);
    target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btn_more' and method 'tabBtnAction'");
    target.btn_more = Utils.castView(view, R.id.btn_more, "field 'btn_more'", Button.class);
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button, because tabBtnAction needs that button to
        // move the highlight.
        target.tabBtnAction(Utils.<Button>castParam(p0, "doClick", 0, "tabBtnAction", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'nextAction'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextAction();
      }
    });
    // btn_goBack has no field in the activity. Only its view is kept here, so that unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_goBack, "method 'goBackAction'");
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DIYAddGraphicMbookActivity target = this.target;
    // Clearing target first means a second unbind fails at once instead of clearing everything
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_selectCover = null;
    target.ed_bookName = null;
    target.img_cover = null;
    target.btn_more = null;
    target.btn_next = null;

    // Removing each listener drops the anonymous class that holds a reference to the activity.
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
  }
}
