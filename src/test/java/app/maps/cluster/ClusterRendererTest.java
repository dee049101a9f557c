/*
 * Drives ClusterRenderer through its handler. queue sets the zoom and a pending ClusterTask and
 * sends message 0; settle idles the main looper until the handler is neither busy nor holding a
 * pending task. The tests then read the map's marker list, the cluster manager's collections and
 * the renderer's caches. These check adds, removals, moves, click routing, icon buckets and marker
 * options.
 */
package app.maps.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import clustering.ClusterItem;
import clustering.ClusterManagerPlugin;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.flutter.plugins.googlemaps.f_2;
import io.flutter.plugins.googlemaps.t_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import mapmodel.MarkerOptionsSnapshot;
import mapmodel.MarkerSnapshot;
import mapview.MapHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Renders as the maps plugin does: a task queued on the renderer's handler, over a stand-in map. */
@RunWith(RobolectricTestRunner.class)
public class ClusterRendererTest {
    MapHost map = new MapHost();
    ClusterManagerPlugin manager = new ClusterManagerPlugin(map);
    ClusterRenderer renderer;
    List<t_2> items = new ArrayList<>();

    @Before
    public void setUp() {
        // The visible bounds, latitude -60 to 60 and longitude -170 to 170, contain every cluster
        // position the tests use.
        map.projection.visibleRegion.latLngBounds = new LatLngBounds(new LatLng(-60, -170), new LatLng(60, 170));
        renderer = new ClusterRenderer(RuntimeEnvironment.getApplication(), map, manager);
        renderer.mapController = new f_2();
        renderer.setListeners();
        // Five items, all at (10, 10), titled item 0 to item 4; the tests cluster subsets of them
        // by index.
        for (int i = 0; i < 5; i++) {
            MarkerOptionsSnapshot options = new MarkerOptionsSnapshot();
            options.position = new LatLng(10, 10);
            options.title = "item " + i;
            items.add(new t_2(options));
        }
    }

    static ClusterItem cluster(double latitude, double longitude, List<t_2> items) {
        return new ClusterItem(new LatLng(latitude, longitude), items);
    }

    static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }

    void queue(float zoom, ClusterItem... clusters) {
        map.cameraPosition.zoom = zoom;
        // The zoom is set first, so it is in place when the queued render runs.
        renderer.handler.pending = new ClusterTask(renderer, new HashSet<>(Arrays.asList(clusters)));
        renderer.handler.sendEmptyMessage(0);
    }

    void settle() throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about 5 seconds, for the render to finish. The final
        // idle then advances the main looper a further second so that posted moves and their end
        // callbacks can run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!renderer.handler.busy && renderer.handler.pending == null) {
                break;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aFirstRenderAddsClusterAndItemMarkersWhoseClicksReachTheController() throws Exception {
        ClusterItem big = cluster(10, 10, items.subList(0, 4));
        ClusterItem small = cluster(20, 20, items.subList(4, 5));
        // big has 4 items and small has 1, so the render makes one cluster marker and one item
        // marker.
        queue(10, big, small);
        settle();
        assertEquals(2, map.markers.size());
        MarkerSnapshot clusterMarker = manager.clusters.markers.iterator().next();
        assertEquals(new LatLng(10, 10), clusterMarker.position);
        assertTrue(clusterMarker.options.icon.bitmap.getWidth() > 0);
        MarkerSnapshot itemMarker = manager.markers.markers.iterator().next();
        assertEquals("item 4", itemMarker.options.title);

        assertTrue(manager.clusters.clickListener.onMarkerEvent(clusterMarker));
        assertTrue(manager.markers.clickListener.onMarkerEvent(itemMarker));
        // A cluster marker click reports kind 3 with the cluster, and an item marker click reports
        // kind 0 with the item, as ClusterAction passes them.
        assertArrayEquals(new Object[]{3, big}, renderer.mapController.clicks.get(0));
        assertArrayEquals(new Object[]{0, items.get(4)}, renderer.mapController.clicks.get(1));
    }

    @Test
    public void zoomingInSplitsOutOfTheOldClusterAndZoomingOutMergesBack() throws Exception {
        ClusterItem whole = cluster(10, 10, items);
        queue(10, whole);
        settle();
        MarkerSnapshot old = map.markers.get(0);

        ClusterItem part = cluster(10.05, 10.05, items.subList(0, 4));
        // Zooming in splits whole into part and a single item near it. The new markers are created
        // at whole's place and move to their own.
        queue(11, part, cluster(9.95, 9.95, items.subList(4, 5)));
        settle();
        assertFalse(map.markers.contains(old));
        assertEquals(2, map.markers.size());
        for (MarkerSnapshot marker : map.markers) {
            // options.position is where each marker was created, the old cluster's place; position
            // below is where the move left the marker.
            assertNear(whole.position, marker.options.position);
        }
        assertNear(part.position, renderer.clusterMarkers.get(part).position);

        // Zooming back out merges the split markers into one at whole's position.
        queue(10, whole);
        settle();
        assertEquals(1, map.markers.size());
        assertNear(whole.position, map.markers.get(0).position);
    }

    @Test
    public void aRenderQueuedWhileOneIsBusyRunsAfterIt() throws Exception {
        queue(10, cluster(10, 10, items));
        // One idle lets the first render start, so the second is queued while the handler is busy.
        // Only the later render's clusters must remain.
        shadowOf(Looper.getMainLooper()).idle();
        ClusterItem later = cluster(20, 20, items.subList(0, 1));
        queue(10, later);
        settle();
        assertEquals(Collections.singleton(later), renderer.items);
        assertEquals(1, map.markers.size());
    }

    @Test
    public void clusterIconsAreBucketedAndCached() {
        // 12 and 19 items share one cached icon and its 10+ label, while 20 items get a different
        // icon.
        assertSame(renderer.getClusterIcon(cluster(0, 0, Collections.nCopies(12, null))), renderer.getClusterIcon(cluster(0, 0, Collections.nCopies(19, null))));
        assertEquals("10+", renderer.iconGenerator.textView.getText().toString());
        assertNotSame(renderer.getClusterIcon(cluster(0, 0, Collections.nCopies(20, null))), renderer.getClusterIcon(cluster(0, 0, Collections.nCopies(19, null))));
        // The text view keeps the label of the last icon generated: 5 shows as 5 and 1500 as
        // 1000+.
        renderer.getClusterIcon(cluster(0, 0, Collections.nCopies(5, null)));
        assertEquals("5", renderer.iconGenerator.textView.getText().toString());
        renderer.getClusterIcon(cluster(0, 0, Collections.nCopies(1500, null)));
        assertEquals("1000+", renderer.iconGenerator.textView.getText().toString());
    }

    @Test
    public void markerOptionsTakeTitleSnippetAndZIndex() {
        MarkerOptionsSnapshot source = new MarkerOptionsSnapshot();
        source.title = "Title";
        source.snippet = "Snippet";
        source.zIndex = 2;
        MarkerOptionsSnapshot options = new MarkerOptionsSnapshot();
        renderer.applyMarkerOptions(new t_2(source), options);
        assertEquals("Title", options.title);
        assertEquals("Snippet", options.snippet);
        assertEquals(2, options.zIndex, 0);

        // With no title, the snippet is moved into the title and the snippet is left null.
        source.title = null;
        options = new MarkerOptionsSnapshot();
        renderer.applyMarkerOptions(new t_2(source), options);
        assertEquals("Snippet", options.title);
        assertEquals(null, options.snippet);
    }
}
