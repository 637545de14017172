// Stand-in for Firebase's FirebaseApp (Google Play services and the Firebase servers are not here),
// written from the app's calls: PinActivity initialises it before asking FirebaseInstanceId.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /**
     * Makes the default app on the first call; later calls return the same one.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    /**
     * The default app; throws when initializeApp has not been called yet.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("FirebaseApp is not initialized: call initializeApp(Context) first");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
