/*
 * Covers the sensor sensitivity bar, the speed warning meter, the terms check and four screens
 * that only show a layout. chooseCar sets both the stored chosen car id and the runtime car list,
 * because the screens refuse to send without a loaded car. open starts the servers and waits for
 * the socket before it returns. click presses a view and then calls Host.serve, so each check
 * after it sees the server's answer. tearDown resets Host after every test.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import net.prilanor.inet.api.response.Car;
import net.prilanor.inet.ui.activity.InetCodeChangeActivity;
import net.prilanor.inet.ui.activity.PasswordChangeActivity;
import net.prilanor.inet.ui.activity.PinActivity;
import net.prilanor.inet.ui.activity.RegistrationActivity;
import net.prilanor.inet.ui.activity.SensorSensitivityActivity;
import net.prilanor.inet.ui.activity.SpeedWarningActivity;
import net.prilanor.inet.ui.activity.TermsAndConditionsActivity;
import net.prilanor.inet.ui.activity.UpdatePhoneNumber;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 (sensor sensitivity), 11 (speed warning), 12 (terms) and 19 (layout-only screens). */
@RunWith(RobolectricTestRunner.class)
public class SensorSpeedTermsTest {

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void sensorLevelOnTheBarIsSentForTheChosenCarAndStoredOnSuccess() throws Exception {
        chooseCar("31045");
        // open returns only after the socket is connected, so the Set click below has a server to
        // reach.
        SensorSensitivityActivity activity = open(SensorSensitivityActivity.class);
        View bar = activity.findViewById(R.id.sensitivityBar);
        // the stored level (1 by default) is shown
        assertTrue(activity.findViewById(R.id.scaleText1).isSelected());
        assertFalse(activity.findViewById(R.id.scaleText2).isSelected());

        // a touch at 35 % of the height from the top gives level 7
        float y = bar.getHeight() * 0.35f;
        // A zero height would put the touch at y 0, so the laid-out height is asserted before the
        // tap is relied on.
        assertTrue(bar.getHeight() > 0);
        // One ACTION_DOWN at x 5 is enough to move the selection; no move or up event follows.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertTrue(activity.findViewById(R.id.scaleText7).isSelected());
        // Level 7 is selected and level 8 is not, so the tap lands on exactly one mark.
        assertFalse(activity.findViewById(R.id.scaleText8).isSelected());
        activity.findViewById(R.id.set).performClick();
        // The level is stored per car id and only after the server answers, which is why the test
        // waits here.
        Host.waitFor("level stored", () -> PreferenceUtil.sensorSensitivity("31045").get() == 7);
        assertEquals(activity.getString(R.string.sensor_sensitivity_set), ShadowToast.getTextOfLatestToast());

        // no loaded car: nothing is sent
        RuntimeData.getInstance().setCars(null);
        // With no car list the screen answers at once with the choose_car toast, so no wait is
        // needed before the assert.
        click(activity, R.id.set);
        assertEquals(activity.getString(R.string.choose_car), ShadowToast.getTextOfLatestToast());

        // a car the server does not know: failure toast, nothing stored
        chooseCar("99999");
        click(activity, R.id.set);
        Host.waitFor("failure toast", () -> activity.getString(R.string.update_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves car 99999 at the default level 1.
        assertEquals(1, PreferenceUtil.sensorSensitivity("99999").get());
    }

    @Test
    public void speedOnTheMeterIsSentAndStoredCancelSendsZero() throws Exception {
        chooseCar("31045");
        SpeedWarningActivity activity = open(SpeedWarningActivity.class);
        View mark = activity.findViewById(R.id.speedText6);
        // The sixth mark is clicked; the test expects it to store 120 for the chosen car.
        click(activity, R.id.speedText6);
        assertTrue(mark.isSelected());
        Host.waitFor("speed stored", () -> PreferenceUtil.speedWarning("31045").get() == 120);

        click(activity, R.id.cancelSpeedWarning);
        Host.waitFor("cancel answered", () -> activity.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        // Cancel stores 0, and the meter is dimmed to half alpha.
        assertEquals(0, PreferenceUtil.speedWarning("31045").get());
        assertEquals(0.5f, activity.findViewById(R.id.speedMetar).getAlpha(), 0);

        // the meter opens at the stored speed; a car the server does not know gives a failure toast
        PreferenceUtil.speedWarning("99999").set(90);
        chooseCar("99999");
        // The second screen is built directly, without open, after the stored speed for 99999 is
        // set to 90.
        SpeedWarningActivity other = Robolectric.buildActivity(SpeedWarningActivity.class).setup().get();
        // A stored 90 shows as the third mark selected when the screen opens.
        assertTrue(other.findViewById(R.id.speedText3).isSelected());
        click(other, R.id.speedText9);
        Host.waitFor("failure toast", () -> activity.getString(R.string.update_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The failed update leaves the stored 90 in place.
        assertEquals(90, PreferenceUtil.speedWarning("99999").get());
    }

    @Test
    public void termsDialogLeadsToTheVisibleCheckWhichStoresTheFlag() throws Exception {
        // This class has no @Before, so each test that needs the servers starts them itself.
        Host.servers();
        ActivityController<PinActivity> pin = Robolectric.buildActivity(PinActivity.class).setup();
        // PinActivity shows a dialog fragment under the tag ORCA when it is set up; its readTerms
        // view starts the terms screen.
        DialogFragment dialog = (DialogFragment) pin.get().getSupportFragmentManager().findFragmentByTag("ORCA");
        dialog.getView().findViewById(R.id.readTerms).performClick();
        // Idling the main looper lets the posted work from the click run before the started intent
        // is read.
        idle();
        Intent intent = shadowOf(pin.get()).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), intent.getComponent().getClassName());

        // Pin is paused while terms is open and resumed afterwards, so the resume is what makes
        // Pin show the stored flag.
        pin.pause();
        // The recorded intent is reused so the terms screen gets the same extras as when Pin
        // starts it, and with them the check is visible.
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, intent).setup().get();
        View check = terms.findViewById(R.id.termsCheck);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        // Clicking the check stores the terms flag at once, with no server round trip.
        assertTrue(PreferenceUtil.terms().get());
        pin.resume();
        assertTrue(pin.get().findViewById(R.id.termsCheck).isSelected());

        // from the settings screen (no extra) the check is hidden
        terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        assertEquals(View.GONE, terms.findViewById(R.id.termsCheck).getVisibility());
    }

    @Test
    public void layoutOnlyScreensOpen() throws Exception {
        Host.servers();
        // Each screen must set exactly one content view and must not finish during setup.
        for (Class<? extends Activity> type : List.of(InetCodeChangeActivity.class, PasswordChangeActivity.class,
                RegistrationActivity.class, UpdatePhoneNumber.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertEquals(type.getName(), 1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
            assertFalse(screen.isFinishing());
        }
    }

    /**
     * The id is stored as the chosen car and also wrapped into a one-car list through Car.fromCSV,
     * so the screens find both a chosen id and a loaded car.
     */
    private static void chooseCar(String id) {
        PreferenceUtil.chosenCarId().set(id);
        List<Car> cars = new ArrayList<>();
        cars.add(Car.fromCSV(id + ",Test car,1"));
        RuntimeData.getInstance().setCars(cars);
    }

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        Host.servers();
        T activity = Robolectric.buildActivity(type).setup().get();
        Host.waitFor("socket", Host::connected);
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.serve();
    }

    /**
     * Runs every task already queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
