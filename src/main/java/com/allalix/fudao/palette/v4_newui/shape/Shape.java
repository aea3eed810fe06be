/*
 * Abstract editable polygon drawn on an Android canvas and changed by touch. Subclasses supply the
 * vertices; corners hold a selection box padded 50px around them, and the handles on that box
 * decide on touch down which touchMode the gesture uses. Each move builds a transform in the
 * shared matrix, applies it to copies of vertices and corners, and writes both back only when the
 * result passes the checks in applyMatrix, so a rejected step leaves the shape unchanged.
 * lastX/lastY carry the previous pointer between events, and setLimitBounds must be called before
 * any drag because moves read limitBounds.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import java.util.Locale;

public abstract class Shape {

    /**
     * Shape points from createVertices; edits write into these same PointF objects (assignPoints,
     * moveVertex), so references held elsewhere see the changes.
     */
    protected PointF[] vertices;
    /**
     * Selection box in the order top-left, top-right, bottom-right, bottom-left; updateCorners
     * fills it and the transforms carry it along, so after a rotation it is no longer
     * axis-aligned.
     */
    protected PointF[] corners = new PointF[4];
    /** 顶点数量 */
    protected int pointCount;

    /**
     * Scratch matrix shared by every transform and handle draw; each use resets it first, so no
     * value survives between calls.
     */
    Matrix matrix = new Matrix();

    protected boolean editable = true;

    /**
     * Snapshot of the vertex bounds taken on touch down for modes 1, 4 and 5; scaleShape rotates
     * about its center, so it must be set before scaling.
     */
    protected RectF shapeBounds;
    /**
     * Pointer position of the previous event, used as the start of each move, rotate or scale
     * step.
     */
    float lastX;
    float lastY;
    /**
     * 0 none, 1 bottom-right corner scale, 2 top-right delete handle, 3 bottom-left rotate, 4
     * right-edge handle, 5 bottom-edge handle, 6 drag of the whole shape.
     */
    int touchMode;
    /**
     * Degrees the box has actually been turned since the last reset; the handle draws and the
     * angle label use it, and scaleShape undoes it to scale in the unrotated frame.
     */
    float rotation = 0;
    /**
     * Accumulated drag angle that snapAngle may round for one step; rotation follows the rounded
     * value whenever snapping applies, and the raw angle keeps accumulating.
     */
    protected float angle = 0;
    protected boolean showAngle = false;//when rotating
    /**
     * False only while a vertex is being dragged, from touch down on a vertex until touch up.
     */
    protected boolean idle = true;
    /**
     * Index of the vertex being dragged, or -1 when none.
     */
    protected int selectedVertex = -1;

    /**
     * Half-size in pixels of the squares used to hit the corner and edge handles; it stays 0 until
     * setTolerance is called.
     */
    private int tolerance;

    private OnDeleteListener deleteListener;

    /**
     * Area the shape must stay in; moveVertex and the keepInside check read it.
     */
    private RectF limitBounds;

    /**
     * Vertices come first because updateCorners measures their path. createVertices runs before
     * any subclass constructor body, so it cannot rely on subclass fields set there.
     */
    public Shape(Rect paintBounds) {
        vertices = createVertices(paintBounds);
        updateCorners(getBounds());
        pointCount = vertices.length;
    }

    abstract PointF[] createVertices(Rect paintBounds); //valued in constructor

    /**
     * Handle hits use squares of half-size tolerance; this one is centered on the midpoint of the
     * right side of the box.
     */
    boolean hitRightEdge(float x, float y) {
        return GeometryUtils.isInsideSquare(x, y, GeometryUtils.midpoint(getTopRight(), getBottomRight()),
                tolerance);
    }

    private boolean hitBottomEdge(float x, float y) {
        return GeometryUtils.isInsideSquare(x, y, GeometryUtils.midpoint(getBottomLeft(), getBottomRight()),
                tolerance);
    }

    private boolean hitBottomRight(float x, float y) {
        return GeometryUtils.isInsideSquare(x, y, getBottomRight(), tolerance);
    }

    boolean hitTopRight(float x, float y) {
        return GeometryUtils.isInsideSquare(x, y, getTopRight(), tolerance);
    }

    boolean hitBottomLeft(float x, float y) {
        return GeometryUtils.isInsideSquare(x, y, getBottomLeft(), tolerance);
    }

    /**
     * Turns the outline into a Region clipped to its own integer bounds, so containment follows
     * the rotated box and not just its bounding rectangle. Coordinates are truncated to ints.
     */
    boolean hitInside(float x, float y) {
        Path path = getOutlinePath();
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        Region region = new Region();
        region.setPath(path, new Region(new Rect((int) rect.left, (int) rect.top, (int) rect.right,
                (int) rect.bottom)));
        return region.contains((int) x, (int) y);
    }

    /**
     * Uses a fixed 30px half-size rather than tolerance; the lowest index whose square holds the
     * point wins and is recorded in selectedVertex.
     */
    protected boolean hitVertex(float x, float y) {
        for (int i = 0; i < pointCount; i++) {
            if (GeometryUtils.isInsideSquare(x, y, vertices[i], 30f)) {
                selectedVertex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * 移动特定一个点
     *
     * @param pt 注意:如果取通过getxxx()的顶点引用,可能被修改,导致下面的点数据混乱
     * @param x  如果在限定区域内,postion就是x
     * @param y  position就是y
     */
    protected void moveVertex(PointF pt, float x, float y, int index) {
        // A target outside limitBounds drops the whole step with no clamping. Corners are not
        // touched here; they are rebuilt on touch up.
        if (!limitBounds.contains(x, y)) {
            return;
        }
        pt.x = x;
        pt.y = y;
    }

    /**
     * 移动图形形状
     */
    private void moveShape(float x, float y) {
        // Offset from the previous pointer: last (100,100) and now (112,95) move everything by
        // (12,-5).
        float dx = x - lastX;// offsetX
        float dy = y - lastY;// offsetY
        matrix.reset();
        matrix.postTranslate(dx, dy);
        PointF[] newShape = copyPoints(vertices);
        PointF[] newCorners = copyPoints(corners);

        // Vertices must keep at least one point inside limitBounds, while corners only need to
        // stay free of NaN; both are written back together or not at all.
        if (!this.applyMatrix(matrix, newShape, true)) {//不能超出边界
            return;
        }
        if (tryApplyMatrix(matrix, newCorners)) {
            assignPoints(vertices, newShape);
            assignPoints(corners, newCorners);
        }
    }

    /** 复制 */
    private PointF[] copyPoints(PointF[] shape) {

        // New PointF objects, so a transform can be tried without touching the live arrays.
        int count = shape.length;
        PointF[] shapeNew = new PointF[count];
        for (int i = 0; i < count; i++) {
            shapeNew[i] = new PointF(shape[i].x, shape[i].y);
        }
        return shapeNew;
    }

    /**
     * Called by scaleShape on the scaled points in the unrotated frame, before the corners are
     * rebuilt from them.
     */
    protected void adjustCorners(PointF[] shape) {
        // subclasses may adjust the scaled points here
    }

    /**
     * 旋转图形
     */
    private void rotateShape(float x, float y) {
        // Turns the shape about the center of the box by the angle the pointer swept around that
        // center since the last event. Steps under 0.01 degrees or NaN are ignored, though
        // onTouchMove still advances lastX/lastY.
        showAngle = true;
        Path path = getOutlinePath();
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        PointF center = new PointF(rect.centerX(), rect.centerY());
        PointF previous = new PointF(lastX, lastY);
        PointF current = new PointF(x, y);
        float delta = (float) GeometryUtils.computeAngle(center, previous, current);//offset
        if (Double.isNaN(delta) || Math.abs(delta) < 0.01f) {
            return;
        }
        float previousAngle = angle;
        float previousRotation = rotation;
        angle += delta;
        float rawAngle = angle;
        // angle keeps the raw total while rotation may be snapped. With rotation 44, angle 44 and
        // a delta of 0.5, angle becomes 44.5, snapAngle rounds it to 45, angle goes back to 44.5
        // and the applied step is 45 - 44 = 1 degree.
        if (snapAngle()) {
            float rotatedAngle = angle;
            angle = rawAngle;
            delta = rotatedAngle - rotation;// actual offset
            rotation = rotatedAngle;// actual offset degress
        } else {
            // Without a snap the raw delta is added, so any offset between rotation and angle left
            // by an earlier snap carries on.
            rotation += delta;// offset degress
        }

        matrix.reset();
        // Rotates about the same center that delta was measured around.
        matrix.postRotate(delta, rect.centerX(), rect.centerY());

        PointF[] newShape = copyPoints(vertices);
        PointF[] newCorners = copyPoints(corners);

        // If either array fails its check the step is dropped and both counters are restored, so
        // they stay in line with the drawn box.
        if (this.applyMatrix(matrix, newShape, true) && tryApplyMatrix(matrix, newCorners)) {//旋转不允许超出边界
            assignPoints(vertices, newShape);
            assignPoints(corners, newCorners);
        } else {
            angle = previousAngle;
            rotation = previousRotation;
        }
    }

    /**
     * 将图形按照角的旋转角度手动调整到一个合适的角度
     *
     * @return true if the rotation should follow the (possibly snapped) accumulated angle
     */
    private boolean snapAngle() {
        // Rounds angle to a whole degree when it lies within one degree of a multiple of 45, or in
        // the checked ranges of 30, and reports whether rotation should take that value. Positive
        // angles below 140 (mod 360) and negative ones beyond 220 in magnitude test both grids;
        // other angles test only 45. For example, 20.3 matches nothing and returns false, and 89.6
        // gives 89.6 % 45 = 44.6 > 44, so ceil makes it 90. Exactly 0 falls through to true with
        // angle unchanged.
        float rotatedAngle = angle;
        float absAngle = Math.abs(rotatedAngle % 360);
        if (absAngle < 140
                && rotatedAngle > 0) {
            // too big for %45
            if (absAngle % 45 > 44) {
                rotatedAngle = (float) Math.ceil(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }
            // too big for %30
            if (absAngle % 120 % 30 > 29) {
                rotatedAngle = (float) Math.ceil(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }
            // too small for %45 or %30
            if (absAngle % 45 < 1 || absAngle % 120 % 30 < 1) {
                rotatedAngle = (float) Math.floor(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }
            return false;
        } else if (rotatedAngle > 0) {
            // too big for %45
            if (absAngle % 45 > 44) {
                rotatedAngle = (float) Math.ceil(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }
            // too small for %45
            if (absAngle % 45 < 1) {
                rotatedAngle = (float) Math.floor(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }
            return false;
        } else if (absAngle > 220
                && rotatedAngle < 0) {
            // too big for %45
            if (absAngle % 45 > 44) {
                rotatedAngle = (float) Math.floor(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }

            // too big for %30
            if (absAngle % 120 % 30 > 29) {
                rotatedAngle = (float) Math.floor(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }

            // too small for %45 or %30
            if (absAngle % 45 < 1 || absAngle % 120 % 30 < 1) {
                rotatedAngle = (float) Math.ceil(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }
            return false;

        } else if (rotatedAngle < 0) {
            // too big for %45
            if (absAngle % 45 > 44) {
                rotatedAngle = (float) Math.floor(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }

            // too small for %45
            if (absAngle % 45 < 1) {
                rotatedAngle = (float) Math.ceil(rotatedAngle);
                angle = rotatedAngle;
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Bottom-right handle: uniform scale, with distances measured from the top-left corner of the
     * box and mode 3 anchoring the unrotated bounds at their top-left.
     */
    private void scaleCorner(float x, float y) {
        PointF point = getTopLeft();
        scaleShape(x, y, 3, point);
    }

    /**
     * Reached from the bottom-edge handle (touchMode 5): vertical scale, with distances measured
     * from the midpoint of the top side.
     */
    private void scaleTopEdge(float x, float y) {
        PointF anchor = GeometryUtils.midpoint(getTopLeft(), getTopRight());
        scaleShape(x, y, 2, anchor);
    }

    /**
     * Reached from the right-edge handle (touchMode 4): horizontal scale, with distances measured
     * from the midpoint of the left side.
     */
    private void scaleLeftEdge(float x, float y) {
        PointF anchor = GeometryUtils.midpoint(getTopLeft(), getBottomLeft());
        scaleShape(x, y, 1, anchor);
    }


    protected void scaleShape(float x, float y, int mode, PointF midPoint) {

        // Scales in the shape's own frame: the copy is turned back by -rotation about the center
        // of shapeBounds so its axes line up with the box, scaled about an anchor on its bounds,
        // then turned forward again.
        PointF[] newShape = copyPoints(vertices);
        matrix.reset();
        matrix.postRotate(-rotation, shapeBounds.centerX(), shapeBounds.centerY());
        if (!tryApplyMatrix(matrix, newShape)) {
            return;
        }

        RectF scaledBounds = getBoundsOf(newShape);

        PointF anchor;

        // Mode 1 pins the left edge, mode 2 the top edge, and mode 3 or any other value the
        // top-left corner.
        switch (mode) {
            case 1:
                anchor = new PointF(scaledBounds.left, scaledBounds.centerY());
                break;
            case 2:
                anchor = new PointF(scaledBounds.centerX(), scaledBounds.top);
                break;
            case 3:
            default:
                anchor = new PointF(scaledBounds.left, scaledBounds.top);
                break;
        }

        float d1 = GeometryUtils.distance(new PointF(midPoint.x, midPoint.y), new PointF(lastX, lastY));
        float d2 = GeometryUtils.distance(new PointF(midPoint.x, midPoint.y), new PointF(x, y));

        // Ratio of the pointer's distance from midPoint now to its distance before. With midPoint
        // (100,100), last (200,100) and now (250,100), the scale is 150 / 100 = 1.5; moving toward
        // midPoint gives a ratio below 1 and shrinks the shape.
        float scale = d2 / d1;

        matrix.reset();

        switch (mode) {
            case 1:
                matrix.postScale(scale, 1, anchor.x, anchor.y);
                break;
            case 2:
                matrix.postScale(1, scale, anchor.x, anchor.y);
                break;
            case 3:
            default:
                matrix.postScale(scale, scale, anchor.x, anchor.y);
                break;
        }

        // This containment check tests the unrotated copy.
        if (!applyMatrix(matrix, newShape, true)) {
            return;
        }

        // The corners are rebuilt axis-aligned from the scaled bounds with the same 50px padding
        // as updateCorners, then rotated together with the vertices so the box keeps its angle.
        adjustCorners(newShape);
        scaledBounds = getBoundsOf(newShape);
        PointF[] newCorners = expandCorners(scaledBounds, 50);
        matrix.reset();
        matrix.postRotate(rotation, shapeBounds.centerX(), shapeBounds.centerY());
        // Nothing is written back unless the re-rotated vertices keep a point inside limitBounds
        // and both arrays stay free of NaN.
        if (applyMatrix(matrix, newShape, true)
                && tryApplyMatrix(matrix, newCorners)) {
            assignPoints(vertices, newShape);
            assignPoints(corners, newCorners);
        }
    }

    /**
     * Closed polygon through the vertices in array order; it needs at least one vertex.
     */
    protected Path buildPath() {
        Path path = new Path();
        path.moveTo(vertices[0].x, vertices[0].y);
        for (int i = 1; i < vertices.length; i++) {
            path.lineTo(vertices[i].x, vertices[i].y);
        }
        path.close();
        return path;
    }

    /**
     * Exact axis-aligned bounds of the vertex polygon, not the padded corners.
     */
    public RectF getBounds() {
        RectF bounds = new RectF();
        buildPath().computeBounds(bounds, true);
        return bounds;
    }

    /**
     * Starts a gesture: records the pointer, then tests targets in priority order (vertices,
     * bottom-right, top-right, bottom-left, right edge, bottom edge, inside) and keeps the first
     * hit. Only the inside test works on a shape that is not editable. Returns whether the caller
     * should repaint.
     */
    public boolean onTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        lastX = x;
        lastY = y;
        // Cleared on every down so a mode from an earlier gesture cannot carry over.
        touchMode = 0;

        boolean requestRepaint = true;

        // A vertex hit leaves touchMode at 0; onTouchMove then routes by selectedVertex instead.
        if (editable && hitVertex(x, y)) {
            idle = false;
            return requestRepaint;
        }

        if (editable && hitBottomRight(x, y)) {
            touchMode = 1;
            RectF bounds = getBounds();
            shapeBounds = bounds;
        } else if (editable && hitTopRight(x, y)) {
            touchMode = 2;
        } else if (editable && hitBottomLeft(x, y)) {
            touchMode = 3;
        } else if (editable && hitRightEdge(x, y)) {
            touchMode = 4;
            RectF bounds = getBounds();
            shapeBounds = bounds;
        } else if (editable && hitBottomEdge(x, y)) {
            touchMode = 5;
            RectF bounds = getBounds();
            shapeBounds = bounds;
        } else if (hitInside(x, y)) {
            touchMode = 6;
        } else {
            // With nothing hit it returns false and leaves idle unchanged.
            requestRepaint = false;
        }

        if (requestRepaint) {
            idle = true;
        }
        return requestRepaint;
    }

    public void onTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A dragged vertex takes precedence over touchMode and returns early, leaving lastX/lastY
        // unchanged; vertex moves use the absolute pointer, so they don't need them.
        if (selectedVertex >= 0 && selectedVertex < pointCount) {
            moveVertex(vertices[selectedVertex], x, y, selectedVertex);
            return;
        }

        switch (touchMode) {
            case 1:
                scaleCorner(x, y);
                break;
            case 2:
                break;
            case 3:
                rotateShape(x, y);
                break;
            case 4:
                scaleLeftEdge(x, y);
                break;
            case 5:
                scaleTopEdge(x, y);
                break;
            case 6:
                moveShape(x, y);
                break;
            default:
                break;
        }

        // Updated even when the step was rejected, so the next step measures from this pointer and
        // the rejected distance is not replayed.
        lastX = x;
        lastY = y;
    }

    public void onTouchUp(MotionEvent event) {
        selectedVertex = -1;
        showAngle = false;
        if (!idle) {
            // vertex drag ended, recompute the corners
            updateCorners(getBounds());
            // The rebuilt box is axis-aligned, so rotation and angle return to 0 to match it.
            rotation = 0;
            angle = 0;
            idle = true;
        }

        // Deletion needs both the down and the up on the top-right handle, and releasing elsewhere
        // cancels it. The up position is tested against the current corners.
        if (touchMode == 2 && hitTopRight(event.getX(), event.getY())) {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        }

    }

    /**
     * Draws the outline first, then the vertex handles on top when the shape is editable.
     */
    public void draw(Canvas canvas, ShapePaints shapePaints) {
        drawShape(canvas, shapePaints);
        drawHandlesIfEditable(canvas, shapePaints);
    }

    protected void drawShape(Canvas canvas, ShapePaints shapePaints) {
        shapePaints.setOutlinePaint();
        canvas.drawPath(buildPath(), shapePaints.getPaint());
    }

    protected void drawHandlesIfEditable(Canvas canvas, ShapePaints shapePaints) {
        if (!editable) {
            return;
        }

        drawHandles(canvas, shapePaints);
    }

    protected void drawHandles(Canvas canvas, ShapePaints shapePaints) {
        for (PointF point : vertices) {
            paintHandle(canvas, shapePaints, point);
        }
    }

    /**
     * Draws a 10px square centered on the point: first filled, with its bottom pulled up by the
     * thin stroke width, then outlined with the thin paint.
     */
    protected void paintHandle(Canvas canvas, ShapePaints shapePaints, PointF point) {
        shapePaints.setFillPaint();
        float strokeWidth = shapePaints.getThinWidth();
        canvas.drawRect(point.x - 5, point.y - 5, point.x + 5, point.y + 5 - strokeWidth,
                shapePaints.getPaint());
        shapePaints.setThinPaint();
        canvas.drawRect(point.x - 5, point.y - 5, point.x + 5, point.y + 5,
                shapePaints.getPaint());

    }

    /**
     * Draws the outline in the stroke paint, then one bitmap per handle. Each paint setter changes
     * the shared paint, so the bitmaps are drawn with the state the stroke setter left.
     */
    public void drawSelected(Canvas canvas, int handleHalfSize, ShapePaints shapePaints,
            Bitmap scaleBottomRight, Bitmap delete, Bitmap rotate, Bitmap scaleRightMiddle,
            Bitmap scaleBottomMiddle) {
        shapePaints.setStrokePaint();
        canvas.drawPath(getOutlinePath(), shapePaints.getPaint());
        drawTopRightHandle(canvas, shapePaints, handleHalfSize, delete);
        drawBottomRightHandle(canvas, shapePaints, handleHalfSize, scaleBottomRight);
        drawBottomLeftHandle(canvas, shapePaints, handleHalfSize, rotate);
        drawRightEdgeHandle(canvas, shapePaints, handleHalfSize, scaleRightMiddle);
        drawBottomEdgeHandle(canvas, shapePaints, handleHalfSize, scaleBottomMiddle);
    }

    /**
     * Like the other handle draws, this shifts the bitmap's top-left handleHalfSize up and left of
     * the point, then turns it by rotation about that point so the icon follows the box's angle.
     */
    protected void drawTopRightHandle(Canvas canvas, ShapePaints shapePaints, int handleHalfSize,
            Bitmap bitmap) {
        matrix.reset();
        matrix.postTranslate(getTopRight().x - handleHalfSize, getTopRight().y - handleHalfSize);
        matrix.postRotate(rotation, getTopRight().x, getTopRight().y);
        canvas.drawBitmap(bitmap, matrix, shapePaints.getPaint());
    }

    protected void drawRightEdgeHandle(Canvas canvas, ShapePaints shapePaints, int handleHalfSize,
            Bitmap bitmap) {
        PointF point = GeometryUtils.midpoint(getTopRight(), getBottomRight());
        matrix.reset();
        matrix.postTranslate(point.x - handleHalfSize, point.y - handleHalfSize);
        matrix.postRotate(rotation, point.x, point.y);
        canvas.drawBitmap(bitmap, matrix, shapePaints.getPaint());
    }

    protected void drawBottomEdgeHandle(Canvas canvas, ShapePaints shapePaints, int handleHalfSize,
            Bitmap bitmap) {
        PointF point = GeometryUtils.midpoint(getBottomLeft(), getBottomRight());
        matrix.reset();
        matrix.postTranslate(point.x - handleHalfSize, point.y - handleHalfSize);
        matrix.postRotate(rotation, point.x, point.y);
        canvas.drawBitmap(bitmap, matrix, shapePaints.getPaint());
    }

    protected void drawBottomRightHandle(Canvas canvas, ShapePaints shapePaints, int handleHalfSize,
            Bitmap bitmap) {
        matrix.reset();
        matrix.postTranslate(getBottomRight().x - handleHalfSize,
                getBottomRight().y - handleHalfSize);
        matrix.postRotate(rotation, getBottomRight().x, getBottomRight().y);
        canvas.drawBitmap(bitmap, matrix, shapePaints.getPaint());
    }

    protected void drawBottomLeftHandle(Canvas canvas, ShapePaints shapePaints, int handleHalfSize,
            Bitmap bitmap) {
        matrix.reset();
        matrix.postTranslate(getBottomLeft().x - handleHalfSize, getBottomLeft().y - handleHalfSize);
        matrix.postRotate(rotation, getBottomLeft().x, getBottomLeft().y);
        canvas.drawBitmap(bitmap, matrix, shapePaints.getPaint());
    }

    public void drawAngle(Canvas canvas, ShapePaints shapePaints) {

        if (showAngle) {
            RectF angleRect = GeometryUtils.arrowBounds(getTopRight(), getBottomLeft());
            // Shows rotation in the range from 0 up to 360: -30 becomes 360 - 30 = 330, 370
            // becomes 10, and -720 becomes 0.
            float pureAngle = 0;
            if (rotation > 0) {
                pureAngle = rotation % 360;
            } else if (rotation < 0) {
                pureAngle = (rotation % 360) == 0 ? 0 : 360 - Math.abs(rotation % 360);
            } else {
                pureAngle = Math.abs(rotation);
            }
            // Locale.CHINA keeps a dot as the decimal separator, as in 330.0°.
            final String degree = String.format(Locale.CHINA, "%.1f", pureAngle) + "°";
            shapePaints.setFillColorPaint();
            canvas.drawRoundRect(angleRect, GeometryUtils.getHandleRadius(), GeometryUtils.getHandleRadius(),
                    shapePaints.getPaint());
            Rect rect = new Rect();
            shapePaints.getPaint().getTextBounds(degree, 0, degree.length(), rect);
            shapePaints.setTextStyle();
            // The baseline sits at top + (box height + text height) / 2, which centers the
            // measured text height in the box.
            canvas.drawText(degree, angleRect.centerX(),
                            angleRect
                            .top + (angleRect.height() + rect.height()) / 2f,
                    shapePaints.getPaint());
        }
    }

    /**
     * 欲获取4个角的坐标值请通过该this.corners[]方式获取。
     * this.corners[0]:屏幕左上角
     * this.corners[1]:屏幕右上角
     * this.corners[2]:屏幕右下角
     * this.corners[3]:屏幕左下角
     * 不能用于图形顶点判断，vertices顶点有可能不在边界框上
     */
    public void updateCorners(RectF boundsRect) {
        // Builds new PointF objects, so corner references taken before the call stop following the
        // box. Bounds (10,20)-(110,80) give a top-left of (-40,-30) and a bottom-right of
        // (160,130).
        corners[0] = new PointF(boundsRect.left - 50f, boundsRect.top - 50f);
        corners[1] = new PointF(boundsRect.right + 50f, boundsRect.top - 50f);
        corners[2] = new PointF(boundsRect.right + 50f, boundsRect.bottom + 50f);
        corners[3] = new PointF(boundsRect.left - 50f, boundsRect.bottom + 50f);
    }

    protected void assignPoints(final PointF[] src, final PointF[] desc) {
        // Copies coordinates from the second array into the first array's existing objects,
        // keeping their identity; arrays of different length are left untouched.
        if (src.length != desc.length) {
            return;
        }
        int count = src.length;
        for (int i = 0; i < count; i++) {
            src[i].x = desc[i].x;
            src[i].y = desc[i].y;
        }
    }

    /** 获取多边形的包络矩形 */
    protected RectF getBoundsOf(PointF[] newShape) {
        // Same computation as getBounds, but for any point array; it needs at least one point.
        Path pathTemp = new Path();
        pathTemp.moveTo(newShape[0].x, newShape[0].y);
        for (int i = 1; i < newShape.length; i++) {
            pathTemp.lineTo(newShape[i].x, newShape[i].y);
        }
        pathTemp.close();
        RectF boundsRect = new RectF();
        pathTemp.computeBounds(boundsRect, true);
        return boundsRect;
    }

    /**
     * Same order and padding rule as updateCorners, but returned as a new array for trial
     * transforms.
     */
    protected PointF[] expandCorners(RectF r, int offsetInPixels) {
        PointF[] ptsTemp = new PointF[4];

        ptsTemp[0] = new PointF(r.left - offsetInPixels, r.top - offsetInPixels);
        ptsTemp[1] = new PointF(r.right + offsetInPixels, r.top - offsetInPixels);
        ptsTemp[2] = new PointF(r.right + offsetInPixels, r.bottom + offsetInPixels);
        ptsTemp[3] = new PointF(r.left - offsetInPixels, r.bottom + offsetInPixels);
        return ptsTemp;
    }

    /** 四个角连成的选中框 */
    Path getOutlinePath() {
        // Follows the corners even when rotated, which is why the hit tests and rotation use it
        // rather than getBounds.
        Path path = new Path();
        path.moveTo(getTopLeft().x, getTopLeft().y);
        path.lineTo(getTopRight().x, getTopRight().y);
        path.lineTo(getBottomRight().x, getBottomRight().y);
        path.lineTo(getBottomLeft().x, getBottomLeft().y);
        path.close();
        return path;
    }

    /**
     * The corner getters return the live objects, which updateCorners replaces and the transforms
     * change in place.
     */
    public PointF getBottomLeft() {
        return corners[3];
    }

    public PointF getTopLeft() {
        return corners[0];
    }

    public PointF getBottomRight() {
        return corners[2];
    }

    public PointF getTopRight() {
        return corners[1];
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.deleteListener = onDeleteListener;
    }

    public void setLimitBounds(RectF limitBounds) {
        this.limitBounds = limitBounds;
    }

    /**
     * True when no vertex drag is under way and the shape is editable.
     */
    public boolean isActive() {
        return idle && editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Maps and writes back with only the NaN check, with no limitBounds test.
     */
    protected boolean tryApplyMatrix(Matrix matrix, PointF[] pts) {
        return applyMatrix(matrix, pts, false);
    }

    /**
     * Maps the points with the matrix and writes them back only if the result is valid.
     * With keepInside at least one mapped point has to stay inside the limit bounds.
     */
    protected boolean applyMatrix(Matrix matrix, PointF[] pts, boolean keepInside) {
        // Points are flattened to x,y pairs for mapPoints, so two points give a 4-float array. pts
        // changes only on success, so callers can pass copies and discard them on false.
        float[] dst = new float[pts.length * 2];
        float[] src = new float[dst.length];
        int i = 0;// src
        int j = 0;// dst
        for (PointF pt : pts) {
            src[i++] = pt.x;
            src[i++] = pt.y;
        }

        matrix.mapPoints(dst, src);

        if (!allFinite(dst) || (keepInside && noneInside(dst, dst.length))) {
            return false;
        }

        for (PointF pt : pts) {
            pt.x = dst[j++];
            pt.y = dst[j++];
        }

        return true;
    }

    /**
     * Reads two floats per point; count is the float length, not the point count.
     */
    private boolean noneInside(float[] pts, int count) {
        for (int i = 0; i < count;) {
            if (limitBounds.contains(pts[i++], pts[i++])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false if any value is NaN.
     */
    private boolean allFinite(float[] pts) {
        for (float pt : pts) {
            if (Double.isNaN(pt)) {
                return false;
            }
        }
        return true;
    }

    interface OnDeleteListener {
        void onDelete();
    }
}
