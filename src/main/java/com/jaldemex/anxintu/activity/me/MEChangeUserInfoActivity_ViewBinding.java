/*
 * Fills eight fields of MEChangeUserInfoActivity from a root view and attaches debouncing click
 * listeners to seven views, each forwarding to one action method on the activity. The avatar is a
 * RoundedImageView and is itself clickable; the two EditTexts get no listener. The back view is
 * bound for its click only, so the activity has no field for it. unbind nulls the eight fields,
 * then detaches all seven listeners through the views kept here.
 */
package com.jaldemex.anxintu.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds MEChangeUserInfoActivity's views and click handlers from its layout; unbind clears them again.
 */
public class MEChangeUserInfoActivity_ViewBinding implements Unbinder {
  private MEChangeUserInfoActivity target;

  /**
   * The seven View fields hold the clickable views themselves; unbind uses them to remove
   * listeners after the activity fields are gone.
   */
  private View btn_goBackView;

  private View img_iconView;

  private View btn_locationView;

  private View btn_babyBirView;

  private View btn_babySexView;

  private View btn_selectMeView;

  private View btn_saveView;

  @UiThread
  public MEChangeUserInfoActivity_ViewBinding(MEChangeUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MEChangeUserInfoActivity_ViewBinding(final MEChangeUserInfoActivity target, View source) {
    // Stored so unbind can reach the activity; null marks the binding as cleared.
    this.target = target;

    // Holds each clickable view in turn while its field, kept copy and listener are set.
    View view;
    // The avatar must be a RoundedImageView in the layout, or the cast throws during binding.
    view = Utils.findRequiredView(source, R.id.img_icon, "field 'img_icon' and method 'selectIconAction'");
    target.img_icon = Utils.castView(view, R.id.img_icon, "field 'img_icon'", RoundedImageView.class);
    img_iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectIconAction();
      }
    });
    target.et_nickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'et_nickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btn_location' and method 'btn_locationAction'");
    target.btn_location = Utils.castView(view, R.id.btn_location, "field 'btn_location'", Button.class);
    btn_locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_locationAction();
      }
    });
    target.et_babyName = Utils.findRequiredViewAsType(source, R.id.et_babyName, "field 'et_babyName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_babyBir, "field 'btn_babyBir' and method 'btn_babyBirAction'");
    target.btn_babyBir = Utils.castView(view, R.id.btn_babyBir, "field 'btn_babyBir'", Button.class);
    btn_babyBirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_babyBirAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_babySex, "field 'btn_babySex' and method 'btn_babySexAction'");
    target.btn_babySex = Utils.castView(view, R.id.btn_babySex, "field 'btn_babySex'", Button.class);
    btn_babySexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_babySexAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selectMe, "field 'btn_selectMe' and method 'btn_selectMeAction'");
    target.btn_selectMe = Utils.castView(view, R.id.btn_selectMe, "field 'btn_selectMe'", Button.class);
    btn_selectMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_selectMeAction();
      }
    });
    // The save button follows the same lookup, cast, copy and listen sequence; its listener calls
    // btn_saveAction without passing the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'btn_saveAction'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btn_saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_saveAction();
      }
    });
    // Only a method is bound to this id, so its description names no field and nothing is assigned
    // on the activity.
    view = Utils.findRequiredView(source, R.id.btn_goBack, "method 'goBackAction'");
    btn_goBackView = view;
    // Rapid repeat taps on back are collapsed by the debouncing listener before reaching
    // goBackAction.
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
    MEChangeUserInfoActivity target = this.target;
    // Throws on a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_icon = null;
    target.et_nickName = null;
    target.btn_location = null;
    target.et_babyName = null;
    target.btn_babyBir = null;
    target.btn_babySex = null;
    target.btn_selectMe = null;
    target.btn_save = null;

    // The back view is detached even though it had no field to null above.
    btn_goBackView.setOnClickListener(null);
    btn_goBackView = null;
    img_iconView.setOnClickListener(null);
    img_iconView = null;
    btn_locationView.setOnClickListener(null);
    btn_locationView = null;
    btn_babyBirView.setOnClickListener(null);
    btn_babyBirView = null;
    btn_babySexView.setOnClickListener(null);
    btn_babySexView = null;
    btn_selectMeView.setOnClickListener(null);
    btn_selectMeView = null;
    btn_saveView.setOnClickListener(null);
    btn_saveView = null;
  }
}
