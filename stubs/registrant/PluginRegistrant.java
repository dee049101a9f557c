// Stands in for the generated registrant of the Dart packages' plugins, none of which ship here.
package registrant;

import engine.Engine;

public final class PluginRegistrant {
    public static void registerAll(Engine engine) {
    }
}
