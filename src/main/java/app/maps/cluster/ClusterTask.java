/*
 * Runs one clustering pass on the renderer's executor. If the new item set equals the last one, it
 * only signals completion. Otherwise it queues a marker task for each new item, expanding from the
 * nearest old cluster when zooming in. Next it handles the old visible entries that are absent
 * from the new set, merging them toward a nearby new cluster when zooming out by less than three
 * levels. Finally it flushes the render loop and stores the new set, visible entries and zoom on
 * the renderer.
 */
package app.maps.cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import tasks.Callback;

import geometry.Point;
import geometry.Projection;

import mapui.MapSettings;

import mapmodel.LatLngBoundsBuilder;
import mapmodel.MarkerSnapshot;

import clustering.ClusterItem;

public final class ClusterTask implements Runnable {
    public final ClusterRenderer renderer;
    public final Set items;
    /**
     * ClusterHandler assigns these four fields before execute. run dereferences all of them.
     */
    public Callback onDone;
    public MapSettings projection;
    public float zoom;
    public Projection tileProjection;

    public ClusterTask(ClusterRenderer renderer, Set items) {
        super();
        this.renderer = renderer;
        this.items = items;
    }

    public final void run() {
        boolean zoomingIn;
        ReentrantLock lock;
        ClusterRenderer renderer;
        Point nearest;
        float delta;
        ClusterRenderer renderer1 = this.renderer;
        Set oldItems = renderer1.items;
        if (oldItems != null) {
            oldItems = Collections.unmodifiableSet(oldItems);
        } else {
            oldItems = Collections.emptySet();
        }
        Set newItems = this.items;
        Set newItemsView;
        if (newItems != null) {
            newItemsView = Collections.unmodifiableSet(newItems);
        } else {
            newItemsView = Collections.emptySet();
        }
        // An unchanged item set skips all marker work, but onDone still runs so the completion
        // path is taken.
        if (newItemsView.equals(oldItems)) {
            this.onDone.run();
            return;
        }
        ClusterRenderLoop renderLoop = new ClusterRenderLoop(this.renderer);
        float curZoom = this.zoom;
        delta = renderer1.zoom;
        // Zooming in only when the new zoom is strictly greater; an equal zoom counts as not
        // zooming in.
        if (curZoom > delta) {
            zoomingIn = true;
        } else {
            zoomingIn = false;
        }
        // Negative when zooming out: going from zoom 12 to 10 gives -2.
        float zoomDelta = curZoom - delta;
        Set<ClusterItemEntry> previousVisible = renderer1.visibleClusters;
        LatLngBounds viewBounds;
        ArrayList clusterableItems;
        try {
            viewBounds = projection.getVisibleRegion().latLngBounds;
        } catch (Exception exception) {
            exception.printStackTrace();
            LatLngBoundsBuilder builder = new LatLngBoundsBuilder();
            builder.minLat = Double.POSITIVE_INFINITY;
            builder.maxLat = Double.NEGATIVE_INFINITY;
            builder.minLng = Double.NaN;
            builder.maxLng = Double.NaN;
            builder.include(new LatLng(0.0, 0.0));
            viewBounds = builder.build();
        }
        int hasItems;
        if (renderer1.items != null) {
            hasItems = 1;
        } else {
            hasItems = 0;
        }
        // The old clusters a new item can expand from: items of the previous pass with size at
        // least minClusterSize inside the bounds, as tile points. The list is null when there was
        // no previous set, so findNearestItem then returns null.
        if (hasItems != 0 && renderer1.clusteringEnabled) {
            clusterableItems = new ArrayList();
            Iterator iterator = renderer1.items.iterator();
            while (iterator.hasNext()) {
                ClusterItem item = (ClusterItem) iterator.next();
                int clusterSize = item.getSize();
                if (clusterSize >= renderer1.minClusterSize && viewBounds.contains(item.getPosition())) {
                    clusterableItems.add(tileProjection.toPoint(item.getPosition()));
                }
            }
        } else {
            clusterableItems = null;
        }

        // This set is shared with every marker task of this pass and becomes
        // renderer.visibleClusters at the end.
        Set<ClusterItemEntry> currentVisibleSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
        Set<ClusterItem> itemSet = newItems;
        for (ClusterItem item : itemSet) {
            boolean inBounds = viewBounds.contains(item.getPosition());
            // When zooming in, an in-bounds item with an old cluster within maxDistance is queued
            // as visible and carries that cluster's position. Every other item is queued with no
            // position, and its visibility follows inBounds.
            if (zoomingIn && inBounds && renderer1.clusteringEnabled) {
                nearest = ClusterRenderer.findNearestItem(this.renderer, clusterableItems, this.tileProjection.toPoint(item.getPosition()));
                if (nearest != null) {
                    LatLng nearPos = this.tileProjection.toLatLng(nearest);
                    ClusterMarkerTask markerTask = new ClusterMarkerTask(this.renderer, item, currentVisibleSet, nearPos);
                    renderLoop.addTask(true, markerTask);
                    continue;
                }
            }

            ClusterMarkerTask markerTask = new ClusterMarkerTask(this.renderer, item, currentVisibleSet, null);
            renderLoop.addTask(inBounds, markerTask);
        }

        renderLoop.flush();
        // After the first flush, previousVisible keeps only the entries that are not in the new
        // visible set.
        previousVisible.removeAll(currentVisibleSet);

        // New clusters that outgoing entries can merge into, using the same size and bounds filter
        // as above.
        ArrayList nearbyItems = null;
        if (renderer1.clusteringEnabled) {
            nearbyItems = new ArrayList();
            Iterator it = newItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object obj = it.next();
                ClusterItem item = (ClusterItem) obj;
                int clusterSize = item.getSize();
                if (clusterSize >= renderer1.minClusterSize && viewBounds.contains(item.getPosition())) {
                    nearbyItems.add(this.tileProjection.toPoint(item.getPosition()));
                }
            }
        }

        Iterator it2 = previousVisible.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            Object obj = it2.next();
            ClusterItemEntry entry = (ClusterItemEntry) obj;
            LatLng position = entry.position;
            MarkerSnapshot marker = entry.marker;
            boolean inBounds = viewBounds.contains(position);
            // Without animation, an entry is just updated with its in-bounds flag. That happens
            // when zooming in, when zooming out by 3 or more levels, when the entry is off screen,
            // or when clustering is off. From 12 to 10 the delta is -2, so the entry may merge;
            // from 12 to 8 the delta is -4, so it does not.
            if (zoomingIn || !(zoomDelta > -3.0F) || !inBounds || !renderer1.clusteringEnabled) {
                renderLoop.updateMarker(marker, inBounds);
                continue;
            }

            nearest = ClusterRenderer.findNearestItem(this.renderer, nearbyItems, this.tileProjection.toPoint(entry.position));
            if (nearest != null) {
                LatLng nearPos = this.tileProjection.toLatLng(nearest);
                LatLng endPos = entry.position;
                // renderLoop.states is changed only while holding renderLoop's lock. The new state
                // is built from the entry's position and the nearby cluster's position, marked as
                // merging, and aimed at the cluster manager's markerManager.
                lock = renderLoop.lock;
                lock.lock();
                renderer = renderLoop.renderer;
                ClusterMarkerState markerState = new ClusterMarkerState(renderer, entry, endPos, nearPos);
                markerState.target = renderer.clusterManager.markerManager;
                markerState.merging = true;
                renderLoop.states.add(markerState);
                lock.unlock();
            } else {
                // No new cluster within range, so the old marker is updated as visible.
                renderLoop.updateMarker(marker, true);
            }
        }

        renderLoop.flush();
        // Renderer state is replaced only after the second flush, and the next pass compares
        // against these values.
        renderer1.visibleClusters = currentVisibleSet;
        renderer1.items = newItems;
        renderer1.zoom = curZoom;
        this.onDone.run();
    }
}
