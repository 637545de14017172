// Stand-in for Crashlytics (a crash reporting service whose servers are not here), written from the
// app's calls: App.onCreate hands a new instance to Fabric.with, which does nothing with it.
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }
}
