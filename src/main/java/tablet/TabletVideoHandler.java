/*
 * Answers isTablet from the application's current configuration: a smallest width of 600dp gives
 * true and 599dp gives false; other methods return null.
 */
package tablet;

import com.zenrilio.codeblue.ZenriLioApplication;

import channel.PluginChannel;

// Serves the smart_vid_tablet channel: whether the smallest screen width is 600dp or more.
public final class TabletVideoHandler implements PluginChannel.MethodCallHandler {
    @Override
    public final Object onMethodCall(String method, Object arguments) {
        if (!method.equals("isTablet")) {
            return null;
        }
        return ZenriLioApplication.instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
