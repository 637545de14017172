/*
 * ButterKnife binding for ConnectionLogActivity: it finds the list and share button, assigns them
 * to the activity's fields and routes button clicks to onShare. unbind reverses all of this.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class ConnectionLogActivity_ViewBinding implements Unbinder {
  private ConnectionLogActivity target;

  private View view7f0801da;

  public ConnectionLogActivity_ViewBinding(ConnectionLogActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectionLogActivity_ViewBinding(final ConnectionLogActivity target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    // findRequiredView throws, with a message naming the field and method, if the layout has no
    // such view.
    view = Utils.findRequiredView(source, R.id.shareLog, "field 'shareLog' and method 'onShare'");
    target.shareLog = Utils.castView(view, R.id.shareLog, "field 'shareLog'", Button.class);
    view7f0801da = view;
    // The debouncing listener ignores repeat clicks that arrive before the main loop has handled
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    ConnectionLogActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.shareLog = null;

    view7f0801da.setOnClickListener(null);
    view7f0801da = null;
  }
}
