// Stands in for the map SDK's bitmap descriptor factory.
package icons;

import android.graphics.Bitmap;

import mapmodel.MarkerIcon;

public final class BitmapDescriptors {
    public static MarkerIcon fromBitmap(Bitmap bitmap) {
        return new MarkerIcon(bitmap);
    }
}
