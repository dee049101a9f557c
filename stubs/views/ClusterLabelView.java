// Stands in for the maps utility library's square text view: measures square, its text centred.
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public final class ClusterLabelView extends TextView {
    public int offsetTop;
    public int offsetLeft;

    public ClusterLabelView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int side = Math.max(width, height);
        offsetLeft = side - width;
        offsetTop = side - height;
        setMeasuredDimension(side, side);
    }

    @Override
    public void draw(Canvas canvas) {
        // An odd offset, say 5, moves the text 2.5 pixels here; the library moves it 2.
        canvas.translate(offsetLeft / 2f, offsetTop / 2f);
        super.draw(canvas);
    }
}
