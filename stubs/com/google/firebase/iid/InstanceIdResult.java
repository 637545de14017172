// Stand-in for Firebase's InstanceIdResult (Google Play services and the Firebase servers are not
// here), written from the app's calls: PinActivity reads the push token from it.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
