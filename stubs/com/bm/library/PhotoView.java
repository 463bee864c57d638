// Stand-in for PhotoView (com.bm.library, not served on this machine's registries): an ImageView
// that, once enable() is called, lets two fingers zoom the picture. A tap still clicks; the
// lift that ends a zoom does not.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomEnabled;
    private float scale = 1f;
    private boolean scaled;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scaled = true;
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale, d.getFocusX(), d.getFocusY());
                setAnimationMatrix(matrix);
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled && event.getPointerCount() > 1) {
            return detector.onTouchEvent(event);
        }
        if (scaled && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The end of a zoom is not a click: ImageView's own handling sees it as a cancel.
            scaled = false;
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(event);
            event.setAction(MotionEvent.ACTION_UP);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
