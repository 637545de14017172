/*
 * Binds the update prompt's text and yes button into UpdateVersionActivity's fields. Taps on yes
 * go to update through a debouncing listener, so a double tap starts the store activity once.
 * unbind nulls both fields, detaches the listener, and throws if it is called twice.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class UpdateVersionActivity_ViewBinding implements Unbinder {
  private UpdateVersionActivity target;

  /**
   * Kept so unbind can remove the listener that calls update.
   */
  private View yesClickView;

  public UpdateVersionActivity_ViewBinding(UpdateVersionActivity target) {
    // Uses the decor view as the root for the lookups, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateVersionActivity_ViewBinding(final UpdateVersionActivity target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The one lookup of yes serves both the field and its click handler; if it is missing or not a
    // Button, this throws.
    view = Utils.findRequiredView(source, R.id.yes, "field 'yes' and method 'update'");
    target.yes = Utils.castView(view, R.id.yes, "field 'yes'", Button.class);
    yesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateVersionActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.yes = null;

    // Detaching the listener drops its captured reference to the activity.
    yesClickView.setOnClickListener(null);
    yesClickView = null;
  }
}
