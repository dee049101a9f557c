// Stands in for the maps utility library's cluster, as the caller's clustering algorithm hands it
// over: its position and its items, the plugin's markers; equal by value.
package clustering;

import com.google.android.gms.maps.model.LatLng;

import io.flutter.plugins.googlemaps.t_2;

import java.util.List;
import java.util.Objects;

public final class ClusterItem {
    public final LatLng position;
    public final List<t_2> items;

    public ClusterItem(LatLng position, List<t_2> items) {
        this.position = position;
        this.items = items;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getSize() {
        return items.size();
    }

    public List<t_2> getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClusterItem && ((ClusterItem) o).position.equals(position) && ((ClusterItem) o).items.equals(items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(position, items);
    }
}
