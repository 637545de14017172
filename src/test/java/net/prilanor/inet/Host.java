package net.prilanor.inet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import net.prilanor.inet.app.App;

import net.prilanor.inet.service.TcpService;
import net.prilanor.inet.stubserver.StubServers;
import net.prilanor.inet.util.RuntimeData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays Android's part for what the app starts under Robolectric, which only records it: creates
 * and starts TcpService when the app starts it, hands its binder to
 * the app's bindService, and idles the main looper. Also starts the stub servers once and points
 * the app's server settings at them.
 */
public final class Host {

    private static StubServers servers;
    private static ServiceController<TcpService> tcp;
    private static final List<ServiceConnection> served = new ArrayList<>();

    private Host() {
    }

    /**
     * Starts the stub servers on free ports and points the app at them, once per JVM. Each test
     * is a new process to the app, so its background tasks get a serial executor of their own, as
     * AsyncTask's, and do not queue behind the blocked socket readers of earlier tests' services.
     */
    public static synchronized StubServers servers() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        if (servers == null) {
            servers = StubServers.start(0, 0);
            System.setProperty("inet.device.host", "127.0.0.1");
            System.setProperty("inet.device.port", String.valueOf(servers.getTcpPort()));
            System.setProperty("inet.api.url", "http://127.0.0.1:" + servers.getHttpPort() + "/canbus/api/");
        }
        return servers;
    }

    /**
     * Carries out the service stops and starts the app asked for, hands the service's binder to
     * each new bindService connection, then idles the main looper. A stop destroys TcpService once
     * the app has unbound every connection it was handed, as Android does.
     */
    public static void serve() {
        Application app = RuntimeEnvironment.getApplication();
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        boolean stopped = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) stopped |= isTcp(intent);
        if (stopped && tcp != null && served.stream().noneMatch(bound::contains)) {
            tcp.destroy();
            tcp = null;
        }
        List<ServiceConnection> binds = new ArrayList<>(bound);
        binds.addAll(shadowOf(app).getUnboundServiceConnections());
        binds.removeAll(served);
        // Robolectric records each bindService as a started service too: those are no starts.
        int starts = -binds.size();
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (isTcp(intent)) {
                if (tcp == null) tcp = Robolectric.buildService(TcpService.class, intent).create();
                starts++;
            }
        }
        for (; starts > 0; starts--) tcp.startCommand(0, 1);
        for (ServiceConnection connection : binds) {
            if (bound.contains(connection)) connection.onServiceConnected(new ComponentName(app, TcpService.class), tcp.get().onBind(null));
            served.add(connection);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The running TcpService. */
    public static TcpService service() {
        return tcp.get();
    }

    /** True once the service's socket is connected and its streams are set, ready to send. */
    public static boolean connected() {
        return App.isSocketOpened() && read(tcp.get(), "outputStream") != null;
    }

    /** Serves and idles until the condition holds; fails after twenty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            serve();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Stops the service of the last test and clears the app's process-wide state, which outlives a
     * test under Robolectric as it would not outlive a process.
     */
    public static void reset() throws Exception {
        // Runs what the test left queued, such as ButterKnife's re-enabling of clicks.
        shadowOf(Looper.getMainLooper()).idle();
        if (tcp != null) {
            tcp.destroy();
            tcp = null;
        }
        served.clear();
        clear(App.class, "binder");
        clear(App.class, "connection");
        clear(RuntimeData.class, "instance");
        clear(EventBus.class, "defaultInstance");
    }

    private static Object read(Object target, String field) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static boolean isTcp(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(TcpService.class.getName());
    }
}
