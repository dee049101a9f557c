// Stands in for the maps utility library's point on the projected plane.
package geometry;

public final class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
