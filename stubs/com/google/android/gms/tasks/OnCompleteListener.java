// Stand-in for Google Play services' tasks OnCompleteListener (Google Play services is not here),
// written from the app's calls: PinActivity listens for the push token task.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
