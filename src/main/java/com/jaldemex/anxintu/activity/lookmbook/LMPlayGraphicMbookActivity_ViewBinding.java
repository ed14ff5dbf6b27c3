/*
 * Connects the playback screen's fields to views in its layout by id and routes button clicks to
 * its action methods. The constructor looks up each required view under source and assigns it to
 * the activity field. For the five buttons it also installs a debouncing click listener that calls
 * goBackAction, switchAction, playAction, repeatPlayAction or stopAction. unbind reverses this: it
 * nulls every field, removes the click listeners and drops the activity, so a second call throws.
 */
package com.jaldemex.anxintu.activity.lookmbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;

import se.emilsjolander.flipview.FlipView;

public class LMPlayGraphicMbookActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private LMPlayGraphicMbookActivity target;

  /**
   * Button views are kept only so that unbind can remove their click listeners.
   */
  private View view2131230799;

  private View view2131230822;

  private View view2131230805;

  private View view2131230812;

  private View view2131230820;

  @UiThread
  public LMPlayGraphicMbookActivity_ViewBinding(LMPlayGraphicMbookActivity target) {
    // Binding against the activity itself searches its whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LMPlayGraphicMbookActivity_ViewBinding(final LMPlayGraphicMbookActivity target,
      View source) {
    this.target = target;

    View view;
    target.rl_topContrView = Utils.findRequiredViewAsType(source, R.id.rl_topContrView, "field 'rl_topContrView'", RelativeLayout.class);
    // findRequiredView throws, naming the field and method, if the id is missing from the layout,
    // so a layout change shows up at bind time.
    view = Utils.findRequiredView(source, R.id.btn_goBack, "field 'btn_goBack' and method 'goBackAction'");
    target.btn_goBack = Utils.castView(view, R.id.btn_goBack, "field 'btn_goBack'", ImageButton.class);
    view2131230799 = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after one another, so a
    // double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btn_switch' and method 'switchAction'");
    target.btn_switch = Utils.castView(view, R.id.btn_switch, "field 'btn_switch'", ImageButton.class);
    view2131230822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchAction();
      }
    });
    // Plain fields are looked up and cast in one call; a view of the wrong type also fails here.
    target.flipView = Utils.findRequiredViewAsType(source, R.id.flip_view, "field 'flipView'", FlipView.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SeekBar.class);
    target.ll_sliderView = Utils.findRequiredViewAsType(source, R.id.ll_sliderView, "field 'll_sliderView'", LinearLayout.class);
    target.tv_leftText = Utils.findRequiredViewAsType(source, R.id.tv_leftText, "field 'tv_leftText'", TextView.class);
    target.rl_footView = Utils.findRequiredViewAsType(source, R.id.rl_footView, "field 'rl_footView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'playAction'");
    target.btn_play = Utils.castView(view, R.id.btn_play, "field 'btn_play'", ImageButton.class);
    view2131230805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAction();
      }
    });
    target.btn_play_view = Utils.findRequiredViewAsType(source, R.id.btn_play_view, "field 'btn_play_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_repeatPlay, "field 'btn_repeatPlay' and method 'repeatPlayAction'");
    target.btn_repeatPlay = Utils.castView(view, R.id.btn_repeatPlay, "field 'btn_repeatPlay'", ImageButton.class);
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatPlayAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btn_stop' and method 'stopAction'");
    target.btn_stop = Utils.castView(view, R.id.btn_stop, "field 'btn_stop'", ImageButton.class);
    view2131230820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopAction();
      }
    });
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
    target.rl_touch = Utils.findRequiredViewAsType(source, R.id.rl_touch, "field 'rl_touch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LMPlayGraphicMbookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    target.rl_topContrView = null;
    target.btn_goBack = null;
    target.btn_switch = null;
    target.flipView = null;
    target.slider = null;
    target.ll_sliderView = null;
    target.tv_leftText = null;
    target.rl_footView = null;
    target.btn_play = null;
    target.btn_play_view = null;
    target.btn_repeatPlay = null;
    target.btn_stop = null;
    target.rl_loading = null;
    target.rl_touch = null;

    // Removing the listeners stops the retained button views from calling into the finished
    // activity.
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230822.setOnClickListener(null);
    view2131230822 = null;
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
  }
}
