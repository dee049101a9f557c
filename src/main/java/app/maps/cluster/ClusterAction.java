/*
 * Turns a marker click into a controller call: it looks the clicked marker up in the renderer's
 * item cache, then in its cluster cache, and passes the kind fixed at construction with the owning
 * item or cluster to mapController.onClick.
 */
package app.maps.cluster;

import mapmodel.MarkerSnapshot;
import markers.ClusterRenderers;

/**
 * Reports a click to the plugin's controller: 0 an item's marker, 1 an info window, 2 an info
 * window's long click, 3 a cluster's marker.
 */
public final class ClusterAction implements ClusterRenderers.Listener {
    public final ClusterRenderer renderer;
    public final int kind;

    public ClusterAction(ClusterRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public final boolean onMarkerEvent(MarkerSnapshot marker) {
        Object hit = this.renderer.itemMarkers.owner(marker);
        if (hit == null) {
            hit = this.renderer.clusterMarkers.owner(marker);
        }
        // A marker that neither cache owns yields false, and no controller call is made.
        if (hit == null) {
            return false;
        }
        this.renderer.mapController.onClick(this.kind, hit);
        return true;
    }
}
