/*
 * Binds the speed-warning screen's title, meter, cancel text and parent frame into
 * SpeedWarningActivity's fields. It also routes taps on the cancel text to cancelSpeedWarning
 * through a debouncing listener. unbind nulls those fields, detaches that listener, and throws if
 * it is called a second time.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;
import net.prilanor.inet.view.SpeedMeterView;

public class SpeedWarningActivity_ViewBinding implements Unbinder {
  private SpeedWarningActivity target;

  /**
   * Kept only so unbind can remove the cancel listener.
   */
  private View cancelSpeedWarningClickView;

  public SpeedWarningActivity_ViewBinding(SpeedWarningActivity target) {
    // The decor view is the root for the lookups, so this must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SpeedWarningActivity_ViewBinding(final SpeedWarningActivity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    // The field is typed as the app's SpeedMeterView, so a layout that holds another view type
    // under this id fails here.
    target.speedMetar = Utils.findRequiredViewAsType(source, R.id.speedMetar, "field 'speedMetar'", SpeedMeterView.class);
    // The one lookup serves both the cancelSpeedWarning field and its click handler.
    view = Utils.findRequiredView(source, R.id.cancelSpeedWarning, "field 'cancelSpeedWarning' and method 'cancelSpeedWarning'");
    target.cancelSpeedWarning = Utils.castView(view, R.id.cancelSpeedWarning, "field 'cancelSpeedWarning'", TextView.class);
    cancelSpeedWarningClickView = view;
    // Repeated taps before the debounce resets send only one cancel request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSpeedWarning();
      }
    });
    target.speedParent = Utils.findRequiredViewAsType(source, R.id.speedParent, "field 'speedParent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SpeedWarningActivity target = this.target;
    // Guards against double unbind; target is nulled before the fields so a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.speedMetar = null;
    target.cancelSpeedWarning = null;
    target.speedParent = null;

    cancelSpeedWarningClickView.setOnClickListener(null);
    cancelSpeedWarningClickView = null;
  }
}
