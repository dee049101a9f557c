/*
 * Routes one push message's data map. A call is broadcast to IncomingCallReceiver. A plain message
 * goes to the platform's channel when an activity is started and the channel exists. Otherwise a
 * high-importance notification is posted, and its tap opens MainActivity with the data as a
 * bundle. The platform decides only which channel is used.
 */
package push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenrilio.codeblue.MainActivity;
import com.zenrilio.codeblue.voip.IncomingCallReceiver;

import java.util.Map;

import channel.PluginChannel;
import lifecycle.ActivityLifecycleTracker;

/**
 * A push message's data: an incoming call when it carries a "uuid", else a message for the Dart
 * side while the app is in the foreground, or a notification while it is not.
 */
public final class PushCallHandler {
    public static final String CHANNEL_ID = "push_notification";

    public final PushPlatform platform;

    public PushCallHandler(PushPlatform platform) {
        this.platform = platform;
    }

    public final void handle(Context context, Map<String, String> data) {
        if (data.containsKey("uuid")) {
            Intent call = new Intent(context, IncomingCallReceiver.class);
            for (String key : new String[]{"type", "uuid", "mobileNumber", "name", "ipAddress"}) {
                // A key absent from data is put as a null String extra.
                call.putExtra(key, data.get(key));
            }
            String port = data.get("port");
            // An absent port becomes 0. A port that is not a decimal integer throws
            // NumberFormatException out of handle.
            call.putExtra("port", port == null ? 0 : Integer.parseInt(port));
            context.sendBroadcast(call);
            return;
        }
        PluginChannel channel = platform.channel();
        if (ActivityLifecycleTracker.isForeground() && channel != null) {
            channel.invokeMethod("onMessage", data);
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // The low 32 bits of the clock serve as both the notification id and the PendingIntent
        // request code. Notifications posted in different milliseconds therefore neither replace
        // each other nor share a tap intent.
        int id = (int) System.currentTimeMillis();
        Intent tap = new Intent(context, MainActivity.class).putExtra("NOTIFICATION", bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists changes nothing, so this can run for every
        // notification.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_HIGH));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(id, notification);
    }
}
