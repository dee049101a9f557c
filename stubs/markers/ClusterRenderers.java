// Stands in for the maps utility library's marker collection: its markers on the map and its listeners.
package markers;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mapmodel.MarkerOptionsSnapshot;
import mapmodel.MarkerSnapshot;
import mapview.MapHost;

public final class ClusterRenderers {
    public interface Listener {
        boolean onMarkerEvent(MarkerSnapshot marker);
    }

    public final MapHost map;
    public final Set<MarkerSnapshot> markers = ConcurrentHashMap.newKeySet();
    public Listener clickListener;
    public Listener infoWindowClickListener;
    public Listener infoWindowLongClickListener;

    public ClusterRenderers(MapHost map, MarkerManager manager) {
        this.map = map;
        manager.collections.add(this);
    }

    public MarkerSnapshot addMarker(MarkerOptionsSnapshot options) {
        MarkerSnapshot marker = map.addMarker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * A marker in this set but not on the map gives false here; the library gives true.
     */
    public boolean remove(MarkerSnapshot marker) {
        return markers.remove(marker) && map.markers.remove(marker);
    }
}
