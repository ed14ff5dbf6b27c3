/*
 * Connects FragmentPageMe's view fields to the views of its inflated layout and releases them
 * again. The constructor looks up each id in source and assigns the matching field. unbind nulls
 * every field and the stored target, so the fragment must not touch those views afterward.
 */
package com.jaldemex.anxintu.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FragmentPageMe_ViewBinding implements Unbinder {
  private FragmentPageMe target;

  @UiThread
  public FragmentPageMe_ViewBinding(FragmentPageMe target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", RoundedImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.babyName = Utils.findRequiredViewAsType(source, R.id.babyName, "field 'babyName'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", ImageButton.class);
    target.rl_mybookcase = Utils.findRequiredViewAsType(source, R.id.rl_mybookcase, "field 'rl_mybookcase'", RelativeLayout.class);
    target.rl_clearcache = Utils.findRequiredViewAsType(source, R.id.rl_clearcache, "field 'rl_clearcache'", RelativeLayout.class);
    target.tv_cacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cacheSize, "field 'tv_cacheSize'", TextView.class);
    target.rl_advicefeedback = Utils.findRequiredViewAsType(source, R.id.rl_advicefeedback, "field 'rl_advicefeedback'", RelativeLayout.class);
    target.rl_aboutme = Utils.findRequiredViewAsType(source, R.id.rl_aboutme, "field 'rl_aboutme'", RelativeLayout.class);
    target.btn_exit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btn_exit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPageMe target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the fragment.
    this.target = null;

    // Drops the fragment's references to the old views, one field per binding made in the
    // constructor.
    target.img_icon = null;
    target.nickName = null;
    target.babyName = null;
    target.location = null;
    target.btn_edit = null;
    target.rl_mybookcase = null;
    target.rl_clearcache = null;
    target.tv_cacheSize = null;
    target.rl_advicefeedback = null;
    target.rl_aboutme = null;
    target.btn_exit = null;
  }
}
