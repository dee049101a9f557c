// Stands in for the map SDK's bitmap descriptor: holds the bitmap.
package mapmodel;

import android.graphics.Bitmap;

public final class MarkerIcon {
    public final Bitmap bitmap;

    public MarkerIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
