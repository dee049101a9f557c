// Stands in for the UI engine's Dart executor: only its binary messenger.
package executor;

import messaging.Messenger;

public final class MessageExecutor {
    public final Messenger messenger = new Messenger();
}
