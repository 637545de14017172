/*
 * ButterKnife binding for LoginActivity: it finds the two input fields and the two tab views and
 * routes clicks on single, manager and login to onSingle, onManager and loging. unbind clears the
 * fields and listeners.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f0801e0;

  private View view7f08010a;

  private View view7f080108;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with a message naming the field, if the layout has no view with
    // that id.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.single, "field 'single' and method 'onSingle'");
    target.single = Utils.castView(view, R.id.single, "field 'single'", TextView.class);
    view7f0801e0 = view;
    // The debouncing listener ignores repeat clicks that arrive before the main loop has handled
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSingle();
      }
    });
    view = Utils.findRequiredView(source, R.id.manager, "field 'manager' and method 'onManager'");
    target.manager = Utils.castView(view, R.id.manager, "field 'manager'", TextView.class);
    view7f08010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManager();
      }
    });
    // The login view gets only a click listener and is not stored in a field on the activity.
    view = Utils.findRequiredView(source, R.id.login, "method 'loging'");
    view7f080108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loging();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.single = null;
    target.manager = null;

    // Click listeners are removed and references dropped so that the views no longer point back to
    // the activity.
    view7f0801e0.setOnClickListener(null);
    view7f0801e0 = null;
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
  }
}
