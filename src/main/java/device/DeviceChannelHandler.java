/*
 * Two channels share this handler class. Each instance's kind picks which method it answers, and
 * the contexts and channel it needs come from static fields that must be set before a call
 * arrives. Any other kind and method pair returns null.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.hms.aaid.HmsInstanceId;

import channel.PluginChannel;
import push.PushChannelHandler;

/**
 * Serves the device_settings channel (19: opens this app's settings screen) and the
 * huawei_push_notification channel (21: the HMS token).
 */
public final class DeviceChannelHandler implements PluginChannel.MethodCallHandler {
    public static Context deviceSettingsContext;
    public static Context huaweiPushContext;
    public static Activity activity;
    public static PluginChannel huaweiPushChannel;
    public static DeviceChannelHandler huaweiPushHandler;

    public final int kind;

    public DeviceChannelHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object onMethodCall(String method, Object arguments) {
        if (kind == 19 && method.equals("openSettings")) {
            Context context = deviceSettingsContext;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
            // Needed because deviceSettingsContext need not be an Activity, and starting an
            // activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        if (kind == 21 && method.equals("getToken")) {
            return HmsInstanceId.getInstance(huaweiPushContext).getToken();
        }
        return null;
    }

    public static void handleNotification(boolean fromLaunch, Bundle bundle) {
        // Reports the tap the same way as PushChannelHandler.handleNotification, but on the HMS
        // channel.
        huaweiPushChannel.invokeMethod(fromLaunch ? "onLaunch" : "onResume", PushChannelHandler.toMap(bundle));
    }
}
