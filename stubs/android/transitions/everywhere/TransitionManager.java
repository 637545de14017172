// Stand-in for the Transitions-Everywhere library's TransitionManager, written from the app's
// calls: MapActivity animates its list's height. It hands on to the platform's
// android.transition.TransitionManager.
package android.transitions.everywhere;

import android.view.ViewGroup;

public final class TransitionManager {

    private TransitionManager() {
    }

    public static void beginDelayedTransition(ViewGroup sceneRoot) {
        android.transition.TransitionManager.beginDelayedTransition(sceneRoot);
    }
}
