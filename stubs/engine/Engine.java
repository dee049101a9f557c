// Stands in for the UI engine that runs the app's Dart side: only its message executor.
package engine;

import executor.MessageExecutor;

public final class Engine {
    public final MessageExecutor executor = new MessageExecutor();
}
