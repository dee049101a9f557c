/*
 * A singleton that reads DeviceChannelHandler.huaweiPushChannel on every call, so it yields null
 * until that field is set; PushCallHandler then falls back to a notification.
 */
package hms;

import channel.PluginChannel;

import device.DeviceChannelHandler;

import push.PushPlatform;

// HMS's messages go to the huawei_push_notification channel.
public final class HmsPlatform implements PushPlatform {
    public static final HmsPlatform INSTANCE = new HmsPlatform();

    @Override
    public final PluginChannel channel() {
        return DeviceChannelHandler.huaweiPushChannel;
    }
}
