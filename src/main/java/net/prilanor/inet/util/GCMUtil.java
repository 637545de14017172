/*
 * Handles Google Cloud Messaging registration. checkPlayServices confirms Play Services is
 * available and shows a resolution dialog when the user can fix it. registerInBackground gets a
 * registration ID off the main thread and saves it, with the app's version code, in the "gcm"
 * shared preferences. getRegistrationId reads it back and treats it as absent when nothing is
 * saved or the version code has changed. The GCM client and the last ID live in static fields
 * shared by all calls.
 */
package net.prilanor.inet.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class GCMUtil {
    /**
     * Created on the first registration and reused afterwards.
     */
    private static GoogleCloudMessaging gcm;
    private static String regId;
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";

    public static final String EXTRA_MESSAGE = "message";

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String TAG = "GCM";

    /**
     * Request code given to the error dialog so the activity's result callback can recognise its
     * outcome.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    AtomicInteger msgId = new AtomicInteger();

    /**
     * Returns true only for SUCCESS. Any other code returns false, after showing the dialog if it
     * is user-recoverable or logging otherwise.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.e("TAG", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * The blocking register call and the save run in doInBackground. onPostExecute then logs the
     * resulting message on the main thread. An IOException only changes the logged message, and
     * nothing is saved.
     */
    public static void registerInBackground(final Context context) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // Saving happens only after register returns normally, so a failed attempt
                    // leaves any earlier ID in place.
                    regId = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regId;

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, regId);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                Log.i(TAG, (String) o);
            }
        }.execute();
    }

    /**
     * The version code is saved next to the ID so getRegistrationId can tell when the app has been
     * updated since registering.
     */
    private static void storeRegistrationId(Context context, String regId) {
        context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId)
                .putInt(PROPERTY_APP_VERSION, getAppVersion(context)).apply();
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public static int getAppVersion(Context context) {
        // A missing own package is turned into an unchecked RuntimeException, so callers such as
        // storeRegistrationId do not catch it.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String getRegistrationId(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("gcm",
                Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // A missing version entry reads as Integer.MIN_VALUE, so an ID saved without a version is
        // treated as stale and "" is returned.
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }
}
