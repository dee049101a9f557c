/*
 * Turns incoming Firebase Cloud Messaging pushes into call handling and reports refreshed tokens.
 * A received message's key/value data is passed to a PushCallHandler bound to the FCM platform. If
 * the message has no data map yet, one is built from its bundle's string extras and stored back on
 * the message. A new token is sent, with the device's Android ID and this app's package name, to a
 * BackgroundTask that runs on a new thread.
 */
package com.zenrilio.codeblue.firebase;

import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fcm.FcmPlatform;

import push.PushCallHandler;

import tasks.BackgroundTask;

public class VoipFirebaseMessagingService extends FirebaseMessagingService {

    public final PushCallHandler notifier = new PushCallHandler(FcmPlatform.INSTANCE);

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("FirebaseMsgService", "onMessageReceived");
        // The map is built only once and cached on the message, so any later reader of the message
        // gets the same filtered map.
        if (remoteMessage.data == null) {
            // Collect the string extras, skipping Firebase/GCM metadata keys
            BaseBundle bundle = remoteMessage.bundle;
            ArrayMap<String, String> arrayMap = new ArrayMap<>(0);
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                if (obj instanceof String) {
                    String str = (String) obj;
                    // Only non-metadata keys are kept, so the handler never sees the routing
                    // fields FCM adds. For example, "google.sent_time" and "from" are dropped,
                    // while "uuid" passes through.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        arrayMap.put(key, str);
                    }
                }
            }
            remoteMessage.data = arrayMap;
        }
        notifier.handle(getBaseContext(), remoteMessage.data);
    }

    @Override
    public final void onNewToken(String newToken) {
        Log.d("FirebaseMsgService", "Refreshed token: " + newToken);
        String deviceId = Settings.Secure.getString(getContentResolver(), "android_id");
        Log.d("FirebaseMsgService", "Device Id to update: " + deviceId);
        PackageManager packageManager = getPackageManager();
        // Stays empty if the package lookup fails, so BackgroundTask still runs.
        String packageName = "";
        try {
            packageName = packageManager.getPackageInfo(getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs on its own thread to keep the work off the main thread.
        new Thread(new BackgroundTask(this, deviceId, newToken, packageName, 4)).start();
    }
}
