// Stands in for the push library's start-up: records the application context.
package startup;

import android.content.Context;

public final class StartupInitializer {
    public static Context context;

    public static void initialize(Context context) {
        StartupInitializer.context = context.getApplicationContext();
    }
}
