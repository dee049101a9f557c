// Stands in for the support library's insets helper: hands on to the platform's android.graphics.Insets.
package compat;

import android.graphics.Insets;

public final class InsetsHelper {
    public static Insets of(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
