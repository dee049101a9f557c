// Stands in for the map SDK's marker options.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerOptionsSnapshot {
    public LatLng position;
    public String title;
    public String snippet;
    public float zIndex;
    public MarkerIcon icon;
}
