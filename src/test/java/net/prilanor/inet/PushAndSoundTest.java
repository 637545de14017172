/*
 * Checks the app's GCM and FCM push handling and its sounds. push feeds a GCM broadcast through to
 * GCMIntentService by hand, and badge reads the last launcher badge count the app broadcast. setUp
 * gives each test a fresh SoundUtil and JobIntentService enqueuer and records every MediaPlayer
 * created, so the tests can check which sounds loop and when they end. The tests cover a push with
 * a screen on top (dialog), one with no screen (notification), FCM messages and tokens, and sounds
 * played by name, stopped through the service or the receiver.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.firebase.messaging.RemoteMessage;

import net.prilanor.inet.notifications.MyFirebaseMessagingService;
import net.prilanor.inet.receiver.StopSoundReceiver;
import net.prilanor.inet.service.GCMIntentService;
import net.prilanor.inet.service.SoundService;
import net.prilanor.inet.ui.activity.DialogActivity;
import net.prilanor.inet.ui.activity.InetCodeChangeActivity;
import net.prilanor.inet.util.GCMUtil;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.SoundUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Jobs 16, 17 and 18: GCM and FCM pushes and the app's sounds. */
@RunWith(RobolectricTestRunner.class)
public class PushAndSoundTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in setUp in creation order, so index 0 is the first looping
     * sound of a test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.servers();
        // SoundUtil and JobIntentService keep what they made first for the whole process (a sound
        // player, a job scheduler): give this test's app its own.
        Field instance = SoundUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes init build a new player for this test's application.
        instance.set(null, null);
        SoundUtil.init(app);
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Every media source reports a 1000 ms duration and no preparation delay, so players can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void gcmPushWithScreenOnTopOpensDialogWhoseOkStopsTheSound() throws Exception {
        ActivityController<InetCodeChangeActivity> top = Robolectric.buildActivity(InetCodeChangeActivity.class).setup();
        // Clears the launch of the screen on top, so the next started activity can only come from
        // the push.
        shadowOf(app).clearNextStartedActivities();
        // The ARM3 extra plays through the sound pool, so the looping player checked below comes
        // from the sound named in the JSON.
        push("{\"message\":\"Alarm triggered\",\"sound\":\"V-M-I.mp3\"}", "ARM3");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alarm triggered", shadowOf(alert).getMessage().toString());
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying() && player.isLooping());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK releases the looping player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(dialog.isFinishing());

        assertEquals(1, badge());
        // Pausing and resuming the top screen is what clears both the badge and the stored count.
        top.pause().resume();
        assertEquals(0, badge());
        assertEquals(0, (int) PreferenceUtil.notificationCount().get());

        // The GCM registration is stored with the app version, so PinActivity does not repeat it on resume.
        GCMUtil.registerInBackground(app);
        // Registration runs in the background, so the test waits until an id with the gcm- prefix
        // is stored.
        Host.waitFor("stored registration", () -> GCMUtil.getRegistrationId(app).startsWith("gcm-"));
    }

    @Test
    public void gcmPushWithNoScreenPostsNotificationWhoseDismissalStopsTheSound() throws Exception {
        push("Car 31045 moved", "V-M-I");
        // This push has no message, so it adds to the badge but posts no notification: one
        // notification, badge 2.
        push(null, "ARM3");

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Car 31045 moved", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, badge());
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying() && player.isLooping());

        // Dismissing the notification fires its delete intent, which must stop the loop.
        posted.get(0).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void fcmMessagesBecomeNotificationsAndNewTokenIsStoredInBothPlaces() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of("message", "Alarm disarmed")));
        // A JSON message is unwrapped, so its inner text becomes the notification text.
        service.onMessageReceived(new RemoteMessage(Map.of("message", "{\"message\":\"Speed warning at 90 km/h\"}")));
        // A data map without a message still posts a notification, with empty text.
        service.onMessageReceived(new RemoteMessage(Map.of("sound", "ARM3")));

        Set<String> texts = new HashSet<>();
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            assertEquals("inet_push", n.getChannelId());
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
            // each notification opens the app, whichever was tapped first
            n.contentIntent.send();
        }
        assertEquals(Set.of("Alarm disarmed", "Speed warning at 90 km/h", ""), texts);

        service.onNewToken("fcm-token-17");
        assertEquals("fcm-token-17", PreferenceUtil.pushToken().get());
        // The token must also be written to the gcm preferences, under the same registration key
        // GCMUtil stores.
        assertEquals("fcm-token-17", app.getSharedPreferences("gcm", 0).getString("registration_id", ""));
    }

    @Test
    public void soundsPlayByNameAndTheLoopPlaysUntilServiceOrReceiverStopsIt() throws Exception {
        SoundUtil sounds = SoundUtil.getInstance();
        Field poolField = SoundUtil.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(sounds));
        // Each name maps to the raw resource at the same index; 0 matches none, so "salute" must
        // play nothing.
        String[] names = {"ARM3.mp3", "DisArm", "Overspeed", "sa.mp3", "salute"};
        int[] raws = {R.raw.arm, R.raw.darm, R.raw.os, R.raw.os, 0};
        for (int i = 0; i < names.length; i++) {
            pool.clearPlayed();
            sounds.playSound(names[i]);
            for (int raw : new int[] {R.raw.arm, R.raw.darm, R.raw.os}) {
                // For each name, exactly the expected resource among the three must have played.
                assertEquals(names[i] + " plays " + raw, raw == raws[i], pool.wasResourcePlayed(raw));
            }
        }
        // None of these names may create a MediaPlayer; only the looping sound does.
        assertTrue(players.isEmpty());

        sounds.playSound("V-M-I.mp3");
        sounds.playSound("V-M-I");
        // The second call, without ".mp3", must not start a second player while the first loops.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());

        SoundService service = ((SoundService.SoundServiceBinder) Robolectric.buildService(SoundService.class).create()
                .get().onBind(new Intent(app, SoundService.class))).getService();
        pool.clearPlayed();
        service.playSound(R.raw.darm);
        assertTrue(pool.wasResourcePlayed(R.raw.darm));
        // stopAll must also end the looping player that SoundUtil started.
        service.stopAll();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        sounds.playSound("V-M-I");
        // A new loop after a stop gets a new player, here at index 1.
        assertEquals(2, players.size());
        app.sendBroadcast(new Intent(app, StopSoundReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    /**
     * Delivers a GCM push to GCMBroadCastReceiver and plays the job scheduler's part for the work it
     * enqueues: GCMIntentService handles it.
     */
    private void push(String message, String sound) throws Exception {
        // The RECEIVE action aimed at the app's own package reaches its GCM broadcast receiver.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        if (message != null) intent.putExtra("message", message);
        intent.putExtra("sound", sound);
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GCMIntentService.class.getName(),
                shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(50).getService().getClassName());
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        // onHandleWork is protected, so it is called by reflection with the same intent the
        // receiver got.
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last launcher badge count the app broadcast (ShortcutBadger's default badger). */
    private int badge() {
        // Stays -1 when no badge update was broadcast.
        int count = -1;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) count = sent.getIntExtra("badge_count", -1);
        }
        return count;
    }
}
