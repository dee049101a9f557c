// Stands in for the UI engine's activity delegate: only its settings.
package host;

public final class EngineDelegate {
    public final Settings settings = new Settings();

    public static final class Settings {
        public boolean engineFromHost;
    }
}
