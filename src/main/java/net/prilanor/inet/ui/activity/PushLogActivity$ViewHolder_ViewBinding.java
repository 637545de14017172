/*
 * Fills a PushLogActivity.ViewHolder's car, date and message text views from one row view, and
 * nulls them again in unbind. Each lookup fails if its id is missing or is not a TextView, and a
 * second unbind throws because target is already null.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class PushLogActivity$ViewHolder_ViewBinding implements Unbinder {
  private PushLogActivity.ViewHolder target;

  @UiThread
  public PushLogActivity$ViewHolder_ViewBinding(PushLogActivity.ViewHolder target, View source) {
    this.target = target;

    target.car = Utils.findRequiredViewAsType(source, R.id.car, "field 'car'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    PushLogActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.car = null;
    target.date = null;
    target.message = null;
  }
}
