/*
 * Fills DIYMakeAudioMbookActivity's six display views and four buttons from a root view. Each
 * button is found once, cast into its activity field, kept in a private field here and given a
 * debouncing listener that calls one action: saveAction, resetRecordAction, recordAction or
 * goBackAction. unbind nulls the ten activity fields first and then detaches the four listeners
 * through the kept views; it may run only once.
 */
package com.jaldemex.anxintu.activity.diy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

/**
 * Binds DIYMakeAudioMbookActivity's views and click handlers from its layout; unbind clears them again.
 */
public class DIYMakeAudioMbookActivity_ViewBinding implements Unbinder {
  private DIYMakeAudioMbookActivity target;

  /**
   * These four View fields hold the same objects as the activity's button fields, so unbind can
   * still detach listeners after those fields are nulled.
   */
  private View btn_goBackView;

  private View btn_saveView;

  private View btn_recordView;

  private View btn_resetRecordView;

  @UiThread
  public DIYMakeAudioMbookActivity_ViewBinding(DIYMakeAudioMbookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DIYMakeAudioMbookActivity_ViewBinding(final DIYMakeAudioMbookActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each block must finish its cast, copy and listener
    // before the next lookup overwrites it.
    View view;
    target.bg_mbooklist = Utils.findRequiredViewAsType(source, R.id.bg_mbooklist, "field 'bg_mbooklist'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.img_bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bgImageView, "field 'img_bgImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The description names both field and method, so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'saveAction'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btn_saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_resetRecord, "field 'btn_resetRecord' and method 'resetRecordAction'");
    target.btn_resetRecord = Utils.castView(view, R.id.btn_resetRecord, "field 'btn_resetRecord'", Button.class);
    btn_resetRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetRecordAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btn_record' and method 'recordAction'");
    target.btn_record = Utils.castView(view, R.id.btn_record, "field 'btn_record'", Button.class);
    btn_recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goBack, "field 'btn_goBack' and method 'goBackAction'");
    // Cast to ImageButton, unlike the other three buttons; a plain Button in the layout would make
    // this cast fail at bind time.
    target.btn_goBack = Utils.castView(view, R.id.btn_goBack, "field 'btn_goBack'", ImageButton.class);
    btn_goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackAction();
      }
    });
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.rl_bg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rl_bg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DIYMakeAudioMbookActivity target = this.target;
    // After the first unbind target is null, so a second call throws IllegalStateException here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg_mbooklist = null;
    target.imageView = null;
    target.img_bgImageView = null;
    target.progressBar = null;
    target.btn_save = null;
    target.btn_resetRecord = null;
    target.btn_record = null;
    target.btn_goBack = null;
    target.tv_bookName = null;
    target.rl_bg = null;

    // Listeners are removed through the kept views because the activity fields were nulled just
    // above.
    btn_goBackView.setOnClickListener(null);
    btn_goBackView = null;
    btn_saveView.setOnClickListener(null);
    btn_saveView = null;
    btn_recordView.setOnClickListener(null);
    btn_recordView = null;
    btn_resetRecordView.setOnClickListener(null);
    btn_resetRecordView = null;
  }
}
