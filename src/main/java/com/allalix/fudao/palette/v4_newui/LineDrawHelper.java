/*
 * Converts single-pointer touch events into a smoothed Path, shifting every y by an offset so
 * points land in content coordinates. handleTouch drives the sequence: DOWN calls startLine, MOVE
 * calls continueLine, and UP calls finishPath. continueLine appends quadratic segments and reports
 * each batch of raw points as a DrawLine. finishPath hands a non-empty path to the listener and
 * rewinds it for reuse. If the offset changes between events, the current path is finished and a
 * new one starts at the current point.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

public class LineDrawHelper {
    private float lastX;
    private float lastY;
    /**
     * Inside this class the name resolves to the nested OnDrawLineListener, not the top-level
     * interface of the same name.
     */
    private OnDrawLineListener listener;
    private Path path = new Path();
    private float lastOffset;
    private boolean drawing = false;

    public LineDrawHelper(OnDrawLineListener listener) {
        this.listener = listener;
    }

    public Path getPath() {
        return path;
    }

    /**
     * Points run from the previous point, through every batched historical sample of pointer 0, to
     * the current point, with each y shifted by offset. Each step draws a quadratic curve that
     * uses the previous point as control and the midpoint as end, so moving from (0,0) towards
     * (10,20) ends at (5,10) and corners are rounded.
     */
    private void addHistoricalPoints(MotionEvent e, float x, float y, float offset) {
        DrawLine drawPath = new DrawLine();
        PointF[] points = new PointF[e.getHistorySize() + 2];
        points[0] = new PointF(lastX, lastY);
        for (int i = 0; i < e.getHistorySize(); i++) {
            float historicalX = e.getHistoricalX(0, i);
            float historicalY = e.getHistoricalY(0, i) + offset;
            points[i + 1] = new PointF(historicalX, historicalY);
        }
        points[e.getHistorySize() + 1] = new PointF(x, y + offset);
        drawPath.setPoints(points);
        for (int i = 1; i < points.length; i++) {
            path.quadTo(lastX, lastY, (points[i].x + lastX) / 2, (points[i].y + lastY) / 2);
            lastX = points[i].x;
            lastY = points[i].y;
        }
        listener.onLineComplete(drawPath);
    }


    private void finishPath(float offset) {
        if (!drawing) return;
        if (listener != null && !path.isEmpty()) {
            listener.onLinePathReady(path);
        }
        path.rewind();
    }

    private void continueLine(MotionEvent e, float x, float y, float offset) {
        addHistoricalPoints(e, x, y, offset);
        lastX = x;
        lastY = y + offset;
    }

    public void startLine(float x, float y, float offset) {
        y += offset;
        listener.onLineStart(x, y);
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        drawing = true;
    }

    public void handleTouch(MotionEvent e, float offset) {
        float x = e.getX();
        float y = e.getY();
        // A changed offset closes the path drawn under the old offset and restarts at the current
        // point; lastOffset starts at 0, so the first event with any non-zero offset does this.
        if (lastOffset != offset) {
            finishPath(lastOffset);
            startLine(x, y, offset);
        }
        lastOffset = offset;
        // The action is not masked, so pointer-index actions are ignored. ACTION_CANCEL drops the
        // unfinished path.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startLine(x, y, lastOffset);
                break;
            case MotionEvent.ACTION_MOVE:
                continueLine(e, x, y, lastOffset);
                break;
            case MotionEvent.ACTION_UP:
                finishPath(lastOffset);
                break;
            case MotionEvent.ACTION_CANCEL:
                path.rewind();
                break;
        }
    }

    public abstract static class DrawLineAdapter implements OnDrawLineListener {
        @Override
        public void onLineStart(float x, float y) {

        }

        @Override
        public void onLinePathReady(Path path) {

        }

        @Override
        public void onLineComplete(DrawLine line) {

        }
    }

    public interface OnDrawLineListener {
        void onLineStart(float x, float y);

        void onLinePathReady(Path path);

        void onLineComplete(DrawLine line);
    }
}
