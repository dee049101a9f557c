// Stands in for the UI engine's method channel, over the messaging.Messenger stand-in.
package channel;

import messaging.Messenger;

public final class PluginChannel {
    public interface MethodCallHandler {
        // A method that the handler does not know answers null.
        Object onMethodCall(String method, Object arguments);
    }

    public final Messenger messenger;
    public final String name;

    public PluginChannel(Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /**
     * Only records the call in messenger.sent, while Flutter's MethodChannel sends it to Dart.
     */
    public void invokeMethod(String method, Object arguments) {
        messenger.sent.add(new Object[]{name, method, arguments});
    }
}
