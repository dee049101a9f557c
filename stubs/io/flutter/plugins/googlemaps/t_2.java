// Stands in for the maps plugin's marker: its options, and d(), its zIndex.
package io.flutter.plugins.googlemaps;

import mapmodel.MarkerOptionsSnapshot;

public final class t_2 {
    public final MarkerOptionsSnapshot a;

    public t_2(MarkerOptionsSnapshot a) {
        this.a = a;
    }

    public float d() {
        return a.zIndex;
    }
}
