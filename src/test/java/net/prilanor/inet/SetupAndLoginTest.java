/*
 * Covers first-time setup, login and PIN unlock. PinActivity checks the PIN over HTTP, stores it
 * with the IMEI and car number, and moves on to LoginActivity. LoginActivity sends the credentials
 * once the socket is connected and opens MainActivity on success. The stored-user path sends the
 * same login from the PIN screen. setUp starts the servers through Host and tearDown resets them.
 * The helpers press the login button and idle the main looper, compare the latest toast, and drain
 * started intents looking for a target screen.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galberex.commonslib.http.HttpCore;
import com.loopj.android.http.AsyncHttpClient;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.ServerSocket;

import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.ui.activity.LoginActivity;
import net.prilanor.inet.ui.activity.MainActivity;
import net.prilanor.inet.ui.activity.PinActivity;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3 and 4: first-time setup, login, and PIN unlock with stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class SetupAndLoginTest {

    /**
     * Tag of the progress dialog fragment shown while a login is in flight; it is gone once an
     * answer is handled.
     */
    private static final String PROGRESS = "ProgressDialogFragment";

    @Before
    public void setUp() throws Exception {
        Host.servers();
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void firstSetupChecksPinOverHttpStoresItAndOpensLogin() throws Exception {
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        EditText pin = activity.findViewById(R.id.pin), imei = activity.findViewById(R.id.imei),
                carNumber = activity.findViewById(R.id.carNumber);
        String required = activity.getString(R.string.this_field_is_required);

        // An empty form flags all three fields, and focus goes to the car number. After it is
        // filled, focus moves to the IMEI.
        click(activity);
        assertEquals(required, pin.getError());
        assertEquals(required, imei.getError());
        assertEquals(required, carNumber.getError());
        assertTrue(carNumber.isFocused());
        carNumber.setText("31045");
        click(activity);
        assertTrue(imei.isFocused());

        imei.setText("356938035643809");
        pin.setText("0000");
        click(activity);
        // The server rejects PIN 0000, and nothing is stored.
        Host.waitFor("wrong PIN toast", () -> toastIs(R.string.wrong_credentials_2));
        assertEquals("", PreferenceUtil.pin().get());

        AsyncHttpClient shared = HttpCore.httpClient;
        // Port 0 asks for any free loopback port. try-with-resources closes the socket before the
        // click, so the proxy points at a port where nothing listens.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HttpCore.httpClient = new AsyncHttpClient();
            // Zero retries and a zero timeout make the refused connection fail at once instead of
            // being retried.
            HttpCore.httpClient.setMaxRetriesAndTimeout(0, 0);
            HttpCore.httpClient.setProxy(closed.getInetAddress().getHostAddress(), closed.getLocalPort());
        }
        try {
            click(activity);
            Host.waitFor("HTTP error toast", () -> toastIs(R.string.error_occurred));
        } finally {
            // The shared client is restored in finally, so the later clicks and tests go through
            // the normal client even if the wait fails.
            HttpCore.httpClient = shared;
        }

        pin.setText("4821");
        click(activity);
        Host.waitFor("login screen", () -> started(activity, LoginActivity.class));
        assertEquals("4821", PreferenceUtil.pin().get());
        assertEquals("356938035643809", PreferenceUtil.imei().get());
        assertEquals("31045", PreferenceUtil.carNumber().get());
        // A valid PIN stores PIN, IMEI and car number, then finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleUserLogsInAndGetsTheFirstCarChosen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = activity.findViewById(R.id.username), password = activity.findViewById(R.id.password);
        click(activity);
        // Both fields are flagged on an empty submit, and focus lands on the user name.
        assertEquals(activity.getString(R.string.this_field_is_required), password.getError());
        assertEquals(activity.getString(R.string.this_field_is_required), username.getError());
        assertTrue(username.isFocused());

        // Validation needs no connection, so the socket wait comes only before the first request.
        Host.waitFor("socket", Host::connected);
        username.setText("maria");
        password.setText("maria2025");
        click(activity);
        Host.waitFor("wrong credentials toast", () -> toastIs(R.string.wrong_credentials));

        password.setText("maria2024");
        click(activity);
        Host.waitFor("home screen", () -> started(activity, MainActivity.class));
        assertTrue(toastIs(R.string.successfully_logged_in));
        // maria gets two cars, and the first one, 31045, is chosen.
        assertEquals("31045", PreferenceUtil.chosenCarId().get());
        assertEquals(2, RuntimeData.getInstance().getCars().size());
        assertEquals("1207", PreferenceUtil.userId().get());
        assertEquals("maria", PreferenceUtil.userName().get());
        assertEquals("maria2024", PreferenceUtil.password().get());
        assertEquals("0", PreferenceUtil.isManager().get());
        // The progress fragment is dismissed after success.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PROGRESS));
    }

    @Test
    public void managerLogsInWithNoCarChosenAndOfflineLoginCloses() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.waitFor("socket", Host::connected);
        ((EditText) activity.findViewById(R.id.username)).setText("fleet");
        ((EditText) activity.findViewById(R.id.password)).setText("fleet-77");
        activity.findViewById(R.id.manager).performClick();
        // The idle lets the manager toggle's effects run before the login click.
        shadowOf(Looper.getMainLooper()).idle();
        click(activity);
        Host.waitFor("home screen", () -> started(activity, MainActivity.class));
        // A manager gets all four cars and none is chosen.
        assertEquals("", PreferenceUtil.chosenCarId().get());
        assertEquals("1", PreferenceUtil.isManager().get());
        assertEquals(4, RuntimeData.getInstance().getCars().size());

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, creating LoginActivity shows the requires_internet alert, and
        // its positive button finishes the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            ActivityController<LoginActivity> offline = Robolectric.buildActivity(LoginActivity.class).create();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.requires_internet), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(offline.get().isFinishing());
            // The offline screen is destroyed; the finally restores the saved network info so
            // later tests are online.
            offline.destroy();
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void storedUserUnlocksWithPinThroughTheSameLogin() throws Exception {
        PreferenceUtil.userName().set("maria");
        PreferenceUtil.password().set("maria2024");
        PreferenceUtil.isManager().set("0");
        PreferenceUtil.pin().set("4821");
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        EditText pin = activity.findViewById(R.id.pin);
        // With stored credentials the PIN screen hides the IMEI and car number fields.
        assertEquals(View.GONE, activity.findViewById(R.id.imei).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.carNumber).getVisibility());

        click(activity);
        assertEquals(activity.getString(R.string.this_field_is_required), pin.getError());
        pin.setText("4812");
        click(activity);
        // The stored PIN is compared locally, so the wrong_pin toast is there without any wait.
        assertTrue(toastIs(R.string.wrong_pin));

        // Before the socket is up the login goes nowhere: the progress stays until an "error" arrives.
        pin.setText("4821");
        click(activity);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PROGRESS));
        ReceivedMessage error = new ReceivedMessage();
        error.payload = "error";
        // A hand-made ReceivedMessage with payload "error" stands in for the server's answer. The
        // screen must drop the progress and show this literal toast text.
        EventBus.getDefault().post(error);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PROGRESS));
        assertEquals("Something went wrong! Please try again", ShadowToast.getTextOfLatestToast());

        Host.waitFor("socket", Host::connected);
        // The same PIN click again, now that the socket is up, goes through to the home screen and
        // finishes the PIN screen.
        click(activity);
        Host.waitFor("home screen", () -> started(activity, MainActivity.class));
        assertEquals("31045", PreferenceUtil.chosenCarId().get());
        assertTrue(activity.isFinishing());
    }

    private static void click(Activity activity) {
        activity.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean toastIs(int text) {
        return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    private static boolean started(Activity activity, Class<?> type) {
        Intent intent;
        // Each call pops the started intents until it finds the class or the queue is empty.
        // Intents with no component are skipped, and popped intents are gone for later calls; a
        // repeated waitFor keeps draining until the target shows up.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return true;
        }
        return false;
    }
}
