/*
 * Finds the four MainActivity buttons once, in the constructor, and gives each a listener that
 * calls the matching handler on the target captured there. Each button is also kept in a field so
 * that unbind can take its listener off again.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

/**
 * Routes clicks on the map, settings, arm and disarm buttons of MainActivity to their handlers;
 * unbind() detaches them and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MainActivity target;

  private View mapClickView;

  private View settingsClickView;

  private View armClickView;

  private View disarmClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no view with this id; the text names the handler in that error.
    view = Utils.findRequiredView(source, R.id.map, "method 'onMap'");
    mapClickView = view;
    // A click is dropped while an earlier click on any debounced view is still waiting for the
    // main thread to re-enable them, so a quick double tap does not send two *KS,AM commands.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "method 'onSettings'");
    settingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.arm, "method 'onArm'");
    armClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArm();
      }
    });
    view = Utils.findRequiredView(source, R.id.disarm, "method 'onDisarm'");
    disarmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisarm();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The anonymous listeners hold the activity, so taking them off the views releases it.
    mapClickView.setOnClickListener(null);
    mapClickView = null;
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;
    armClickView.setOnClickListener(null);
    armClickView = null;
    disarmClickView.setOnClickListener(null);
    disarmClickView = null;
  }
}
