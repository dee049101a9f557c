/*
 * Checks that Robolectric's application is a ZenriLioApplication, stored as its static instance,
 * with endpoint, host and environment read at start.
 */
package com.zenrilio.codeblue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenriLioApplicationTest {
    @Test
    public void startTakesItsSettingsFromConfigXml() {
        ZenriLioApplication app = (ZenriLioApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ZenriLioApplication.instance);
        // Port 8080 is the port on which PushTest's mobile service listens for registrations.
        assertEquals("http://127.0.0.1:8080/app/MobileService.svc/", app.endpoint);
        assertEquals("127.0.0.1", app.host);
        assertEquals("development", app.environment);
    }
}
