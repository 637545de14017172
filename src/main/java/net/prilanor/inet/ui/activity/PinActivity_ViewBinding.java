/*
 * Binds PinActivity's views from a root view with ButterKnife helpers, and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as the root. Each field is
 * looked up by id and cast, and fails if the view is missing or has the wrong type. The login
 * button also gets a debouncing click listener that calls onLogin.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class PinActivity_ViewBinding implements Unbinder {
  private PinActivity target;

  /**
   * Kept only so unbind can detach the login click listener.
   */
  private View view7f080108;

  @UiThread
  public PinActivity_ViewBinding(PinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinActivity_ViewBinding(final PinActivity target, View source) {
    this.target = target;

    View view;
    target.pin = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onLogin'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", ImageButton.class);
    view7f080108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    target.imei = Utils.findRequiredViewAsType(source, R.id.imei, "field 'imei'", EditText.class);
    target.termsCheck = Utils.findRequiredViewAsType(source, R.id.termsCheck, "field 'termsCheck'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.carNumber, "field 'carNumber'", EditText.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", TextView.class);
  }

  @Override
  public void unbind() {
    PinActivity target = this.target;
    // unbind may run once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pin = null;
    target.login = null;
    target.imei = null;
    target.termsCheck = null;
    target.carNumber = null;
    target.versionName = null;

    view7f080108.setOnClickListener(null);
    view7f080108 = null;
  }
}
