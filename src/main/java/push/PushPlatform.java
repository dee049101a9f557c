/*
 * Lets PushCallHandler serve both FCM and HMS by asking only for the target channel.
 */
package push;

import channel.PluginChannel;

// A push platform: the channel that its messages go to on the Dart side.
public interface PushPlatform {
    PluginChannel channel();
}
