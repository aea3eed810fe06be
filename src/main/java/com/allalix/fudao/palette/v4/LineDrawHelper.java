/*
 * Turns touch events into a smoothed stroke Path and reports progress to an OnDrawLineListener.
 * onTouchEvent sends DOWN to startStroke, MOVE to continueStroke and UP to endStroke. Each MOVE,
 * including its historical samples, is added to the shared path as quadratic curves and also sent
 * to the listener as a PolylineShape. A vertical offset is added to every point; when it differs
 * from the previous event's offset, the current stroke ends and a new one starts at the touch
 * point. lastX and lastY carry the last offset point between calls.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

public class LineDrawHelper {
    private OnDrawLineListener listener;
    private float lastX;
    private float lastY;
    private Path path = new Path();
    /**
     * Holds the previous event's yOffset, not a width; onTouchEvent compares against it to detect
     * an offset change, and it starts at 0.
     */
    private float strokeWidth;
    /**
     * Set by startStroke; until then endStroke returns without doing anything.
     */
    private boolean drawing = false;

    public LineDrawHelper(OnDrawLineListener listener) {
        this.listener = listener;
    }

    /**
     * Points are lastX/lastY (already offset), then each historical sample of pointer 0, then the
     * current point, the later ones shifted by yOffset. Each point adds a quadTo with the previous
     * point as control and the midpoint as end: from (0,0) to (10,4) gives quadTo(0,0,5,2), so the
     * path trails the finger by half a segment.
     */
    private void appendHistory(MotionEvent event, float x, float y, float yOffset) {
        PolylineShape polylineShape = new PolylineShape();
        PointF[] points = new PointF[event.getHistorySize() + 2];
        points[0] = new PointF(lastX, lastY);
        for (int i = 0; i < event.getHistorySize(); i++) {
            points[i + 1] = new PointF(event.getHistoricalX(0, i), event.getHistoricalY(0, i) + yOffset);
        }
        points[event.getHistorySize() + 1] = new PointF(x, y + yOffset);
        polylineShape.setPoints(points);
        for (int i = 1; i < points.length; i++) {
            path.quadTo(lastX, lastY, (points[i].x + lastX) / 2, (points[i].y + lastY) / 2);
            lastX = points[i].x;
            lastY = points[i].y;
        }
        listener.onSegmentAppended(polylineShape);
    }

    /**
     * Hands a non-empty path to the listener, then rewinds it so the next stroke starts empty; the
     * yOffset argument is not read.
     */
    private void endStroke(float yOffset) {
        if (!drawing) return;
        if (listener != null && !path.isEmpty())
            listener.onPathReady(path);
        path.rewind();
    }

    private void continueStroke(MotionEvent event, float x, float y, float yOffset) {
        appendHistory(event, x, y, yOffset);
        lastX = x;
        lastY = y + yOffset;
    }

    public Path getPath() {
        return path;
    }

    public void startStroke(float x, float y, float yOffset) {
        listener.onStrokeStart(x, y + yOffset);
        path.moveTo(x, y + yOffset);
        lastX = x;
        lastY = y + yOffset;
        drawing = true;
    }

    public void onTouchEvent(MotionEvent event, float yOffset) {
        float x = event.getX();
        float y = event.getY();
        if (strokeWidth != yOffset) {
            //offset changed, end the current path and start a new one.
            endStroke(strokeWidth);
            startStroke(x, y, yOffset);
        }
        strokeWidth = yOffset;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(x, y, strokeWidth);
                break;

            case MotionEvent.ACTION_MOVE:
                continueStroke(event, x, y, strokeWidth);
                break;

            case MotionEvent.ACTION_UP:
                endStroke(strokeWidth);
                break;
            // Cancel drops the stroke without calling onPathReady.
            case MotionEvent.ACTION_CANCEL:
                path.rewind();
                break;
            default:
                break;
        }
    }

    public interface OnDrawLineListener {
        void onStrokeStart(float x, float y);

        void onPathReady(Path path);

        void onSegmentAppended(PolylineShape polylineShape);
    }

    /**
     * No-op callbacks, so subclasses override only the ones they need.
     */
    public static abstract class DrawLineAdapter implements LineDrawHelper.OnDrawLineListener {

        @Override
        public void onStrokeStart(float x, float y) {

        }

        @Override
        public void onPathReady(Path path) {

        }

        @Override
        public void onSegmentAppended(PolylineShape polylineShape) {

        }
    }
}
