/*
 * Stores a login, role and PIN, grants the fingerprint permission and gives the shadow reader
 * hardware and one enrolled print, then opens PinActivity over a connected socket. A failed read
 * must show no progress dialog, start no MainActivity and leave the PIN screen open. A later
 * successful read on the same screen must start MainActivity, finish the PIN screen and store the
 * user and car ids from the server's login reply. nextStarted drains the recorded started intents
 * until it finds one for the wanted class.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import net.prilanor.inet.ui.activity.MainActivity;
import net.prilanor.inet.ui.activity.PinActivity;
import net.prilanor.inet.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Job 5: on a set-up device a fingerprint the reader recognises logs in with the stored user. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void unknownFingerLeavesThePinScreenAndAKnownOneLogsInToHome() throws Exception {
        Host.servers();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtil.userName().set("maria");
        PreferenceUtil.password().set("maria2024");
        PreferenceUtil.isManager().set("0");
        PreferenceUtil.pin().set("4821");
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);

        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        // Host::connected also requires the service's output stream, so a login can actually be
        // sent once a finger is recognised.
        Host.waitFor("socket", Host::connected);

        // A finger the reader does not know: no login is sent, the PIN field stays the way in.
        reader.authenticationFails();
        // One serve-and-idle pass lets any work the failure queued run before the absence checks.
        Host.serve();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
        assertNull(nextStarted(activity, MainActivity.class));
        assertFalse(activity.isFinishing());

        // The reader keeps listening; a known finger sends the stored login and opens home.
        reader.authenticationSucceeds();
        Host.waitFor("home", () -> nextStarted(activity, MainActivity.class) != null);
        assertTrue(activity.isFinishing());
        // The test never sets these ids, so they can only have come from the login reply.
        assertEquals("1207", PreferenceUtil.userId().get());
        assertEquals("31045", PreferenceUtil.chosenCarId().get());
    }

    private static Intent nextStarted(PinActivity activity, Class<?> type) {
        Intent intent;
        // Each call consumes the intents it passes over, so an intent skipped here cannot be found
        // by a later call.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }
}
