// Stands in for the maps utility library's rotation layout: a plain FrameLayout.
package com.google.maps.android.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * No rotation, unlike the library.
 */
public class RotationLayout extends FrameLayout {
    public RotationLayout(Context context) {
        super(context);
    }
}
