/*
 * Starts TcpService against a loopback socket the test opens and then hangs up on, and waits until
 * the app's connection log holds a DISCONNECTED entry. It then opens ConnectionLogActivity and
 * checks that its list shows exactly the three expected events, in order, each after a timestamp.
 * It also checks that the share button sends those same rows as plain text, with a newline after
 * each. The test points inet.device.port at its own socket, so tearDown points it back at the stub
 * servers before Host.reset clears the app's state.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.net.InetAddress;
import java.net.ServerSocket;

import net.prilanor.inet.service.TcpService;
import net.prilanor.inet.ui.activity.ConnectionLogActivity;
import net.prilanor.inet.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 13: TcpService's connection events are listed in the connection log and shared as text. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLogTest {

    @After
    public void tearDown() throws Exception {
        // The test replaced the device port with its own socket's port, so later tests would
        // otherwise connect to a closed port.
        System.setProperty("inet.device.port", String.valueOf(Host.servers().getTcpPort()));
        Host.reset();
    }

    @Test
    public void socketOpenAndCloseAreListedAndShared() throws Exception {
        // Host.servers only sets the port property the first time it runs, so calling it before
        // the override below keeps that first run from overwriting the test's port.
        Host.servers();
        // A device server of the test's own that hangs up, so the connection both opens and closes.
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 makes the socket take any free port, and this line reads back the port it
            // got.
            System.setProperty("inet.device.port", String.valueOf(device.getLocalPort()));
            // a device without Wi-Fi hardware
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
            ServiceController<TcpService> tcp = Robolectric.buildService(TcpService.class).create().startCommand(0, 1);
            // Host.waitFor serves and idles on each try, so the service's connect work can finish
            // before the test accepts.
            Host.waitFor("socket", () -> tcp.get().isSocketOpened());
            // Accepting and closing at once makes the service see its peer hang up, which produces
            // the DISCONNECTED entry.
            device.accept().close();
            Host.waitFor("disconnect", () -> PreferenceUtil.connectionLog().get().contains("DISCONNECTED"));
            tcp.destroy();
        }

        ConnectionLogActivity activity = Robolectric.buildActivity(ConnectionLogActivity.class).setup().get();
        ListAdapter rows = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        // The trailing ".*" in the regex below lets a row carry more text after its event.
        String[] events = {"OPENING socket wifi is OFF", "Socket is OPENED", "Socket DISCONNECTED wifi is OFF"};
        // An extra or missing event fails here, before the rows are compared one by one.
        assertEquals(events.length, rows.getCount());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < events.length; i++) {
            String row = (String) rows.getItem(i);
            assertTrue(row, row.matches("\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d " + events[i] + ".*"));
            text.append(row).append('\n');
        }

        activity.findViewById(R.id.shareLog).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(text.toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
