/*
 * Two channels share this handler. Each instance's kind selects which method it answers, and
 * everything else returns null. Static fields hold the push channel and the context that the
 * static helpers and the connectivity check use, and they must be set before use.
 */
package push;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import channel.PluginChannel;

/**
 * Serves the push_notification channel (20: the FCM token) and the connectivity channel (19: the
 * active network's kind).
 */
public final class PushChannelHandler implements PluginChannel.MethodCallHandler {
    public static PluginChannel pushChannel;
    public static Activity activity;
    public static PushChannelHandler pushHandler;
    public static Context context;

    public final int kind;

    public PushChannelHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object onMethodCall(String method, Object arguments) {
        if (kind == 20 && method.equals("getToken")) {
            // Returns the object that FirebaseMessaging.getToken gives, not a string read from it.
            return FirebaseMessaging.getInstance().getToken();
        }
        if (kind == 19 && method.equals("check")) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one not yet connected, gives none.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected network that is not Wi-Fi, such as Ethernet, is reported as mobile.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        return null;
    }

    // The bundle's entries as a map, for the Dart side.
    public static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Values keep their bundle types; only the keys and values are copied into the map.
            map.put(key, bundle.get(key));
        }
        return map;
    }

    // A notification's tap: "onLaunch" when it started the activity, "onResume" when it reached a
    // running one.
    public static void handleNotification(boolean fromLaunch, Bundle bundle) {
        pushChannel.invokeMethod(fromLaunch ? "onLaunch" : "onResume", toMap(bundle));
    }
}
