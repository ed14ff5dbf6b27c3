/*
 * Connects MEAdviceFeedBackActivity's fields to views in its layout and routes taps on the submit
 * button to submitAction(); unbind() undoes all of it. The one-argument constructor looks views up
 * from the activity window's decor view, and both constructors are marked to run on the UI thread.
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

public class MEAdviceFeedBackActivity_ViewBinding implements Unbinder {
    private MEAdviceFeedBackActivity target;

    private View submitView;


    @UiThread
    public MEAdviceFeedBackActivity_ViewBinding(MEAdviceFeedBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MEAdviceFeedBackActivity_ViewBinding(final MEAdviceFeedBackActivity target, View source) {
        this.target = target;

        View view;
        target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", EditText.class);
        // The button is kept in submitView so unbind() can detach its listener.
        // DebouncingOnClickListener filters rapid repeated taps before calling submitAction.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submitAction'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MEAdviceFeedBackActivity target = this.target;
        // A second unbind() throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_text = null;
        target.btn_submit = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
