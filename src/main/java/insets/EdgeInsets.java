/*
 * Holds four immutable pixel insets, converts them to and from android.graphics.Insets, and gives
 * them value equality. The factory methods share one ZERO instance for the all-zero case.
 */
package insets;

import android.graphics.Insets;

public final class EdgeInsets {
    public static final EdgeInsets ZERO = new EdgeInsets(0, 0, 0, 0);

    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * All four values 0 gives back the shared ZERO; any other combination makes a new instance.
     */
    public static EdgeInsets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return ZERO;
        }
        return new EdgeInsets(left, top, right, bottom);
    }

    public static EdgeInsets fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toInsets() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            if (EdgeInsets.class == cls) {
                EdgeInsets edgeInsets = (EdgeInsets) obj;
                if (bottom != edgeInsets.bottom) {
                    return false;
                }
                if (left != edgeInsets.left) {
                    return false;
                }
                if (right != edgeInsets.right) {
                    return false;
                }
                return top == edgeInsets.top;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the sides with the usual 31 multiplier. For (1, 2, 3, 4): ((1*31+2)*31+3)*31+4
        // = (33*31+3)*31+4 = 1026*31+4 = 31810.
        return ((((left * 31) + top) * 31) + right) * 31 + bottom;
    }

    @Override
    public final String toString() {
        return "Insets{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }
}
