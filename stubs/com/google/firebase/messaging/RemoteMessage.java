// Stand-in for Firebase's RemoteMessage (Google Play services and the Firebase servers are not
// here), written from the app's calls: MyFirebaseMessagingService reads the push's data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * A push carrying the given data fields (a copy is kept).
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
