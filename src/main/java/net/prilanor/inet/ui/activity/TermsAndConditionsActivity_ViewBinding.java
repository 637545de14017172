/*
 * Binds the title and the terms check of TermsAndConditionsActivity into its fields. No click
 * handlers are set here; the activity attaches its own listener. unbind nulls both fields and
 * throws if it is called twice.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class TermsAndConditionsActivity_ViewBinding implements Unbinder {
  private TermsAndConditionsActivity target;

  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target) {
    // Lookups start at the decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both views are required; a missing id or a non-TextView under either id throws, with the
   * quoted field name in the message.
   */
  public TermsAndConditionsActivity_ViewBinding(TermsAndConditionsActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.termsCheck = Utils.findRequiredViewAsType(source, R.id.termsCheck, "field 'termsCheck'", TextView.class);
  }

  @Override
  public void unbind() {
    TermsAndConditionsActivity target = this.target;
    // The null check on target makes a repeat unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields need clearing, because this binding attached no listeners.
    target.textTitle = null;
    target.termsCheck = null;
  }
}
