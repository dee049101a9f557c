/*
 * Builds the round, numbered icons for clusters and caches one bitmap per size bucket. It finds
 * the nearest cluster point for marker animations, registers click handlers and copies marker text
 * into options. It also holds the state that each ClusterTask reads and then replaces: the visible
 * cluster entries, the last item set and the last rendered zoom. ClusterHandler queues the tasks
 * and runs them on this class's single-thread executor. Between them, the busy flag and the single
 * thread keep passes from overlapping.
 */
package app.maps.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

import com.zenrilio.codeblue.R;

import io.flutter.plugins.googlemaps.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import markers.ClusterRenderers;
import geometry.Point;
import views.ClusterLabelView;
import mapview.MapHost;
import icons.BitmapDescriptors;
import mapui.IconGeneratorHolder;
import mapmodel.MarkerIcon;
import mapmodel.MarkerOptionsSnapshot;
import mapmodel.MarkerSnapshot;
import clustering.ClusterItem;
import clustering.ClusterManagerPlugin;

public class ClusterRenderer {
   /**
    * Cluster sizes above the first bucket are rounded down to one of these values, so every
    * cluster in a bucket shares one cached icon.
    */
   public static final int[] BUCKETS = new int[]{10, 20, 50, 100, 200, 500, 1000};
   public static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator();
   public final ExecutorService executor = Executors.newSingleThreadExecutor();
   public final MarkerCache clusterMarkers;
   public final MarkerCache itemMarkers;
   public final IconGeneratorHolder iconGenerator;
   public final ShapeDrawable circleBackground;
   public final SparseArray iconCache;
   public final boolean clusteringEnabled;
   public final ClusterHandler handler;
   public final ClusterManagerPlugin clusterManager;
   public final MapHost map;
   public final int minClusterSize;
   public final long animDuration;
   /**
    * ClusterTask replaces this set with a new set backed by a concurrent map at the end of each
    * pass.
    */
   public Set<ClusterItemEntry> visibleClusters;
   public Set items;
   /**
    * Camera zoom of the last finished pass. The next pass compares against it to decide whether
    * the camera is zooming in.
    */
   public float zoom;
   public io.flutter.plugins.googlemaps.f_2 mapController;
   public j_2 clusterOptions;

   public ClusterRenderer(Context context, MapHost map, ClusterManagerPlugin cluster) {
      this.visibleClusters = Collections.newSetFromMap(new ConcurrentHashMap<>());
      this.iconCache = new SparseArray();
      this.clusterMarkers = new MarkerCache(0);
      // ClusterTask only uses items whose getSize is at least this value as animation endpoints.
      this.minClusterSize = 4;
      this.itemMarkers = new MarkerCache(0);
      this.handler = new ClusterHandler(this);
      this.map = map;
      this.clusteringEnabled = true;
      this.animDuration = 300L;
      float density = context.getResources().getDisplayMetrics().density;
      this.iconGenerator = new IconGeneratorHolder(context);

      ClusterLabelView textVew = new ClusterLabelView(context);
      textVew.offsetTop = 0;
      textVew.offsetLeft = 0;
      textVew.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      textVew.setId(R.id.cluster_text);
      // 12 density-independent pixels of padding on every side, converted to pixels with the
      // screen density.
      int pad = (int)(density * 12.0F);
      textVew.setPadding(pad, pad, pad, pad);

      RotationLayout rotationLayout = this.iconGenerator.rotationLayout;
      rotationLayout.removeAllViews();
      rotationLayout.addView(textVew);
      // The label is looked up again by id. If it is not a TextView, the holder's textView stays
      // null and later text updates are skipped.
      View text = rotationLayout.findViewById(R.id.cluster_text);
      TextView textView = text instanceof TextView ? (TextView)text : null;
      this.iconGenerator.textView = textView;
      if (textView != null) {
         textView.setTextAppearance(context, R.style.ClusterIconText);
      }

      OvalShape ovalShape = new OvalShape();
      this.circleBackground = new ShapeDrawable(ovalShape);
      OvalShape ovalShape2 = new OvalShape();
      ShapeDrawable shapeDrawable2 = new ShapeDrawable(ovalShape2);
      shapeDrawable2.getPaint().setColor(-2130706433);
      // The second layer, circleBackground, is drawn over the first and inset by 3 dp, so a ring
      // of the first layer shows around it. getClusterIcon sets the inner circle's colour each
      // time it builds an icon.
      Drawable[] backgroundDrawables = new Drawable[]{shapeDrawable2, this.circleBackground};
      LayerDrawable layerDrawable = new LayerDrawable(backgroundDrawables);
      int padding = (int)(density * 3.0F);
      layerDrawable.setLayerInset(1, padding, padding, padding, padding);
      this.iconGenerator.setBackground(layerDrawable);
      this.clusterManager = cluster;
   }

   /**
    * Scans every point and returns the closest one that lies strictly inside the algorithm's
    * maxDistance. Squared distances are compared, so no square root is taken. It returns null for
    * a null or empty list, or when nothing is within range. For example, with radius 100 the limit
    * starts at 10000. A point at dx 30, dy 40 scores 2500, is taken, and tightens the limit to
    * 2500.
    */
   public static Point findNearestItem(ClusterRenderer renderer, ArrayList targetPoints, Point point) {
      if (targetPoints != null && !targetPoints.isEmpty()) {
         Point nearestPoint = null;
         int clusterRadius = renderer.clusterManager.algorithm.delegate.delegate.maxDistance;
         double minDistSquared = (double)(clusterRadius * clusterRadius);
         Iterator it = targetPoints.iterator();

         // The outer loop body runs only once: the inner loop does the scan, and then the method
         // returns.
         while(true) {
            while(it.hasNext()) {
               Object o = it.next();
               Point target = (Point)o;
               double dx = target.x - point.x;
               double dy = target.y - point.y;
               double distSquared = dy * dy + dx * dx;
               if (distSquared < minDistSquared) {
                  nearestPoint = target;
                  minDistSquared = distSquared;
               }
            }

            return nearestPoint;
         }
      } else {
         return null;
      }
   }

   public final MarkerIcon getClusterIcon(ClusterItem clusterItem) {
      int key = clusterItem.getSize();
      int[] buckets = BUCKETS;
      int smallest = buckets[0];
      // Sizes up to 10 keep their exact value. Size 57 fails 57<20 and 57<50, then passes 57<100,
      // so it becomes 50. Size 1500 passes no test, and at i == 5 it takes the last bucket, 1000.
      if (key > smallest) {
         // Round the size down to the nearest bucket
         for (int i = 0; i < 6; ++i) {
            if (key < buckets[i + 1]) {
               key = buckets[i];
               break;
            }

            if (i == 5) {
               key = buckets[6];
               break;
            }
         }
      }

      MarkerIcon cached = (MarkerIcon)this.iconCache.get(key);
      if (cached != null) {
         return cached;
      } else {
         Paint paint = this.circleBackground.getPaint();
         // The hue falls as size rises: key 10 gives mult 290, and 290²/90000 × 220 ≈ 205.6. Any
         // key of 300 or more gives hue 0. Saturation is 1 and value 0.6.
         float mult = 300.0F - (float)Math.min(key, 300);
         float hue = 220.0F * (mult * mult / 90000.0F);
         paint.setColor(Color.HSVToColor(new float[]{hue, 1.0F, 0.6F}));
         IconGeneratorHolder holder = this.iconGenerator;
         Context context = holder.context;
         TextView textView = holder.textView;
         if (textView != null) {
            textView.setTextAppearance(context, R.style.ClusterIconText);
         }

         String string;
         // Only keys below 10 show the exact count. Bucketed keys, including exactly 10, get a
         // plus sign, as in "50+".
         if (key < smallest) {
            string = String.valueOf(key);
         } else {
            string = key + "+";
         }

         TextView labelView = holder.textView;
         if (labelView != null) {
            labelView.setText(string);
         }

         // The container is measured with no size limit so it takes its natural size. It is then
         // laid out at the origin and drawn into a transparent ARGB bitmap of that size.
         int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
         ViewGroup container = holder.container;
         container.measure(spec, spec);
         int width = container.getMeasuredWidth();
         int height = container.getMeasuredHeight();
         container.layout(0, 0, width, height);
         Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         bitmap.eraseColor(Color.TRANSPARENT);
         Canvas canvas = new Canvas(bitmap);
         container.draw(canvas);
         MarkerIcon icon = BitmapDescriptors.fromBitmap(bitmap);
         this.iconCache.put(key, icon);
         return icon;
      }
   }

   /**
    * Item markers get ClusterAction codes 0, 1 and 2. Cluster markers get code 3 for clicks but
    * reuse codes 1 and 2 for info-window clicks and long clicks.
    */
   public final void setListeners() {
      ClusterManagerPlugin clusterManager = this.clusterManager;
      ClusterRenderers clusterRenderers = clusterManager.markers;
      clusterRenderers.clickListener = new ClusterAction(this, 0);
      clusterRenderers.infoWindowClickListener = new ClusterAction(this, 1);
      clusterRenderers.infoWindowLongClickListener = new ClusterAction(this, 2);
      clusterRenderers = clusterManager.clusters;
      clusterRenderers.clickListener = new ClusterAction(this, 3);
      clusterRenderers.infoWindowClickListener = new ClusterAction(this, 1);
      clusterRenderers.infoWindowLongClickListener = new ClusterAction(this, 2);
   }

   /**
    * With both title and snippet present, both are copied. With only a title, the title is copied.
    * With only a snippet, the snippet becomes the title. With neither, the text is left alone.
    * zIndex is then taken from marker.d().
    */
   public void applyMarkerOptions(io.flutter.plugins.googlemaps.t_2 marker, MarkerOptionsSnapshot markerOptions) {
      MarkerOptionsSnapshot options = marker.a;
      String title = options.title;
      String snippet;
      if (title != null && (snippet = options.snippet) != null) {
         markerOptions.title = title;
         markerOptions.snippet = snippet;
      } else if (title != null) {
         markerOptions.title = title;
      } else {
         snippet = options.snippet;
         if (snippet != null) {
            markerOptions.title = snippet;
         }
      }

      marker.d();
      markerOptions.zIndex = marker.d();
   }

   /**
    * Does nothing here; a subclass may override it.
    */
   public void onClusterRendered(io.flutter.plugins.googlemaps.t_2 cluster, MarkerSnapshot marker) {
   }
}
