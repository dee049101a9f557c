/*
 * Static one-line wrappers forward calls to Android font, telephony and window APIs. The font
 * calls let a caller build a Typeface with custom fallback families and a named system fallback.
 * The telephony call reads WCDMA signal entries, and the window call switches off navigation bar
 * contrast enforcement.
 */
package com.huawei.hms.framework.common;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.view.Window;

import java.util.List;

// Outlined calls to platform APIs that only exist on newer Android levels.
public abstract class a_2 {
    /**
     * Returns a fresh builder seeded with the first family; n appends more fallback families to it
     * and o sets the system family name.
     */
    public static Typeface.CustomFallbackBuilder c(final FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    public static FontFamily.Builder g(final Font font) {
        return new FontFamily.Builder(font);
    }

    /**
     * Returns only the WCDMA entries of the signal strength, so the list is empty when the device
     * reports none of that type.
     */
    public static List k(final SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthWcdma.class);
    }

    public static void m() {
    }

    public static void n(final Typeface.CustomFallbackBuilder builder, final FontFamily fontFamily) {
        builder.addCustomFallback(fontFamily);
    }

    public static void o(final Typeface.CustomFallbackBuilder builder, final String familyName) {
        builder.setSystemFallback(familyName);
    }

    public static void u(final Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    public static void x() {
    }
}
