// Stands in for the maps plugin's controller: keeps the clicks reported to it, for the Dart side.
package io.flutter.plugins.googlemaps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class f_2 {
    // Each click: its kind and what was hit.
    public final List<Object[]> clicks = Collections.synchronizedList(new ArrayList<>());

    public void onClick(int kind, Object hit) {
        clicks.add(new Object[]{kind, hit});
    }
}
