// Stand-in for Fabric (a crash reporting service whose servers are not here), written from the
// app's calls: App.onCreate starts it with Crashlytics. Nothing is reported, so with does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
