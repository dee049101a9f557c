// Stands in for the maps utility library's spherical Mercator projection onto a world worldWidth wide.
package geometry;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    public final double worldWidth;

    public Projection(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    public Point toPoint(LatLng latLng) {
        double sinLat = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
        return new Point((latLng.longitude / 360 + 0.5) * worldWidth, y * worldWidth);
    }

    public LatLng toLatLng(Point point) {
        double y = 0.5 - point.y / worldWidth;
        double latitude = 90 - Math.toDegrees(2 * Math.atan(Math.exp(-y * 2 * Math.PI)));
        return new LatLng(latitude, (point.x / worldWidth - 0.5) * 360);
    }
}
