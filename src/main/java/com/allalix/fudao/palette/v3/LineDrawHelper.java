/*
 * Turns single-pointer touch events into a smoothed Path, shifting every y by the stroke width
 * that onTouchEvent passes as the offset. A down event starts the path. Each move appends
 * quadratic curves and hands the raw points to onSegmentReady. An up event reports the path
 * through onPathUpdated and rewinds it for the next stroke.
 */
package com.allalix.fudao.palette.v3;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

public class LineDrawHelper {
	private Path path = new Path();
	private boolean drawing = false;
	private OnDrawLineListener listener;
	private float strokeWidth;
	private float lastX;
	private float lastY;

	public LineDrawHelper(OnDrawLineListener listener) {
		this.listener = listener;
	}

	/**
	 * 追加线段到path
	 */
	private void appendHistory(MotionEvent event, float x, float y, float offset) {
		// Points run from the last endpoint, through each historical sample, to the current one.
		// Each curve uses the previous point as its control and ends at the midpoint to the next
		// point, so the path trails the finger by half a step. Example: last (0,0) and next
		// (10,20) give quadTo(0,0,5,10).
		DrawLines lines = new DrawLines();
		int count = event.getHistorySize();
		PointF[] points = new PointF[count + 2];
		points[0] = new PointF(lastX, lastY);
		for (int i = 0; i < event.getHistorySize(); i++) {
			points[i + 1] = new PointF(event.getHistoricalX(0, i), event.getHistoricalY(0, i) + offset);
		}
		points[points.length - 1] = new PointF(x, y + offset);
		lines.setPoints(points);

		for (int i = 1; i < points.length; i++) {
			path.quadTo(lastX, lastY, (points[i].x + lastX) / 2, (points[i].y + lastY) / 2);
			lastX = points[i].x;
			lastY = points[i].y;
		}

		listener.onSegmentReady(lines);
	}

	private void finishStroke(float offset) {
		if (!drawing) {
			return;
		}
		if (listener != null && !path.isEmpty()) {
			listener.onPathUpdated(path);
		}
		path.rewind();
	}

	private void continueStroke(MotionEvent event, float x, float y, float offset) {
		appendHistory(event, x, y, offset);
		lastX = x;
		lastY = y + offset;
	}

	public Path getPath() {
		return path;
	}

	public void startStroke(float x, float y, float offset) {
		y += offset;
		listener.onStrokeStarted(x, y);
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
		drawing = true;
	}

	public void onTouchEvent(MotionEvent event, float strokeWidth) {
		float x = event.getX();
		float y = event.getY();
		// A width change mid-stroke flushes the current path and restarts at this event's point,
		// so each reported path has one width. The field starts at zero, so the first event with a
		// nonzero width does this too.
		if (this.strokeWidth != strokeWidth) {
			finishStroke(this.strokeWidth);
			startStroke(x, y, strokeWidth);
		}
		this.strokeWidth = strokeWidth;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(x, y, this.strokeWidth);
				break;
			case MotionEvent.ACTION_MOVE:
				continueStroke(event, x, y, this.strokeWidth);
				break;
			case MotionEvent.ACTION_UP:
				finishStroke(this.strokeWidth);
				break;
			case MotionEvent.ACTION_CANCEL:
				path.rewind();
				break;
		}
	}


	public interface OnDrawLineListener {
		void onStrokeStarted(float x, float y);

		void onPathUpdated(Path path);

		void onSegmentReady(DrawLines lines);
	}

	public static abstract class OnDrawLineListenerAdapter implements OnDrawLineListener {
		@Override
		public void onStrokeStarted(float x, float y) {

		}

		@Override
		public void onPathUpdated(Path path) {

		}

		@Override
		public void onSegmentReady(DrawLines lines) {

		}
	}
}
