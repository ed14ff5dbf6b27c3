/*
 * Connects LGRegisterActivity to its layout. The constructor looks up three text fields and four
 * buttons and stores each in the activity. It gives each button a click listener that calls the
 * matching handler: code request, register, terms or policy. The button views are also held in
 * four fields so unbind can remove their listeners. unbind clears every reference and can run only
 * once.
 */
package com.jaldemex.anxintu.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

public class LGRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind; unbind uses null here to tell that the
   * binding was already released.
   */
  private LGRegisterActivity target;

  private View view7f080059;

  private View view7f08004b;

  private View view7f080057;

  private View view7f080053;

  @UiThread
  public LGRegisterActivity_ViewBinding(LGRegisterActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LGRegisterActivity_ViewBinding(final LGRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or has the wrong view type, so a
    // layout missing any of the seven views fails here rather than at the first click.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verCode = Utils.findRequiredViewAsType(source, R.id.et_verCode, "field 'et_verCode'", EditText.class);
    target.et_passwd = Utils.findRequiredViewAsType(source, R.id.et_passwd, "field 'et_passwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verCode, "field 'btn_verCode' and method 'verCodeAction'");
    target.btn_verCode = Utils.castView(view, R.id.btn_verCode, "field 'btn_verCode'", Button.class);
    view7f080059 = view;
    // DebouncingOnClickListener drops rapid repeat taps; the same wrapper is used for all four
    // buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verCodeAction();
      }
    });
    // The button view is found once and then cast into the field, so the same View object both
    // fills btn_regst and gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_regst, "field 'btn_regst' and method 'regstAction'");
    target.btn_regst = Utils.castView(view, R.id.btn_regst, "field 'btn_regst'", Button.class);
    view7f08004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regstAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_terms, "field 'btn_terms' and method 'termsAction'");
    target.btn_terms = Utils.castView(view, R.id.btn_terms, "field 'btn_terms'", Button.class);
    view7f080057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_policy, "field 'btn_policy' and method 'policyAction'");
    target.btn_policy = Utils.castView(view, R.id.btn_policy, "field 'btn_policy'", Button.class);
    view7f080053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.policyAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LGRegisterActivity target = this.target;
    // Reading target into a local first lets the method null the field and still clear the
    // activity's views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing all seven fields means any handler that runs after unbind would meet null views.
    target.et_phone = null;
    target.et_verCode = null;
    target.et_passwd = null;
    target.btn_verCode = null;
    target.btn_regst = null;
    target.btn_terms = null;
    target.btn_policy = null;

    // Each stored button loses its listener before its reference is dropped, so no listener keeps
    // pointing at the activity.
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
    view7f08004b.setOnClickListener(null);
    view7f08004b = null;
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
  }
}
