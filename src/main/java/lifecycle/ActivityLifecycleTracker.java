/*
 * Keeps one static count, raised in onActivityStarted and lowered in onActivityStopped; the other
 * callbacks do nothing.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// Counts the started activities, so that other code can ask whether the app is in the foreground.
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * A count rather than a flag, because Android starts the next activity before stopping the
     * previous one. A started gives 1, B started gives 2, A stopped gives 1, so isForeground stays
     * true through the switch.
     */
    public static int startedCount = 0;

    public static boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
