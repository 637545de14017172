/*
 * Receives Firebase Cloud Messaging events. onNewToken saves each new registration token both
 * through PreferenceUtil and in the "gcm" shared preferences. onMessageReceived pulls text from
 * the "message" data field and passes it to sendNotification. sendNotification posts a
 * high-priority notification on the "inet_push" channel that opens PinActivity when tapped,
 * creating the channel first on Android 8.0 and later.
 */
package net.prilanor.inet.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import net.prilanor.inet.R;
import net.prilanor.inet.ui.activity.PinActivity;
import net.prilanor.inet.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationManager notificationManager;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is also stored under "registration_id" in the private "gcm" preferences file;
        // apply writes it to disk asynchronously.
        SharedPreferences prefs = getSharedPreferences("gcm", Context.MODE_PRIVATE);
        PreferenceUtil.pushToken().set(token);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", token);
        editor.apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Log.i("MessagingService", "Push: " + message.getData().toString());

        String text = "";
        // The "message" data field may hold JSON whose own "message" key carries the text. If
        // parsing fails, text keeps the raw field value; a push without the field shows no text.
        try {
            text = message.getData().get("message");
            if (text == null) text = "";
            JSONObject textJsonObject = new JSONObject(text);
            // Example: a field of {"message":"Door opened"} yields "Door opened", while JSON
            // without that key yields an empty string from optString.
            text = textJsonObject.optString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The inet_notification string only names the channel; the visible title comes from
        // app_name inside sendNotification.
        sendNotification(getResources().getString(R.string.inet_notification), text, "inet_push", false);
    }

    private void sendNotification(String channelName, String msg, String channelId, boolean addStudyStreetLinkExtra) {
        Intent intent = new Intent(this, PinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification shares this PendingIntent, so it stays usable after one of them is tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1251, intent, 0);


        Random rand = new Random();
        // IDs are random in 0 to 59999, so successive notifications usually stack; a repeated ID
        // replaces the earlier notification.
        int notificationID = rand.nextInt(60000);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,channelId)
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // reset its importance, so repeating the call on every message leaves user settings in
        // place.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId,channelName,importance);
            notificationChannel.enableVibration(true);
            notificationChannel.canShowBadge();
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationID /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Returns the launcher mipmap as the small icon on every SDK level.
     */
    private int getNotificationIcon() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        }
        return R.mipmap.ic_launcher;

    }



}
