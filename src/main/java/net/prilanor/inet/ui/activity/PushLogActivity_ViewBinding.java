/*
 * Binds PushLogActivity's title text view and list view from a root view, by default the window's
 * decor view, and fails on a missing or mistyped view. unbind nulls both fields and throws if
 * called a second time.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class PushLogActivity_ViewBinding implements Unbinder {
  private PushLogActivity target;

  @UiThread
  public PushLogActivity_ViewBinding(PushLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushLogActivity_ViewBinding(PushLogActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    PushLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.list = null;
  }
}
