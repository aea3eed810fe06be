// Stand-in for PhotoView (not served by Maven): an ImageView that fits its picture to the view and
// lets it be zoomed (pinch, or double tap to toggle 2x) and panned while zoomed. A single tap goes to
// the OnPhotoTapListener when it lands on the photo, then to the click listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private OnPhotoTapListener photoTapListener;
    private float rotation;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The photo is always fitted centred; PhotoView overrides setScaleType to keep a chosen
        // scale type, which this stub lacks, so a later setScaleType call reaches ImageView
        // directly.
        super.setScaleType(ScaleType.MATRIX);
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging moves only a zoomed photo and flings are ignored, while PhotoView keeps
                // a flung photo moving after the finger lifts.
                if (scale() > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between fit and 2x; PhotoView steps from fit to its medium
                // scale (1.75 by default), then its maximum (3), then back.
                zoomBy(scale() > 1f ? 1f / scale() : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = displayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                performClick();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Turns the photo by degrees around its centre and fits it again. */
    public void setRotationBy(float degrees) {
        // Turning drops any zoom and refits, while PhotoView's setRotationBy turns its current
        // matrix and keeps the zoom.
        rotation = (rotation + degrees) % 360;
        zoomMatrix.reset();
        fit();
    }

    /** Where the photo lies in the view, in the view's pixels; null without a photo. */
    public RectF getDisplayRect() {
        return displayRect();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoomMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private float scale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale() * factor));
        zoomMatrix.postScale(target / scale(), target / scale(), focusX, focusY);
        apply();
    }

    /** Fits the (turned) drawable inside the view, centred, keeping its proportions. */
    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix turn = new Matrix();
        turn.setRotate(rotation, drawable.getIntrinsicWidth() / 2f, drawable.getIntrinsicHeight() / 2f);
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        turn.mapRect(source);
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        fitMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        fitMatrix.preConcat(turn);
        apply();
    }

    /** Keeps the zoomed photo from leaving gaps at the edges, then shows it. */
    private void apply() {
        if (scale() <= 1f) {
            zoomMatrix.reset();
        }
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = displayRect();
        if (rect != null) {
            float dx = 0f;
            float dy = 0f;
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private RectF displayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }
}
