// Stands in for the UI engine's binary messenger: the channels' handlers by name, and the calls made to the Dart side.
package messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import channel.PluginChannel;

public final class Messenger {
    public final Map<String, PluginChannel.MethodCallHandler> handlers = new HashMap<>();
    // Each call that native code made to the Dart side: channel, method, arguments.
    public final List<Object[]> sent = Collections.synchronizedList(new ArrayList<>());

    // The Dart side's call into a channel.
    public Object send(String channel, String method, Object arguments) {
        return handlers.get(channel).onMethodCall(method, arguments);
    }
}
