/*
 * Connects LGForgetPassActivity to its layout. The constructor looks up the three text fields and
 * two buttons, stores them in the activity, and attaches click listeners that call verCodeAction
 * and confirmAction. The two button views are also kept in view7f080059 and view7f080065 so unbind
 * can detach their listeners and clear every reference. unbind can run only once per binding.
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

public class LGForgetPassActivity_ViewBinding implements Unbinder {
  private LGForgetPassActivity target;

  private View view7f080059;

  private View view7f080065;

  @UiThread
  public LGForgetPassActivity_ViewBinding(LGForgetPassActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LGForgetPassActivity_ViewBinding(final LGForgetPassActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with a message naming the field, if the id is absent from the
    // layout or the view is not an EditText.
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verCode = Utils.findRequiredViewAsType(source, R.id.et_verCode, "field 'et_verCode'", EditText.class);
    target.et_passwd = Utils.findRequiredViewAsType(source, R.id.et_passwd, "field 'et_passwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verCode, "field 'btn_verCode' and method 'verCodeAction'");
    target.btn_verCode = Utils.castView(view, R.id.btn_verCode, "field 'btn_verCode'", Button.class);
    view7f080059 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap does not start two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verCodeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'confirmAction'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    view7f080065 = view;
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
    LGForgetPassActivity target = this.target;
    // A second call to unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners leaves neither the activity nor the views holding
    // references to each other after unbinding.
    target.et_phone = null;
    target.et_verCode = null;
    target.et_passwd = null;
    target.btn_verCode = null;
    target.btn_confirm = null;

    view7f080059.setOnClickListener(null);
    view7f080059 = null;
    view7f080065.setOnClickListener(null);
    view7f080065 = null;
  }
}
