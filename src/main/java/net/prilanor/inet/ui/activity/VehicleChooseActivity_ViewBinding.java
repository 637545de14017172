/*
 * Fills the list field of VehicleChooseActivity from its layout and clears it again on unbind.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

/**
 * Binds the car list of VehicleChooseActivity; unbind() nulls it and may run only once.
 */
public class VehicleChooseActivity_ViewBinding implements Unbinder {
  private VehicleChooseActivity target;

  public VehicleChooseActivity_ViewBinding(VehicleChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleChooseActivity_ViewBinding(VehicleChooseActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view found is not a ListView.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's list is nulled.
    VehicleChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
