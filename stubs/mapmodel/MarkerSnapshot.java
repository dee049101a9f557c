// Stands in for the map SDK's marker: a marker on the map, with its position.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerSnapshot {
    public final MarkerOptionsSnapshot options;
    public volatile LatLng position;

    public MarkerSnapshot(MarkerOptionsSnapshot options) {
        this.options = options;
        this.position = options.position;
    }
}
