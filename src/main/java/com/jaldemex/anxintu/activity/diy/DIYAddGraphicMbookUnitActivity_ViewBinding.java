/*
 * Binds DIYAddGraphicMbookUnitActivity's views and click handlers. The constructor finds six
 * display views by id and stores them in the activity. It then finds the five action buttons plus
 * btn_goBack, stores the buttons, and gives each one a debouncing listener that calls one activity
 * method. Each clicked view is also kept in a numbered field of this class so unbind can detach
 * its listener. unbind clears the activity's fields and all six listeners. It can run only once; a
 * later call throws IllegalStateException.
 */
package com.jaldemex.anxintu.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

public class DIYAddGraphicMbookUnitActivity_ViewBinding implements Unbinder {
  private DIYAddGraphicMbookUnitActivity target;

  private View view2131230818;

  private View view2131230815;

  private View view2131230810;

  private View view2131230814;

  private View view2131230813;

  private View view2131230799;

  @UiThread
  public DIYAddGraphicMbookUnitActivity_ViewBinding(DIYAddGraphicMbookUnitActivity target) {
    // Binds against the window's decor view, so every id is looked up in the full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DIYAddGraphicMbookUnitActivity_ViewBinding(final DIYAddGraphicMbookUnitActivity target,
      View source) {
    this.target = target;

    View view;
    // These six views are only looked up, with no listener attached. Each lookup throws with the
    // quoted field name if the id is missing or the view cannot be cast.
    target.img_bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bgImageView, "field 'img_bgImageView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // btn_selectRecord calls selectLocalRecordAction. The same view is stored in the activity
    // field and in view2131230818 so unbind can reach its listener.
    view = Utils.findRequiredView(source, R.id.btn_selectRecord, "field 'btn_selectRecord' and method 'selectLocalRecordAction'");
    target.btn_selectRecord = Utils.castView(view, R.id.btn_selectRecord, "field 'btn_selectRecord'", Button.class);
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLocalRecordAction();
      }
    });
    // btn_saveBtn calls saveMbookAction. Note that btn_save further down is a separate button,
    // with its own listener calling saveAction.
    view = Utils.findRequiredView(source, R.id.btn_saveBtn, "field 'btn_saveBtn' and method 'saveMbookAction'");
    target.btn_saveBtn = Utils.castView(view, R.id.btn_saveBtn, "field 'btn_saveBtn'", Button.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveMbookAction();
      }
    });
    // btn_record calls recordAction. Rapid repeat taps go through DebouncingOnClickListener before
    // reaching the activity.
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btn_record' and method 'recordAction'");
    target.btn_record = Utils.castView(view, R.id.btn_record, "field 'btn_record'", Button.class);
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordAction();
      }
    });
    // btn_save calls saveAction, and its view is kept in view2131230814.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'saveAction'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAction();
      }
    });
    // btn_resetRecord calls resetRecordAction.
    view = Utils.findRequiredView(source, R.id.btn_resetRecord, "field 'btn_resetRecord' and method 'resetRecordAction'");
    target.btn_resetRecord = Utils.castView(view, R.id.btn_resetRecord, "field 'btn_resetRecord'", Button.class);
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetRecordAction();
      }
    });
    // btn_goBack has only a method binding, so it gets no activity field. Its view is kept solely
    // for unbind.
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
    DIYAddGraphicMbookUnitActivity target = this.target;
    // target is nulled before anything else, so calling unbind twice fails fast instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eleven view fields set in the constructor, so the activity holds no views after
    // unbinding.
    target.img_bgImageView = null;
    target.recyclerView = null;
    target.tv_index = null;
    target.progressBar = null;
    target.tv_bookName = null;
    target.tv_time = null;
    target.btn_selectRecord = null;
    target.btn_saveBtn = null;
    target.btn_record = null;
    target.btn_save = null;
    target.btn_resetRecord = null;

    // Detaches the six listeners, each of which captured the activity as target.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
  }
}
