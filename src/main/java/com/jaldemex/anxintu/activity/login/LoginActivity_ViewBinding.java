/*
 * Connects LoginActivity's annotated fields and click methods to views in its layout. The
 * constructor finds each id under the source view (the window's decor view by default), casts it,
 * stores it in the activity and attaches a debouncing click listener that calls the matching
 * action. The five clickable views are also kept here so unbind can detach their listeners. unbind
 * clears the activity's view fields and these references, and throws if it is called a second
 * time.
 */
package com.jaldemex.anxintu.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings have already been cleared.
   */
  private LoginActivity target;

  /**
   * Each of these fields holds one clickable view so unbind can remove its listener later.
   */
  private View view2131230798;

  private View view2131230811;

  private View view2131230801;

  private View view2131230826;

  private View view2131230809;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window by using its decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_paswd = Utils.findRequiredViewAsType(source, R.id.et_paswd, "field 'et_paswd'", EditText.class);
    // Buttons are found and cast in two steps because the untyped view is also needed for the
    // listener and the field kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_forgetPass, "field 'btn_forgetPass' and method 'forgetPassAction'");
    target.btn_forgetPass = Utils.castView(view, R.id.btn_forgetPass, "field 'btn_forgetPass'", Button.class);
    view2131230798 = view;
    // The debouncing wrapper drops rapid repeat clicks before forgetPassAction runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_regst, "field 'btn_regst' and method 'regstAction'");
    target.btn_regst = Utils.castView(view, R.id.btn_regst, "field 'btn_regst'", Button.class);
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regstAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'loginAction'");
    target.loginBtn = Utils.castView(view, R.id.btn_login, "field 'loginBtn'", Button.class);
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weixin, "field 'btn_weixin' and method 'weixinAction'");
    target.btn_weixin = Utils.castView(view, R.id.btn_weixin, "field 'btn_weixin'", ImageButton.class);
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btn_qq' and method 'qqAction'");
    target.btn_qq = Utils.castView(view, R.id.btn_qq, "field 'btn_qq'", ImageButton.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time fails here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_paswd = null;
    target.btn_forgetPass = null;
    target.btn_regst = null;
    target.loginBtn = null;
    target.btn_weixin = null;
    target.btn_qq = null;

    // Removing each listener stops the view from keeping a reference to the activity through the
    // anonymous click handler.
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
