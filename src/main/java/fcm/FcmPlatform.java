/*
 * A singleton that reads PushChannelHandler.pushChannel on every call, so it yields null until
 * that static field is set.
 */
package fcm;

import channel.PluginChannel;

import push.PushChannelHandler;
import push.PushPlatform;

// FCM's messages go to the push_notification channel.
public final class FcmPlatform implements PushPlatform {
    public static final FcmPlatform INSTANCE = new FcmPlatform();

    @Override
    public final PluginChannel channel() {
        return PushChannelHandler.pushChannel;
    }
}
