/*
 * Checks that EdgeInsets keeps one shared ZERO for all-zero values and converts to and from the
 * platform Insets without loss.
 */
package insets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Insets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EdgeInsetsTest {
    @Test
    public void allZerosGiveTheSharedZero() {
        assertSame(EdgeInsets.ZERO, EdgeInsets.of(0, 0, 0, 0));
        assertSame(EdgeInsets.ZERO, EdgeInsets.fromInsets(Insets.NONE));
    }

    @Test
    public void roundTripsThroughPlatformInsets() {
        EdgeInsets edgeInsets = EdgeInsets.of(1, 2, 3, 4);
        Insets insets = edgeInsets.toInsets();
        // Insets.of takes left, top, right and bottom, so 1, 2, 3, 4 must land in that same order.
        assertEquals(Insets.of(1, 2, 3, 4), insets);
        assertEquals(edgeInsets, EdgeInsets.fromInsets(insets));
    }
}
