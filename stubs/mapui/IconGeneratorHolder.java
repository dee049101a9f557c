// Stands in for the maps utility library's icon generator: the views that a cluster's icon is drawn from.
package mapui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

public final class IconGeneratorHolder {
    public final Context context;
    public final FrameLayout container;
    public final RotationLayout rotationLayout;
    public TextView textView;

    public IconGeneratorHolder(Context context) {
        this.context = context;
        container = new FrameLayout(context);
        rotationLayout = new RotationLayout(context);
        container.addView(rotationLayout);
    }

    public void setBackground(Drawable background) {
        container.setBackground(background);
    }
}
