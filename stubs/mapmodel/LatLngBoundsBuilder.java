// Stands in for the map SDK's bounds builder.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngBoundsBuilder {
    public double minLat;
    public double maxLat;
    public double minLng;
    public double maxLng;

    public void include(LatLng point) {
        minLat = Math.min(minLat, point.latitude);
        maxLat = Math.max(maxLat, point.latitude);
        minLng = Double.isNaN(minLng) ? point.longitude : Math.min(minLng, point.longitude);
        maxLng = Double.isNaN(maxLng) ? point.longitude : Math.max(maxLng, point.longitude);
    }

    /**
     * With no points included this still builds; the SDK's builder throws.
     */
    public LatLngBounds build() {
        return new LatLngBounds(new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
    }
}
