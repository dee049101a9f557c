/*
 * On startup the application stores itself in a static field. It reads key/value pairs from the
 * config XML resource and lets matching keys replace the default endpoint, host and environment.
 * Finally it registers an activity lifecycle tracker.
 */
package com.zenrilio.codeblue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import lifecycle.ActivityLifecycleTracker;

public class ZenriLioApplication extends Application {

    public static boolean ready = false;
    public static ZenriLioApplication instance;

    public String endpoint = "https://api.service.example/app/MobileService.svc/";
    public String host = "api.service.example";
    public String environment = "production";

    @Override
    public final void onCreate() {
        // Assigned before super.onCreate so the instance is already reachable while that call
        // runs.
        instance = this;

        super.onCreate();

        Map<String, String> prefs = new HashMap<String, String>();

        Resources resources = getResources();
        XmlResourceParser parser = resources.getXml(R.xml.config);
        try {
            // The first next() moves past the document start, so the loop begins at the first real
            // event.
            parser.next();
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("add")) {
                            // Attributes are read by position, not name: for an add tag the first
                            // is the key and the second the value. A repeated key keeps its last
                            // value.
                            String key = parser.getAttributeValue(0);
                            String value = parser.getAttributeValue(1);
                            prefs.put(key, value);
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        parser.close();

        // Any stored value replaces the default, including an empty one.
        if (prefs.containsKey("endpoint")) {
            endpoint = prefs.get("endpoint");
        }
        if (prefs.containsKey("host")) {
            host = prefs.get("host");
        }
        if (prefs.containsKey("environment")) {
            environment = prefs.get("environment");
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }
}
