// Stands in for the maps plugin's cluster manager: its algorithm's clustering distance, its two
// marker collections and the marker manager over them.
package clustering;

import mapview.MapHost;
import markers.ClusterRenderers;
import markers.MarkerManager;

public final class ClusterManagerPlugin {
    // An algorithm and the ones it decorates; the innermost clusters by distance, in pixels.
    public static final class Algorithm {
        public final Algorithm delegate;
        /**
         * Kept per layer here, while the library's decorators pass a new distance to the inner
         * algorithm.
         */
        public int maxDistance = 100;

        public Algorithm(Algorithm delegate) {
            this.delegate = delegate;
        }
    }

    public final Algorithm algorithm = new Algorithm(new Algorithm(new Algorithm(null)));
    public final MarkerManager markerManager = new MarkerManager();
    public final ClusterRenderers markers;
    public final ClusterRenderers clusters;

    public ClusterManagerPlugin(MapHost map) {
        markers = new ClusterRenderers(map, markerManager);
        clusters = new ClusterRenderers(map, markerManager);
    }
}
