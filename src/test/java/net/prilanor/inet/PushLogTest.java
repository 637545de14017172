/*
 * Drives the notifications history end to end under Robolectric. A login through LoginActivity
 * ties a fresh push token to the user. Two arm/disarm messages posted on the default EventBus then
 * go out. Their replies come back to the nested Inbox, and the test waits for them before it opens
 * PushLogActivity and checks the top row it lists. setUp starts the servers through Host and
 * tearDown resets them, so each test starts with the servers up and leaves nothing running.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.prilanor.inet.api.ApiMessagesUtil;
import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.ui.activity.LoginActivity;
import net.prilanor.inet.ui.activity.PushLogActivity;
import net.prilanor.inet.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the notifications history lists the pushes the API server recorded for the push token. */
@RunWith(RobolectricTestRunner.class)
public class PushLogTest {

    /** Answers from the device server (public: EventBus calls onEvent by reflection). */
    public static class Inbox {
        /**
         * A copy-on-write list lets onEvent add while the test thread joins the list inside a
         * waitFor condition, without a ConcurrentModificationException.
         */
        public final List<String> payloads = new CopyOnWriteArrayList<>();

        public void onEvent(ReceivedMessage message) {
            payloads.add(message.payload);
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.servers();
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void historyListsPushesRecordedForTheTokenAndToastsAnErrorStatus() throws Exception {
        // Log in through the app, whose confirm message registers this token for the user's pushes.
        PreferenceUtil.pushToken().set("history-" + System.nanoTime());
        // The nanoTime suffix set just above gives each run its own token, so the history cannot
        // show rows stored under an earlier run's token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login click is only sent once the socket is up; SetupAndLoginTest shows that a login
        // sent before that stalls.
        Host.waitFor("socket", Host::connected);
        ((EditText) login.findViewById(R.id.username)).setText("maria");
        ((EditText) login.findViewById(R.id.password)).setText("maria2024");
        login.findViewById(R.id.login).performClick();
        // A non-empty chosen car id marks that the car list reply was handled, which means the
        // login has finished.
        Host.waitFor("car list", () -> !PreferenceUtil.chosenCarId().get().isEmpty());

        Inbox inbox = new Inbox();
        // The inbox is registered before posting, so no reply can arrive while nothing is
        // subscribed.
        EventBus.getDefault().register(inbox);
        EventBus.getDefault().post(ApiMessagesUtil.buildArmDisarmMessage("31046", 1));
        EventBus.getDefault().post(ApiMessagesUtil.buildArmDisarmMessage("31046", 0));
        // Waiting on the joined payloads ending with the reply to the second message (value 0)
        // makes sure both exchanges finished before the history is read.
        Host.waitFor("disarmed", () -> String.join("", inbox.payloads).endsWith("*KS,AM,31046,0,1#"));

        PushLogActivity activity = Robolectric.buildActivity(PushLogActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The adapter is only set once the history answer has arrived, so its presence marks that
        // the list is filled.
        Host.waitFor("rows", () -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getCount() >= 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("31046", ((TextView) row.findViewById(R.id.car)).getText().toString());
        // Row 0 is expected to be the disarm, the last message sent, so the list puts the newest
        // entry first.
        assertEquals("Alarm disarmed", ((TextView) row.findViewById(R.id.message)).getText().toString());
        String date = ((TextView) row.findViewById(R.id.date)).getText().toString();
        // The date column must read as a four-digit year and two-digit month, day, hour, minute
        // and second. The failing value becomes the assertion message.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // With an empty token the server has nothing to match. A second history screen opened now
        // must answer with the error toast, whose text is read through the first activity because
        // both share the same resources.
        PreferenceUtil.pushToken().set("");
        Robolectric.buildActivity(PushLogActivity.class).setup();
        Host.waitFor("error toast", () -> activity.getString(R.string.error_occurred).equals(ShadowToast.getTextOfLatestToast()));
    }
}
