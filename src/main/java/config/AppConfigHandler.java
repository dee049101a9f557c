/*
 * Answers one method call with a map of three strings read from the application singleton; any
 * other method name gets null.
 */
package config;

import com.zenrilio.codeblue.ZenriLioApplication;

import java.util.HashMap;
import java.util.Map;

import channel.PluginChannel;

// Serves the rx_app_config channel: the application's endpoint, host and environment.
public final class AppConfigHandler implements PluginChannel.MethodCallHandler {
    @Override
    public final Object onMethodCall(String method, Object arguments) {
        if (!method.equals("getConfig")) {
            return null;
        }
        ZenriLioApplication app = ZenriLioApplication.instance;
        Map<String, String> config = new HashMap<>();
        config.put("endpoint", app.endpoint);
        config.put("host", app.host);
        config.put("environment", app.environment);
        // A fresh map is built on every call. A null field on the application becomes a null value
        // in the map.
        return config;
    }
}
