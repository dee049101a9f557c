// Stands in for the map (a renderer): its projection, its camera's zoom and the markers on it.
package mapview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mapmodel.MarkerOptionsSnapshot;
import mapmodel.MarkerSnapshot;
import mapui.MapSettings;

public class MapHost {
    public static final class CameraPosition {
        public float zoom;
    }

    public final MapSettings projection = new MapSettings();
    public final CameraPosition cameraPosition = new CameraPosition();
    public final List<MarkerSnapshot> markers = Collections.synchronizedList(new ArrayList<>());

    public MapSettings getProjection() {
        return projection;
    }

    /**
     * Returns one shared, mutable object; the map SDK returns an immutable snapshot of the camera.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public MarkerSnapshot addMarker(MarkerOptionsSnapshot options) {
        MarkerSnapshot marker = new MarkerSnapshot(options);
        markers.add(marker);
        return marker;
    }
}
