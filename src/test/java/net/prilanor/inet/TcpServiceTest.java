/*
 * Tests TcpService against the device stub server. Messages posted on the EventBus reach the
 * server, and its answers come back as ReceivedMessages on the main thread. Binding the service
 * again replaces the connection without posting anything. A server that drops every connection
 * produces an "error" payload and the RuntimeData error flag, or dialogs on a resumed screen,
 * whose positive button leads to PinActivity. setUp registers the one Inbox and tearDown
 * unregisters it before Host.reset. The second test points the system property "inet.device.port"
 * at its own server and restores it in finally.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.prilanor.inet.api.ApiMessagesUtil;
import net.prilanor.inet.app.App;
import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.service.SentMessage;
import net.prilanor.inet.service.TcpService;
import net.prilanor.inet.ui.activity.PinActivity;
import net.prilanor.inet.ui.activity.PushLogActivity;
import net.prilanor.inet.util.RuntimeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 15: TcpService carries SentMessages to the device server and its answers back; a lost connection is reported. */
@RunWith(RobolectricTestRunner.class)
public class TcpServiceTest {

    /** What the service posts on the EventBus (public: EventBus calls onEvent by reflection). */
    public static class Inbox {
        /**
         * CopyOnWriteArrayList, because onEvent may run on another thread while the test thread
         * polls. A payload that arrives off the main thread carries a prefix, so the regex and
         * equality checks below fail for it.
         */
        public final List<String> payloads = new CopyOnWriteArrayList<>();

        public void onEvent(ReceivedMessage message) {
            // Screens toast and show dialogs in onEvent, so messages must come on the main thread.
            payloads.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off the main thread: ") + message.payload);
        }
    }

    private final Inbox inbox = new Inbox();

    @Before
    public void setUp() throws Exception {
        Host.servers();
        EventBus.getDefault().register(inbox);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(inbox);
        Host.reset();
    }

    @Test
    public void sentMessagesReachServerAndEachAnswerComesBack() throws Exception {
        App.bindTcpService();
        Host.waitFor("socket", Host::connected);

        EventBus.getDefault().post(new SentMessage(ApiMessagesUtil.buildLoginMessage("maria", "maria2024", "0")));
        EventBus.getDefault().post(ApiMessagesUtil.buildQPMessage("31046"));
        // The joined payloads must be exactly the login answer followed by the QP answer for
        // 31046, in that order; the fields after "1,0," may vary.
        Host.waitFor("answers", () -> String.join("", inbox.payloads).matches("\\*KS,UL,0,1207#\\*KS,SP,31046,1,0,.*#"));
        // An empty payload would vanish in the join above, so it is checked on its own; the list's
        // text is the failure message.
        assertFalse(inbox.payloads.toString(), inbox.payloads.contains(""));

        // A restart closes the old connection quietly before the new one opens.
        TcpService old = Host.service();
        // Cleared first, so only what the restart posts is compared below.
        inbox.payloads.clear();
        App.bindTcpService();
        // Requires a new service instance as well, since Host.connected alone could still report
        // the old socket.
        Host.waitFor("new socket", () -> Host.service() != old && Host.connected());
        assertFalse(old.isSocketOpened());
        assertEquals(List.of(), inbox.payloads);
        assertFalse(RuntimeData.getInstance().isErrorOcured());
    }

    @Test
    public void closedConnectionFlagsErrorOrShowsDialogOnTopScreen() throws Exception {
        String port = System.getProperty("inet.device.port");
        // Port 0 takes any free port; the server listens only on loopback with a backlog of 5.
        try (ServerSocket closing = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Accepts each connection and closes it at once. Any exception, such as the one thrown
            // when the try-with-resources closes the server socket, ends the loop. The thread is a
            // daemon so it cannot keep the JVM alive.
            Thread closer = new Thread(() -> {
                while (true) {
                    try (Socket accepted = closing.accept()) {
                        // closed at once
                    } catch (Exception stopped) {
                        return;
                    }
                }
            });
            closer.setDaemon(true);
            closer.start();
            // Switched before bindTcpService so the new connection goes to the closing server.
            System.setProperty("inet.device.port", String.valueOf(closing.getLocalPort()));

            // No screen on top: an "error" message and the flag for the next resume.
            App.bindTcpService();
            Host.waitFor("error message", () -> !inbox.payloads.isEmpty());
            assertEquals("error", inbox.payloads.get(0));
            Host.waitFor("error flag", () -> RuntimeData.getInstance().isErrorOcured());

            // A screen on top: the flag's dialog on resume, then the dialog of its own lost connection.
            PushLogActivity screen = Robolectric.buildActivity(PushLogActivity.class).setup().get();
            // Two AlertDialogs are expected: one for the flag found on resume and one for the
            // screen's own dropped connection.
            Host.waitFor("dialogs", () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count() >= 2);
            assertFalse(RuntimeData.getInstance().isErrorOcured());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.connection_changed_message), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work the click posted, so the started PinActivity is
            // in the queue before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PinActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setProperty("inet.device.port", port);
        }
    }
}
