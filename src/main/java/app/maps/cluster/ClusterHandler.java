/*
 * Runs one clustering pass at a time. Message 1 marks the running pass as finished and posts
 * message 0 again if more work is waiting. Any other message drops queued 0 messages and returns
 * if a pass is busy or nothing is pending. Otherwise it takes the pending task under the handler's
 * lock, sets busy, fills in the task's inputs and runs it on the renderer's executor.
 */
package app.maps.cluster;

import android.os.Handler;
import android.os.Message;

import tasks.Callback;

import geometry.Projection;

import mapui.MapSettings;

public final class ClusterHandler extends Handler {
    public final ClusterRenderer renderer;
    public boolean busy = false;
    public ClusterTask pending = null;

    public ClusterHandler(ClusterRenderer renderer) {
        super();
        this.renderer = renderer;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            this.busy = false;
            if (this.pending != null) {
                sendEmptyMessage(0);
            }
            return;
        }

        removeMessages(0);
        if (this.busy || this.pending == null) {
            return;
        }

        MapSettings projection = this.renderer.map.getProjection();
        ClusterTask clusterTask;
        synchronized (this) {
            clusterTask = this.pending;
            this.pending = null;
            this.busy = true;
        }

        tasks.Callback callback = new tasks.Callback(4, this);
        clusterTask.onDone = callback;
        clusterTask.projection = projection;
        float mapZoom = this.renderer.map.getCameraPosition().zoom;
        clusterTask.zoom = mapZoom;
        // The world is 256 pixels wide at zoom 0 and doubles per level, using the smaller of the
        // camera zoom and the last rendered zoom. For example, camera 3 and last render 5 give 2^3
        // × 256 = 2048.
        clusterTask.tileProjection = new Projection(Math.pow(2.0, Math.min(mapZoom, clusterTask.renderer.zoom)) * 256.0);

        this.renderer.executor.execute(clusterTask);
    }
}
