/*
 * Tests run under Robolectric to check that PinActivity, built against the stub servers, shows its
 * input fields, its version label, the "ORCA" fragment and a permission request, and that it
 * connects and registers. A second test checks that a newer app version from the server opens
 * UpdateVersionActivity, whose yes button opens the store page and finishes. tearDown puts the
 * server's version back to BuildConfig.VERSION_NAME before Host.reset, so the version the second
 * test sets does not carry into later tests.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.prilanor.inet.stubserver.StubServers;
import net.prilanor.inet.ui.activity.PinActivity;
import net.prilanor.inet.ui.activity.UpdateVersionActivity;
import net.prilanor.inet.util.GCMUtil;
import net.prilanor.inet.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts and its launcher screen opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        Host.servers().setAppVersion(BuildConfig.VERSION_NAME);
        Host.reset();
    }

    @Test
    public void pinScreenOpensWithFieldsVersionTermsTokensAndSocket() throws Exception {
        Host.servers();
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imei).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.carNumber).getVisibility());
        // The expected label is the version_name string formatted with the hard-coded "11.21.v1",
        // so it must change if the version the activity shows changes.
        assertEquals(activity.getString(R.string.version_name, "11.21.v1"),
                ((TextView) activity.findViewById(R.id.versionName)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ORCA"));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        // These are polled rather than asserted at once, because the socket, push token and GCM id
        // only become ready after setup() returns.
        Host.waitFor("socket", Host::connected);
        Host.waitFor("push token", () -> !PreferenceUtil.pushToken().get().isEmpty());
        Host.waitFor("GCM registration", () -> !GCMUtil.getRegistrationId(activity).isEmpty());
        // nextStarted drains every queued start, so this passes only if none of the intents
        // started so far names UpdateVersionActivity.
        assertNull(nextStarted(activity, UpdateVersionActivity.class));
    }

    @Test
    public void newerVersionOpensUpdateScreenWhoseButtonOpensTheStore() throws Exception {
        Host.servers().setAppVersion("11.22.v1");
        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        // Each poll drains the queue of started intents and stops at the first one naming
        // UpdateVersionActivity; intents skipped on the way are lost.
        Host.waitFor("update screen", () -> nextStarted(activity, UpdateVersionActivity.class) != null);

        // A fresh UpdateVersionActivity is built with no intent, so no extras from the intent
        // PinActivity started are passed on.
        UpdateVersionActivity update = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
        update.findViewById(R.id.yes).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=net.prilanor.inet", store.getDataString());
        assertTrue(update.isFinishing());
    }

    /**
     * Pops started intents in order and skips those with no component (implicit ones) or another
     * class; it returns the first match, or null once the queue is empty.
     */
    private static Intent nextStarted(PinActivity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }
}
