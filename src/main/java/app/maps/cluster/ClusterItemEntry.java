/*
 * Pairs a marker with its target position in a render's set of new entries. Equality and hash use
 * only the marker, so a set keeps one entry per marker, and position can change without breaking
 * set lookups.
 */
package app.maps.cluster;

import com.google.android.gms.maps.model.LatLng;

import mapmodel.MarkerSnapshot;

// A rendered marker and where it stands; equal by marker.
public final class ClusterItemEntry {
    public final MarkerSnapshot marker;
    public LatLng position;

    public ClusterItemEntry(MarkerSnapshot marker, LatLng position) {
        this.marker = marker;
        this.position = position;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ClusterItemEntry && ((ClusterItemEntry) obj).marker.equals(this.marker);
    }

    @Override
    public final int hashCode() {
        return this.marker.hashCode();
    }
}
