/*
 * Binds the player activity's fields to the views in its layout and connects its four buttons to
 * their click methods, then undoes both in unbind. The one-argument constructor uses the window's
 * decor view as the root of every lookup. Each lookup is required, so a missing view fails while
 * binding, and each clickable view is kept in a field so that unbind can remove its listener.
 * unbind may run only once, because a second call finds target already null and throws.
 */
package com.jaldemex.anxintu.activity.listenmbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldemex.anxintu.R;
import com.xw.repo.BubbleSeekBar;

public class LSPlayAudioMbookActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null in unbind, which is how a repeated unbind is
   * detected.
   */
  private LSPlayAudioMbookActivity target;

  /**
   * Holds the play button so unbind can clear its click listener; the three fields below hold the
   * loop, timing and back buttons in the same way.
   */
  private View view2131230805;

  private View view2131230827;

  private View view2131230793;

  private View view2131230799;

  @UiThread
  public LSPlayAudioMbookActivity_ViewBinding(LSPlayAudioMbookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LSPlayAudioMbookActivity_ViewBinding(final LSPlayAudioMbookActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup finds the view by id and casts it to the given type; the description string names
    // the field in the error raised when the view is missing or of another type.
    target.img_bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bgImageView, "field 'img_bgImageView'", ImageView.class);
    target.bg_mbooklist = Utils.findRequiredViewAsType(source, R.id.bg_mbooklist, "field 'bg_mbooklist'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'playAction'");
    target.btn_play = Utils.castView(view, R.id.btn_play, "field 'btn_play'", ImageButton.class);
    view2131230805 = view;
    // Clicks reach doClick, which casts the clicked view to ImageButton because playAction takes
    // the button as its parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAction(Utils.castParam(p0, "doClick", 0, "playAction", 0, ImageButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xunhuan, "field 'btn_xunhuan' and method 'cycleAction'");
    target.btn_xunhuan = Utils.castView(view, R.id.btn_xunhuan, "field 'btn_xunhuan'", Button.class);
    view2131230827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cycleAction(Utils.castParam(p0, "doClick", 0, "cycleAction", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dingshi, "field 'btn_dingshi' and method 'timingAction'");
    target.btn_dingshi = Utils.castView(view, R.id.btn_dingshi, "field 'btn_dingshi'", Button.class);
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // timingAction takes no view, so the clicked view is not passed on.
        target.timingAction();
      }
    });
    target.bubbleSeekBar = Utils.findRequiredViewAsType(source, R.id.bubbleSeekBar, "field 'bubbleSeekBar'", BubbleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_goBack, "field 'btn_goBack' and method 'goBackAction'");
    target.btn_goBack = Utils.castView(view, R.id.btn_goBack, "field 'btn_goBack'", ImageButton.class);
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackAction();
      }
    });
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSPlayAudioMbookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views it no longer uses.
    target.img_bgImageView = null;
    target.bg_mbooklist = null;
    target.imageView = null;
    target.tv_bookName = null;
    target.btn_play = null;
    target.btn_xunhuan = null;
    target.btn_dingshi = null;
    target.bubbleSeekBar = null;
    target.btn_goBack = null;
    target.rl_loading = null;

    // Removing each listener stops later clicks from reaching the released activity.
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
  }
}
