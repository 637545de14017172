/*
 * Handles pushed messages as JobIntentService work queued through enqueueWork. Each job
 * initialises the shared singletons and reads "message" and "sound" from the intent extras,
 * unwrapping both when the message is JSON. It then shows a dialog when RuntimeData reports a top
 * activity, and otherwise posts a system notification and plays the sound through SoundUtil. Every
 * job, with or without a message, increments the stored launcher badge count and ends with
 * GCMBroadCastReceiver.completeWakefulIntent. Notifications built on Lollipop and later carry a
 * delete intent that stops the sound through NotificationDeletedReceiver.
 */
package net.prilanor.inet.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.galberex.commonslib.CommonsCore;
import com.galberex.commonslib.logger.KLog;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.prilanor.inet.R;
import net.prilanor.inet.receiver.GCMBroadCastReceiver;
import net.prilanor.inet.receiver.NotificationDeletedReceiver;
import net.prilanor.inet.ui.activity.MainActivity;
import net.prilanor.inet.util.IntentUtil;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;
import net.prilanor.inet.util.SoundUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends JobIntentService {
    /**
     * JobIntentService needs the same job id on every enqueueWork call for this class.
     */
    static final int SERVICE_JOB_ID = 50;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GCMIntentService.class, SERVICE_JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }

    protected void onHandleIntent(Intent intent) {

        // Initialised here, before RuntimeData and SoundUtil are read below.
        CommonsCore.init(this);
        RuntimeData.init(this);
        SoundUtil.init(this);

        Bundle extras = intent.getExtras();

        for (String k : extras.keySet()) {
            KLog.e("payload " + k + extras.get(k));
        }

        if (extras.containsKey("message")) {
            String message = extras.getString("message");
            String sound = "";
            if (extras.containsKey("sound")) {
                sound = extras.getString("sound");
            }

            // When the message is JSON, both values come from it, and a missing "sound" key
            // replaces the extras sound with an empty string. Example:
            // {"message":"Armed","sound":"ARM3"} gives message "Armed" and sound "ARM3". Plain
            // text keeps both values from the extras.
            try {
                JSONObject obj = new JSONObject(message);
                message = obj.optString("message");
                sound = obj.optString("sound");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            KLog.e("sound " + sound);
            KLog.e("message " + message);

            // When RuntimeData reports a top activity, the message goes to a dialog activity
            // instead of a system notification, and SoundUtil is not started here.
            if(RuntimeData.getInstance().getTopActivity() != null) {
                IntentUtil.startDialogActivity(this, message, sound);
                KLog.e("Start dialog activity called");
            } else {
                KLog.e("pos notification called");
                posNotification(message, sound);
            }
        }

        // Runs for every intent, even one without a message, so the badge can exceed the number of
        // notifications shown. Example: a stored count of 4 becomes 5 on both the launcher badge
        // and in preferences.
        int notificationCount = PreferenceUtil.notificationCount().get() + 1;
        ShortcutBadger.with(getApplicationContext()).count(notificationCount);
        PreferenceUtil.notificationCount().set(notificationCount);
        // Called last, after the badge update, so it covers the whole job.
        GCMBroadCastReceiver.completeWakefulIntent(intent);
    }

    private void posNotification(String message, String sound) {
        // Uses the native builder from API 21 up and the compat builder below that.
        Notification notification = Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.LOLLIPOP ? createLNotification(message) : beforeLNotification(message);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The sound plays through SoundUtil alongside the notification; on Lollipop and later,
        // dismissing the notification stops it through the delete intent.
        SoundUtil.getInstance().playSound(sound);

        // The id comes from PreferenceUtil, so whether a new notification replaces an older one
        // depends on that stored value.
        manager.notify(PreferenceUtil.getNotificationId(), notification);
    }

    private Notification beforeLNotification(String message) {
        Intent intent;
        PendingIntent pendingIntent;

        intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and flags 0 match those in createLNotification, so both resolve to the
        // same PendingIntent for MainActivity.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(true);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setSmallIcon(R.mipmap.ic_launcher);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(message);
        builder.setStyle(style);

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(pendingIntent);

        return builder.build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    Notification createLNotification(String message) {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_not)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentTitle(getString(R.string.app_name))
                .setAutoCancel(true)
                .setContentText(message);

        Intent intentHome = new Intent(this, MainActivity.class);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intentHome, 0);
        builder.setContentIntent(contentIntent);

        Intent intentClick = new Intent(this, NotificationDeletedReceiver.class);

        // Dismissing the notification broadcasts to NotificationDeletedReceiver, which stops the
        // sound started in posNotification.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, 0, intentClick, 0);
        builder.setDeleteIntent(deleteIntent);

        return builder.build();
    }

    /**
     * Maps a sound name to a raw resource by substring, checked in order so the first match wins;
     * "Overspeed" and "sa" both select R.raw.os, and anything else gets the default notification
     * tone. Example: "ARM3-alert" selects R.raw.arm.
     */
    private void setSound(NotificationCompat.Builder builder, String sound) {
        if (sound.contains("V-M-I")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.vmi));
        } else if (sound.contains("ARM3")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.arm));
        } else if (sound.contains("DisArm")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.darm));
        } else if (sound.contains("Overspeed")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.os));
        } else if (sound.contains("sa")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.os));
        } else {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
    }

    /**
     * Same mapping as the compat overload, for the native Notification.Builder used from Lollipop
     * on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setSound(Notification.Builder builder, String sound) {
        if (sound.contains("V-M-I")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.vmi));
        } else if (sound.contains("ARM3")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.arm));
        } else if (sound.contains("DisArm")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.darm));
        } else if (sound.contains("Overspeed")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.os));
        } else if (sound.contains("sa")) {
            builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.os));
        } else {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
    }
}
