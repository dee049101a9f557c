/*
 * Thin static wrappers over platform calls. They make the incoming-call activity turn the screen
 * on and show over the lock screen, and they create a DelegateLastClassLoader, which searches its
 * own path before its parent. resetState has no body.
 */
package app.voip.audio;

import com.zenrilio.codeblue.voip.IncomingCallActivity;

import dalvik.system.DelegateLastClassLoader;

// Wrappers for API-level specific calls
public abstract class DeviceUtils {
    public static void resetState() {
    }

    // Turns the screen on for the incoming call activity.
    public static void turnScreenOn(IncomingCallActivity activity) {
        activity.setTurnScreenOn(true);
    }

    // Shows the incoming call activity over the lock screen.
    public static void showOverLockScreen(IncomingCallActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static DelegateLastClassLoader createClassLoader(String path, ClassLoader parent) {
        return new DelegateLastClassLoader(path, parent);
    }
}
