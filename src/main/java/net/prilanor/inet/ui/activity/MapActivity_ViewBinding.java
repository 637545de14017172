/*
 * Connects MapActivity's annotated fields and click handlers to its layout. The constructor finds
 * each view by id, casts it to the field's type and assigns it, and for the seven clickable views
 * it installs a debounced listener that calls the matching activity method. Those seven views are
 * also kept in fields so that unbind can detach their listeners. unbind then clears every field it
 * set and drops the activity reference; it can run once, and a second call throws.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private MapActivity target;

  /**
   * This field and the six view fields below hold clickable views only so that unbind can remove
   * the listener set on each.
   */
  private View viewHome;

  private View viewSettings;

  private View viewShare;

  private View viewChooseVehicle;

  private View viewLiveTracking;

  private View viewExpandButton;

  private View viewXButton;

  /**
   * Binds against the activity's whole window, so ids are searched from the decor view down.
   */
  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view that contains these ids; each lookup is independent of the others.
   */
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and castView throws if the view
    // has another class; the description string names the field in that error.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.home, "field 'home' and method 'onHome'");
    target.home = Utils.castView(view, R.id.home, "field 'home'", ImageButton.class);
    viewHome = view;
    // DebouncingOnClickListener ignores further taps until the next frame after one is handled, so
    // a fast double tap runs onHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "field 'settings' and method 'onSettings'");
    target.settings = Utils.castView(view, R.id.settings, "field 'settings'", ImageButton.class);
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onShare'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageButton.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseVehicle, "field 'chooseVehicle' and method 'onChoose'");
    target.chooseVehicle = Utils.castView(view, R.id.chooseVehicle, "field 'chooseVehicle'", ImageButton.class);
    viewChooseVehicle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoose();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveTracking, "field 'liveTracking' and method 'onLiveTracking'");
    target.liveTracking = Utils.castView(view, R.id.liveTracking, "field 'liveTracking'", ImageButton.class);
    viewLiveTracking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveTracking();
      }
    });
    // Views with no handler are only looked up and assigned.
    target.buttonsParent = Utils.findRequiredViewAsType(source, R.id.buttonsParent, "field 'buttonsParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.expandButton, "field 'expandButton' and method 'onExpand'");
    target.expandButton = Utils.castView(view, R.id.expandButton, "field 'expandButton'", ImageButton.class);
    viewExpandButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpand();
      }
    });
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.carNumber, "field 'carNumber'", TextView.class);
    target.dateAndTime = Utils.findRequiredViewAsType(source, R.id.dateAndTime, "field 'dateAndTime'", TextView.class);
    target.km = Utils.findRequiredViewAsType(source, R.id.km, "field 'km'", TextView.class);
    target.batteryStatus = Utils.findRequiredViewAsType(source, R.id.batteryStatus, "field 'batteryStatus'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.xButton, "field 'xButton' and method 'onX'");
    target.xButton = Utils.castView(view, R.id.xButton, "field 'xButton'", ImageView.class);
    viewXButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onX();
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.listParent = Utils.findRequiredViewAsType(source, R.id.listParent, "field 'listParent'", LinearLayout.class);
    target.searchParent = Utils.findRequiredViewAsType(source, R.id.searchParent, "field 'searchParent'", FrameLayout.class);
    target.speedParent = Utils.findRequiredViewAsType(source, R.id.speedParent, "field 'speedParent'", LinearLayout.class);
    target.mapIndicator = Utils.findRequiredViewAsType(source, R.id.mapIndicator, "field 'mapIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object lives on.
    target.parent = null;
    target.home = null;
    target.settings = null;
    target.share = null;
    target.chooseVehicle = null;
    target.liveTracking = null;
    target.buttonsParent = null;
    target.expandButton = null;
    target.carNumber = null;
    target.dateAndTime = null;
    target.km = null;
    target.batteryStatus = null;
    target.speed = null;
    target.searchEdit = null;
    target.xButton = null;
    target.list = null;
    target.listParent = null;
    target.searchParent = null;
    target.speedParent = null;
    target.mapIndicator = null;

    // Listeners are removed before the references are dropped, so a later click cannot call into
    // the activity.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewChooseVehicle.setOnClickListener(null);
    viewChooseVehicle = null;
    viewLiveTracking.setOnClickListener(null);
    viewLiveTracking = null;
    viewExpandButton.setOnClickListener(null);
    viewExpandButton = null;
    viewXButton.setOnClickListener(null);
    viewXButton = null;
  }
}
