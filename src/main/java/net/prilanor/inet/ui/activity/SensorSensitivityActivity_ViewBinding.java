/*
 * Connects SensorSensitivityActivity's annotated fields and its set-click handler to views in a
 * layout, and undoes both in unbind. Each lookup throws if the id is missing or the view has the
 * wrong type. A layout that drops one of these ids therefore fails when binding, not later through
 * a null field.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;
import net.prilanor.inet.widget.VerticalSeekBar;

public class SensorSensitivityActivity_ViewBinding implements Unbinder {
  private SensorSensitivityActivity target;

  private View view7f0801d6;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public SensorSensitivityActivity_ViewBinding(SensorSensitivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SensorSensitivityActivity_ViewBinding(final SensorSensitivityActivity target,
      View source) {
    this.target = target;

    View view;
    target.scaleText10 = Utils.findRequiredViewAsType(source, R.id.scaleText10, "field 'scaleText10'", TextView.class);
    target.scaleText9 = Utils.findRequiredViewAsType(source, R.id.scaleText9, "field 'scaleText9'", TextView.class);
    target.scaleText8 = Utils.findRequiredViewAsType(source, R.id.scaleText8, "field 'scaleText8'", TextView.class);
    target.scaleText7 = Utils.findRequiredViewAsType(source, R.id.scaleText7, "field 'scaleText7'", TextView.class);
    target.scaleText6 = Utils.findRequiredViewAsType(source, R.id.scaleText6, "field 'scaleText6'", TextView.class);
    target.scaleText5 = Utils.findRequiredViewAsType(source, R.id.scaleText5, "field 'scaleText5'", TextView.class);
    target.scaleText4 = Utils.findRequiredViewAsType(source, R.id.scaleText4, "field 'scaleText4'", TextView.class);
    target.scaleText3 = Utils.findRequiredViewAsType(source, R.id.scaleText3, "field 'scaleText3'", TextView.class);
    target.scaleText2 = Utils.findRequiredViewAsType(source, R.id.scaleText2, "field 'scaleText2'", TextView.class);
    target.scaleText1 = Utils.findRequiredViewAsType(source, R.id.scaleText1, "field 'scaleText1'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sensitivityBar, "field 'seekBar'", VerticalSeekBar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    // The set view is looked up once and serves both as the field and as the click source. It is
    // also kept in view7f0801d6 so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'onSensitivity'");
    target.set = Utils.castView(view, R.id.set, "field 'set'", TextView.class);
    view7f0801d6 = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a rapid double tap does not call onSensitivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSensitivity();
      }
    });
  }

  @Override
  public void unbind() {
    SensorSensitivityActivity target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of nulling
    // everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleText10 = null;
    target.scaleText9 = null;
    target.scaleText8 = null;
    target.scaleText7 = null;
    target.scaleText6 = null;
    target.scaleText5 = null;
    target.scaleText4 = null;
    target.scaleText3 = null;
    target.scaleText2 = null;
    target.scaleText1 = null;
    target.seekBar = null;
    target.textTitle = null;
    target.set = null;

    // Detaching the listener drops the view's reference to the anonymous class, which holds the
    // activity.
    view7f0801d6.setOnClickListener(null);
    view7f0801d6 = null;
  }
}
