// Stand-in for Firebase's FirebaseInstanceId (Google Play services and the Firebase servers are not
// here), written from the app's calls in PinActivity: getInstance().getInstanceId().
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id_stand_in";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /**
     * Needs FirebaseApp.initializeApp to have been called, for the context.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /**
     * A completed task holding this device's push token. The token is made on the device the
     * first time (a random UUID-based string) and kept in the stand-in's own preferences, so
     * later calls give the same token.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return Task.forResult(new InstanceIdResult(getOrMakeToken()));
    }

    private synchronized String getOrMakeToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
