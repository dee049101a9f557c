/*
 * Keeps two concurrent maps in step, owner to marker and marker to owner. A render uses them to
 * find an owner's marker, and a click uses them to find a marker's owner. put writes both maps,
 * and remove clears both starting from the marker.
 */
package app.maps.cluster;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mapmodel.MarkerSnapshot;

// A marker cache: from a cluster or an item to its marker, and back.
public final class MarkerCache {
    public final int kind;
    /**
     * ConcurrentHashMap rejects null keys and values, so every owner and marker passed in must be
     * non-null.
     */
    public final Map<Object, MarkerSnapshot> markers = new ConcurrentHashMap<>();
    public final Map<MarkerSnapshot, Object> owners = new ConcurrentHashMap<>();

    public MarkerCache(int kind) {
        this.kind = kind;
    }

    public final MarkerSnapshot get(Object owner) {
        return this.markers.get(owner);
    }

    public final Object owner(MarkerSnapshot marker) {
        return this.owners.get(marker);
    }

    public final void put(Object owner, MarkerSnapshot marker) {
        this.markers.put(owner, marker);
        this.owners.put(marker, owner);
    }

    public final void remove(MarkerSnapshot marker) {
        Object owner = this.owners.remove(marker);
        if (owner != null) {
            this.markers.remove(owner);
        }
    }
}
