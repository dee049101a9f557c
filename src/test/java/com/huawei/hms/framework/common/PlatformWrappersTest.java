/*
 * Passes Robolectric platform objects through a_2's methods and checks each result with the
 * platform's own API: a font read from a file, a new SignalStrength and a started activity's
 * window.
 */
package com.huawei.hms.framework.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.telephony.SignalStrength;
import android.view.Window;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformWrappersTest {
    @Test
    public void wrappersReachThePlatform() throws Exception {
        Font font = new Font.Builder(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")).build();
        Typeface.CustomFallbackBuilder builder = a_2.c(a_2.g(font).build());
        a_2.o(builder, "sans-serif");
        assertNotNull(builder.build());

        // A SignalStrength made with no arguments must give an empty result.
        assertTrue(a_2.k(new SignalStrength()).isEmpty());

        Window window = Robolectric.setupActivity(Activity.class).getWindow();
        a_2.u(window);
        assertFalse(window.isNavigationBarContrastEnforced());
    }
}
