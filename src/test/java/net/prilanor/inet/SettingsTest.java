/*
 * Walks the settings screen control by control. Each click is followed by Host.serve, and dialogs
 * are looked up by their fragment tag after another serve, so a check sees both the screen's
 * reaction and the server's answer. The activity field is shared by the helpers and is replaced
 * when a test needs a freshly built screen. The first test primes the stored user, password and
 * token that the handlers read. The second test checks the guards: a missing car, an unknown car,
 * a refused token reset, and a hidden control for managers.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import net.prilanor.inet.ui.activity.ConnectionLogActivity;
import net.prilanor.inet.ui.activity.PinActivity;
import net.prilanor.inet.ui.activity.PushLogActivity;
import net.prilanor.inet.ui.activity.SensorSensitivityActivity;
import net.prilanor.inet.ui.activity.SettingsActivity;
import net.prilanor.inet.ui.activity.SpeedWarningActivity;
import net.prilanor.inet.ui.activity.TermsAndConditionsActivity;
import net.prilanor.inet.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the settings screen, its controls and the dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * view, dialog and assertStarts all read this field, so reassigning it points every helper at
     * the new screen.
     */
    private SettingsActivity activity;

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void eachControlDoesWhatItsHandlerSays() throws Exception {
        // The password feeds the disarm password check, and the push token is the text the share
        // intent must carry.
        PreferenceUtil.userId().set("1207");
        PreferenceUtil.isManager().set("0");
        PreferenceUtil.password().set("maria2024");
        PreferenceUtil.userName().set("maria");
        PreferenceUtil.pushToken().set("settings-token");
        open();
        // The battery saver control is visible because isManager is "0".
        assertEquals(View.VISIBLE, view(R.id.batterySaver).getVisibility());

        // SMS switch: stored at once, activation text shown when switched on
        click(R.id.switchParent);
        assertTrue(PreferenceUtil.isSMSOn().get());
        assertTrue(view(R.id.switchImage).isSelected());
        // The SMS switch stores its new state at once and, when it is switched on, opens SMSDIALOG
        // with the activation text.
        assertEquals(activity.getString(R.string.sms_activation_text), text(dialog("SMSDIALOG"), R.id.text));
        click(dialog("SMSDIALOG"), R.id.okButton);
        // OK on the SMS dialog dismisses it; switching off below opens no dialog at all.
        assertNull(dialog("SMSDIALOG"));
        click(R.id.switchParent);
        assertFalse(PreferenceUtil.isSMSOn().get());
        assertNull(dialog("SMSDIALOG"));

        // SMS number dialog
        click(R.id.sms);
        ((EditText) dialog("TAG").getView().findViewById(R.id.smsNumber)).setText("+359888123456");
        click(dialog("TAG"), R.id.okButton);
        assertEquals("+359888123456", PreferenceUtil.sms().get());

        // push notifications (on by default): "no" keeps them, "yes" turns them off, then on again
        click(R.id.notifications);
        // The same YesNoDialog tag is used for every yes/no question, so each lookup finds the
        // question that is open now.
        Fragment question = dialog("YesNoDialog");
        assertEquals(activity.getString(R.string.push_disabled), text(question, R.id.text));
        // For this question the yes button reads OK.
        assertEquals(activity.getString(R.string.ok), text(question, R.id.yesButton));
        click(question, R.id.noButton);
        assertTrue(PreferenceUtil.notificationsOn().get());
        click(R.id.notifications);
        // Only yes changes the setting; the no above left notifications on.
        click(dialog("YesNoDialog"), R.id.yesButton);
        assertFalse(PreferenceUtil.notificationsOn().get());
        assertFalse(view(R.id.notificationsIndicator).isSelected());
        click(R.id.notifications);
        assertEquals(activity.getString(R.string.push_enabled), text(dialog("YesNoDialog"), R.id.text));
        click(dialog("YesNoDialog"), R.id.yesButton);
        assertTrue(PreferenceUtil.notificationsOn().get());
        assertTrue(view(R.id.notificationsIndicator).isSelected());

        // remote control on, then off
        click(R.id.disarm);
        assertEquals(activity.getString(R.string.enable_remote_control), text(dialog("YesNoDialog"), R.id.text));
        click(dialog("YesNoDialog"), R.id.yesButton);
        assertTrue(PreferenceUtil.isDisarmOn().get());
        assertTrue(view(R.id.imgDisarm).isSelected());
        click(R.id.disarm);
        assertEquals(activity.getString(R.string.disable_remote_control), text(dialog("YesNoDialog"), R.id.text));
        click(dialog("YesNoDialog"), R.id.yesButton);
        assertFalse(PreferenceUtil.isDisarmOn().get());
        assertFalse(view(R.id.imgDisarm).isSelected());

        // disarm toggle behind the account password: a wrong one is refused, the right one flips it
        assertEquals(activity.getString(R.string.turn_disarm, "on"), text(activity.findViewById(R.id.toggleDisarm)));
        click(R.id.toggleDisarm);
        Fragment password = dialog("PasswordDialog");
        ((EditText) password.getView().findViewById(R.id.password)).setText("fleet-77");
        click(password, R.id.okButton);
        assertEquals(activity.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtil.isDisarmOn().get());
        // A wrong password keeps the dialog open for a retry.
        assertNotNull(dialog("PasswordDialog"));
        ((EditText) password.getView().findViewById(R.id.password)).setText("maria2024");
        click(password, R.id.okButton);
        assertTrue(PreferenceUtil.isDisarmOn().get());
        // The right password flips the setting and dismisses the dialog.
        assertNull(dialog("PasswordDialog"));
        assertEquals(activity.getString(R.string.turn_disarm, "off"), text(activity.findViewById(R.id.toggleDisarm)));

        // reset push token: the car list reply re-chooses the first car and toasts
        PreferenceUtil.chosenCarId().set("31046");
        click(R.id.resetToken);
        click(dialog("YesNoDialog"), R.id.yesButton);
        Host.waitFor("token reset", () -> activity.getString(R.string.token_is_reset).equals(ShadowToast.getTextOfLatestToast()));
        // The car list in the reply starts with 31045, so 31045 replaces the 31046 set above.
        assertEquals("31045", PreferenceUtil.chosenCarId().get());

        // battery saver: on after the confirmation and a success answer, off at once
        click(R.id.batterySaver);
        click(dialog("BATTERYSAVER"), R.id.okButton);
        Host.waitFor("battery saver on", () -> PreferenceUtil.batterySaver().get());
        assertTrue(view(R.id.batterySaverIndicator).isSelected());
        click(R.id.batterySaver);
        // Turning the saver off asks for no confirmation.
        assertNull(dialog("BATTERYSAVER"));
        Host.waitFor("battery saver off", () -> !PreferenceUtil.batterySaver().get());
        assertFalse(view(R.id.batterySaverIndicator).isSelected());

        // screens and links
        assertStarts(R.id.connectionLog, ConnectionLogActivity.class.getName());
        assertStarts(R.id.notificationsHistory, PushLogActivity.class.getName());
        assertStarts(R.id.speedWarning, SpeedWarningActivity.class.getName());
        assertStarts(R.id.sensorCalibration, SensorSensitivityActivity.class.getName());
        assertStarts(R.id.terms, TermsAndConditionsActivity.class.getName());
        // Support opens an intent whose data is this fixed URI.
        assertEquals(Uri.parse("https://vendor.example/"), assertStarts(R.id.support, null).getData());
        // Share sends the stored push token as plain EXTRA_TEXT.
        Intent share = assertStarts(R.id.push, null);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("settings-token", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent channel = assertStarts(R.id.btnSetting, null);
        // Both notification controls open the system channel settings, each for a different
        // channel id, and the app package is passed with them.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertEquals("com.prilanor.inet", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertEquals(activity.getPackageName(), channel.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("inet_push", assertStarts(R.id.btnNotificationSetting, null).getStringExtra(Settings.EXTRA_CHANNEL_ID));

        // logout
        click(R.id.logout);
        click(dialog("YesNoDialog"), R.id.yesButton);
        // Logout clears the stored user name, starts PinActivity with CLEAR_TOP and finishes
        // settings.
        assertEquals("", PreferenceUtil.userName().get());
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), pin.getComponent().getClassName());
        assertTrue((pin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batterySaverNeedsACarAndASuccessAnswerAndIsHiddenForManagers() throws Exception {
        PreferenceUtil.isManager().set("0");
        open();
        // With no chosen car the saver only toasts choose_car and opens no confirmation.
        click(R.id.batterySaver);
        assertEquals(activity.getString(R.string.choose_car), ShadowToast.getTextOfLatestToast());
        assertNull(dialog("BATTERYSAVER"));
        click(R.id.sensorCalibration);
        // Sensor calibration is refused in the same case, so no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 99999 is a car the server does not know, so activation fails and both the stored flag
        // and the indicator stay off.
        PreferenceUtil.chosenCarId().set("99999");
        click(R.id.batterySaver);
        click(dialog("BATTERYSAVER"), R.id.okButton);
        String failed = activity.getString(R.string.battery_saver_activation_failed);
        Host.waitFor("failure toast", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferenceUtil.batterySaver().get());
        assertFalse(view(R.id.batterySaverIndicator).isSelected());

        // a reset token the server refuses (no such user) gives no car list
        click(R.id.resetToken);
        click(dialog("YesNoDialog"), R.id.yesButton);
        Host.waitFor("error toast", () -> activity.getString(R.string.error_occurred).equals(ShadowToast.getTextOfLatestToast()));

        PreferenceUtil.isManager().set("1");
        // isManager is read when the screen is built, so a new screen is needed; the assignment
        // also points the helpers at it.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, view(R.id.batterySaver).getVisibility());
    }

    /**
     * Stopgap until Host.reset ends the service's socket: closes this test's TcpService socket (its
     * onDestroy leaves it reading) and the one its second queued TcpAsyncTask opens next (Host.serve
     * also runs startCommand for the intent bindService records), so no read holds AsyncTask's
     * serial executor and keeps the next test's service from connecting.
     */
    private void open() throws Exception {
        Host.servers();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Returns only once the socket is connected, so the first click's request can reach the
        // device server.
        Host.waitFor("socket", Host::connected);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        Host.serve();
    }

    private static void click(Fragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        Host.serve();
    }

    /**
     * Host.serve runs before the lookup, so a null result is checked after the same serving as a
     * dialog that is found.
     */
    private Fragment dialog(String tag) {
        Host.serve();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Fragment dialog, int id) {
        return text(dialog.getView().findViewById(id));
    }

    /**
     * The caller must pass a TextView; any other view fails the cast.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Clicks the control and returns the intent it started, of the given class when one is named. */
    private Intent assertStarts(int id, String className) {
        click(id);
        // getNextStartedActivity takes the oldest recorded start off the queue, so an intent left
        // there by an earlier click would be returned here instead.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        if (className != null) assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }
}
