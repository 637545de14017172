// Stand-in for Google Play services' GoogleCloudMessaging client (Google Play services and Google's
// GCM servers are not here), written from the app's calls in GCMUtil.registerInBackground.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_REG_ID = "registration_id";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Returns this device's registration id. It is made on the device the first time (a random
     * UUID-based string) and kept in the stand-in's own preferences, so later calls return the
     * same id. The sender ids are not checked: there is no server to check them against.
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id given");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = "gcm-" + UUID.randomUUID();
            prefs.edit().putString(KEY_REG_ID, regId).commit();
        }
        return regId;
    }
}
