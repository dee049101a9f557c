/*
 * Answers isAvailable by asking the package manager for a fixed package name, mapping
 * NameNotFoundException to false.
 */
package services;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import channel.PluginChannel;

/**
 * Serves the google_apis channel (20: whether Google Play services is installed) and the huawei_id
 * channel (21: whether HMS Core is installed).
 */
public final class ServicesChannelHandler implements PluginChannel.MethodCallHandler {
    public static Context huaweiIdContext;
    public static Activity activity;

    public final int kind;

    public ServicesChannelHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object onMethodCall(String method, Object arguments) {
        if (!method.equals("isAvailable")) {
            return null;
        }
        // Kind 20 uses the activity and Google's package. Every other kind uses huaweiIdContext
        // and the Huawei package, so the static field matching the kind must be set.
        Context context = kind == 20 ? activity : huaweiIdContext;
        String packageName = kind == 20 ? "com.google.android.gms" : "com.huawei.hwid";
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
