/*
 * Animates one marker with a 0-to-1 ValueAnimator; on each frame it sets the marker's position by
 * linear interpolation between from and to. The entry's recorded position jumps to the destination
 * before the animation starts. When merging is set, the end callback drops the marker from both
 * caches and from target.
 */
package app.maps.cluster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;

import markers.MarkerManager;

// Moves a marker from one place to another on the main thread; with merging, removes it through target at the end.
public final class ClusterMarkerState implements Runnable {
    public final ClusterRenderer renderer;
    public final ClusterItemEntry entry;
    public final LatLng from;
    public final LatLng to;
    public MarkerManager target;
    public boolean merging;

    public ClusterMarkerState(ClusterRenderer renderer, ClusterItemEntry entry, LatLng from, LatLng to) {
        this.renderer = renderer;
        this.entry = entry;
        this.from = from;
        this.to = to;
    }

    public final void run() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(ClusterRenderer.INTERPOLATOR);
        animator.setDuration(this.renderer.animDuration);
        animator.addUpdateListener(animation -> {
            double fraction = animation.getAnimatedFraction();
            // Example: from (10, 10) to (10.05, 10.05) at fraction 0.5 gives (10.025, 10.025).
            // Latitude and longitude are interpolated independently.
            this.entry.marker.position = new LatLng(this.from.latitude + (this.to.latitude - this.from.latitude) * fraction,
                    this.from.longitude + (this.to.longitude - this.from.longitude) * fraction);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // merging and target are read only when the animation ends, so they may be set
                // after construction as long as that happens before the end. With merging false,
                // the marker stays on the map.
                if (merging) {
                    ClusterRenderLoop.removeMarker(renderer, target, entry.marker);
                }
            }
        });
        this.entry.position = this.to;
        animator.start();
    }
}
