// Stands in for the maps utility library's marker manager: removes a marker from its collection and the map.
package markers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mapmodel.MarkerSnapshot;

public final class MarkerManager {
    public final List<ClusterRenderers> collections = new CopyOnWriteArrayList<>();

    public boolean remove(MarkerSnapshot marker) {
        for (ClusterRenderers collection : collections) {
            if (collection.remove(marker)) {
                return true;
            }
        }
        return false;
    }
}
