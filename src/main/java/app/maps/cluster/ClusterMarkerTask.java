/*
 * Performs one cluster's share of a render inside ClusterRenderLoop.flush. It reuses a cached
 * marker when the cluster or item already has one; otherwise it adds a marker through the cluster
 * manager's matching collection and caches it. Every marker it handles, new or reused, is recorded
 * in newEntries with its final position. A new marker created with animateFrom also gets a queued
 * ClusterMarkerState, which the loop posts once flush ends.
 */
package app.maps.cluster;

import com.google.android.gms.maps.model.LatLng;

import io.flutter.plugins.googlemaps.t_2;

import java.util.Set;

import clustering.ClusterItem;
import mapmodel.MarkerOptionsSnapshot;
import mapmodel.MarkerSnapshot;

/**
 * Renders one cluster: a marker with the count icon for a cluster of minClusterSize or more, else a
 * marker for each of its items. With animateFrom, a new marker moves from there to its place.
 */
public final class ClusterMarkerTask {
    public final ClusterRenderer renderer;
    public final ClusterItem cluster;
    public final Set<ClusterItemEntry> newEntries;
    public final LatLng animateFrom;

    public ClusterMarkerTask(ClusterRenderer renderer, ClusterItem cluster, Set<ClusterItemEntry> newEntries, LatLng animateFrom) {
        this.renderer = renderer;
        this.cluster = cluster;
        this.newEntries = newEntries;
        this.animateFrom = animateFrom;
    }

    public final void perform(ClusterRenderLoop renderLoop) {
        // Example: with minClusterSize 4, a cluster of 3 items takes this branch and gets three
        // item markers, while a cluster of 4 gets a single cluster marker.
        if (this.cluster.getSize() < this.renderer.minClusterSize) {
            for (t_2 item : this.cluster.getItems()) {
                MarkerSnapshot marker = this.renderer.itemMarkers.get(item);
                if (marker == null) {
                    MarkerOptionsSnapshot options = new MarkerOptionsSnapshot();
                    options.icon = item.a.icon;
                    this.renderer.applyMarkerOptions(item, options);
                    marker = add(renderLoop, this.renderer.clusterManager.markers, this.renderer.itemMarkers, item, options, item.a.position);
                } else {
                    // A reused marker is left where it is, and no move is queued for it.
                    this.newEntries.add(new ClusterItemEntry(marker, item.a.position));
                }
                // Called for every item in this branch, whether its marker is new or reused. The
                // cluster branch below makes no such call.
                this.renderer.onClusterRendered(item, marker);
            }
            return;
        }
        MarkerSnapshot marker = this.renderer.clusterMarkers.get(this.cluster);
        if (marker == null) {
            MarkerOptionsSnapshot options = new MarkerOptionsSnapshot();
            options.icon = this.renderer.getClusterIcon(this.cluster);
            add(renderLoop, this.renderer.clusterManager.clusters, this.renderer.clusterMarkers, this.cluster, options, this.cluster.getPosition());
        } else {
            this.newEntries.add(new ClusterItemEntry(marker, this.cluster.getPosition()));
        }
    }

    // Adds a new marker at its place, or at animateFrom with a move to its place queued.
    private MarkerSnapshot add(ClusterRenderLoop renderLoop, markers.ClusterRenderers collection, MarkerCache cache, Object owner, MarkerOptionsSnapshot options, LatLng position) {
        // The marker is created at animateFrom, while the entry below records the final position,
        // so newEntries always holds destinations.
        options.position = this.animateFrom != null ? this.animateFrom : position;
        MarkerSnapshot marker = collection.addMarker(options);
        cache.put(owner, marker);
        ClusterItemEntry entry = new ClusterItemEntry(marker, position);
        this.newEntries.add(entry);
        if (this.animateFrom != null) {
            // The lock guards states, which flush drains under the same lock.
            renderLoop.lock.lock();
            renderLoop.states.add(new ClusterMarkerState(this.renderer, entry, this.animateFrom, position));
            renderLoop.lock.unlock();
        }
        return marker;
    }
}
