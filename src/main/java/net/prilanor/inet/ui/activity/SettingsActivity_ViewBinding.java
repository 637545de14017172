/*
 * Binds the settings screen's views into fields of SettingsActivity and routes their clicks to its
 * handler methods. The constructor finds each view by id under source, checks its type and stores
 * it in the matching target field. For each clickable view it also keeps the View in a private
 * field and attaches a DebouncingOnClickListener that calls the target's handler. unbind undoes
 * all of this: it nulls every target field, detaches every listener, and can only succeed once.
 */
package net.prilanor.inet.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as cleared, so a second unbind throws
   * instead of touching the activity again.
   */
  private SettingsActivity target;

  /**
   * The click-view fields exist only so unbind can detach listeners later. For resetToken its
   * field is the only reference, because the activity has no field for that view.
   */
  private View sensorCalibrationClickView;

  private View speedWarningClickView;

  private View supportClickView;

  private View termsClickView;

  private View toggleDisarmClickView;

  private View notificationsHistoryClickView;

  private View smsClickView;

  private View connectionLogClickView;

  private View logoutClickView;

  private View pushClickView;

  private View batterySaverClickView;

  private View notificationsClickView;

  private View disarmClickView;

  private View btnSettingClickView;

  private View btnNotificationSettingClickView;

  private View resetTokenClickView;

  /**
   * Uses the window's decor view as the search root, so every view in the content layout can be
   * found. It must run after setContentView, or the required lookups fail and throw.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
   * description names the field and method in that error. Lookup order only matters for which
   * failure is reported first.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the type check for views that only need a
    // field and get no click handler.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sensorCalibration, "field 'sensorCalibration' and method 'onSensor'");
    // castView checks the type of the view already found, so the one lookup serves both the field
    // and the listener.
    target.sensorCalibration = Utils.castView(view, R.id.sensorCalibration, "field 'sensorCalibration'", TextView.class);
    sensorCalibrationClickView = view;
    // The debouncing listener ignores a tap that arrives before its posted re-enable has run, so a
    // fast double tap calls onSensor once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSensor();
      }
    });
    view = Utils.findRequiredView(source, R.id.speedWarning, "field 'speedWarning' and method 'onSpeedWarning'");
    target.speedWarning = Utils.castView(view, R.id.speedWarning, "field 'speedWarning'", TextView.class);
    speedWarningClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeedWarning();
      }
    });
    view = Utils.findRequiredView(source, R.id.support, "field 'support' and method 'onSupport'");
    target.support = Utils.castView(view, R.id.support, "field 'support'", TextView.class);
    supportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupport();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms, "field 'terms' and method 'onTerms'");
    target.terms = Utils.castView(view, R.id.terms, "field 'terms'", TextView.class);
    termsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggleDisarm, "field 'toggleDisarm' and method 'onToggleDisarm'");
    target.toggleDisarm = Utils.castView(view, R.id.toggleDisarm, "field 'toggleDisarm'", TextView.class);
    toggleDisarmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleDisarm();
      }
    });
    // switchParent, switchImage, imageView, the two indicators and imgDisarm are bound as fields
    // only and get no listener here.
    target.switchParent = Utils.findRequiredViewAsType(source, R.id.switchParent, "field 'switchParent'", FrameLayout.class);
    // Calls onNotificatons, which is a different handler from onNotifications bound to the
    // notifications frame below.
    view = Utils.findRequiredView(source, R.id.notificationsHistory, "field 'notificationsHistory' and method 'onNotificatons'");
    target.notificationsHistory = Utils.castView(view, R.id.notificationsHistory, "field 'notificationsHistory'", Button.class);
    notificationsHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificatons();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms, "field 'sms' and method 'onSMS'");
    target.sms = Utils.castView(view, R.id.sms, "field 'sms'", Button.class);
    smsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSMS();
      }
    });
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.switchImage, "field 'switchImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.connectionLog, "field 'connectionLog' and method 'onLog'");
    target.connectionLog = Utils.castView(view, R.id.connectionLog, "field 'connectionLog'", Button.class);
    connectionLogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLog();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onLogout'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", Button.class);
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.push, "field 'push' and method 'onPushToken'");
    target.push = Utils.castView(view, R.id.push, "field 'push'", Button.class);
    pushClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushToken();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.batterySaverIndicator = Utils.findRequiredViewAsType(source, R.id.batterySaverIndicator, "field 'batterySaverIndicator'", ImageView.class);
    // batterySaver, notifications and disarm are FrameLayouts, so a tap anywhere inside the frame
    // triggers the handler.
    view = Utils.findRequiredView(source, R.id.batterySaver, "field 'batterySaver' and method 'onBatterySaver'");
    target.batterySaver = Utils.castView(view, R.id.batterySaver, "field 'batterySaver'", FrameLayout.class);
    batterySaverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBatterySaver();
      }
    });
    target.notificationsIndicator = Utils.findRequiredViewAsType(source, R.id.notificationsIndicator, "field 'notificationsIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notifications, "field 'notifications' and method 'onNotifications'");
    target.notifications = Utils.castView(view, R.id.notifications, "field 'notifications'", FrameLayout.class);
    notificationsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.disarm, "field 'disarm' and method 'onDisarm'");
    target.disarm = Utils.castView(view, R.id.disarm, "field 'disarm'", FrameLayout.class);
    disarmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisarm();
      }
    });
    target.imgDisarm = Utils.findRequiredViewAsType(source, R.id.imgDisarm, "field 'imgDisarm'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnSetting, "field 'btnSetting' and method 'onBtnSetting'");
    target.btnSetting = Utils.castView(view, R.id.btnSetting, "field 'btnSetting'", Button.class);
    btnSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNotificationSetting, "field 'btnNotificationSetting' and method 'onBtnNotificationSetting'");
    target.btnNotificationSetting = Utils.castView(view, R.id.btnNotificationSetting, "field 'btnNotificationSetting'", Button.class);
    btnNotificationSettingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNotificationSetting();
      }
    });
    // Only a handler is bound for resetToken; the activity gets no field for it, but the view must
    // still exist in the layout.
    view = Utils.findRequiredView(source, R.id.resetToken, "method 'onResetToken'");
    resetTokenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetToken();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields sees null, so handlers must not run
    // past unbind.
    target.textTitle = null;
    target.sensorCalibration = null;
    target.speedWarning = null;
    target.support = null;
    target.terms = null;
    target.toggleDisarm = null;
    target.switchParent = null;
    target.notificationsHistory = null;
    target.sms = null;
    target.switchImage = null;
    target.connectionLog = null;
    target.logout = null;
    target.push = null;
    target.imageView = null;
    target.batterySaverIndicator = null;
    target.batterySaver = null;
    target.notificationsIndicator = null;
    target.notifications = null;
    target.disarm = null;
    target.imgDisarm = null;
    target.btnSetting = null;
    target.btnNotificationSetting = null;

    // Every click-view field was set in the constructor, so none is null here. Removing the
    // listener also drops the anonymous class's reference back to the activity.
    sensorCalibrationClickView.setOnClickListener(null);
    sensorCalibrationClickView = null;
    speedWarningClickView.setOnClickListener(null);
    speedWarningClickView = null;
    supportClickView.setOnClickListener(null);
    supportClickView = null;
    termsClickView.setOnClickListener(null);
    termsClickView = null;
    toggleDisarmClickView.setOnClickListener(null);
    toggleDisarmClickView = null;
    notificationsHistoryClickView.setOnClickListener(null);
    notificationsHistoryClickView = null;
    smsClickView.setOnClickListener(null);
    smsClickView = null;
    connectionLogClickView.setOnClickListener(null);
    connectionLogClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    pushClickView.setOnClickListener(null);
    pushClickView = null;
    batterySaverClickView.setOnClickListener(null);
    batterySaverClickView = null;
    notificationsClickView.setOnClickListener(null);
    notificationsClickView = null;
    disarmClickView.setOnClickListener(null);
    disarmClickView = null;
    btnSettingClickView.setOnClickListener(null);
    btnSettingClickView = null;
    btnNotificationSettingClickView.setOnClickListener(null);
    btnNotificationSettingClickView = null;
    resetTokenClickView.setOnClickListener(null);
    resetTokenClickView = null;
  }
}
