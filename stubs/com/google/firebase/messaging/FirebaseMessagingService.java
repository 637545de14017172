// Stand-in for Firebase's FirebaseMessagingService (Google Play services and the Firebase servers
// are not here), written from the app's calls: MyFirebaseMessagingService overrides onNewToken and
// onMessageReceived. It is a plain android.app.Service so the manifest can declare the subclass; a
// push or a new token is delivered by calling those two methods on the created service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Called with a push; does nothing here.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Called with a newly made push token; does nothing here.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
