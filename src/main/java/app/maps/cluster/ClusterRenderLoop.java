/*
 * Batches one render's marker work. Tasks and removals are queued; flush then performs every task
 * in order, removes every queued marker, and hands the moves the tasks queued to the main looper.
 * Each ClusterMarkerState is posted as its own Runnable, so the animations begin on the main
 * thread after flush returns.
 */
package app.maps.cluster;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import mapmodel.MarkerSnapshot;
import markers.MarkerManager;

// The markers that a render adds and removes, and the moves that it starts.
public final class ClusterRenderLoop {
    public final ReentrantLock lock = new ReentrantLock();
    public final ClusterRenderer renderer;
    public final List<ClusterMarkerState> states = new ArrayList<>();
    public final List<ClusterMarkerTask> tasks = new ArrayList<>();
    public final List<MarkerSnapshot> removals = new ArrayList<>();

    public ClusterRenderLoop(ClusterRenderer renderer) {
        this.renderer = renderer;
    }

    // Queues a marker to add; a flush carries out all that is queued, so priority does not reorder it.
    public final void addTask(boolean priority, ClusterMarkerTask task) {
        this.tasks.add(task);
    }

    // Queues a marker to remove.
    public final void updateMarker(MarkerSnapshot marker, boolean priority) {
        this.removals.add(marker);
    }

    /**
     * Clears the marker from both caches, since either may own it and MarkerCache.remove does
     * nothing for a marker it does not own, then removes it from target. It is static so that a
     * finished merge animation can call it.
     */
    public static void removeMarker(ClusterRenderer renderer, MarkerManager target, MarkerSnapshot marker) {
        renderer.itemMarkers.remove(marker);
        renderer.clusterMarkers.remove(marker);
        target.remove(marker);
    }

    // Carries out all that is queued, then starts the queued moves on the main thread.
    public final void flush() {
        for (ClusterMarkerTask task : this.tasks) {
            task.perform(this);
        }
        // Removals run after all tasks, so a marker queued here is removed even if a task in this
        // flush reused it.
        for (MarkerSnapshot marker : this.removals) {
            removeMarker(this.renderer, this.renderer.clusterManager.markerManager, marker);
        }
        this.tasks.clear();
        this.removals.clear();
        // Held while posting and clearing, so no move added under the same lock is lost between
        // the two steps.
        this.lock.lock();
        Handler main = new Handler(Looper.getMainLooper());
        for (ClusterMarkerState state : this.states) {
            main.post(state);
        }
        this.states.clear();
        this.lock.unlock();
    }
}
