// Stands in for the map's projection: the visible region that the host sets.
package mapui;

import com.google.android.gms.maps.model.LatLngBounds;

public final class MapSettings {
    public static final class VisibleRegion {
        public LatLngBounds latLngBounds;
    }

    public final VisibleRegion visibleRegion = new VisibleRegion();

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
