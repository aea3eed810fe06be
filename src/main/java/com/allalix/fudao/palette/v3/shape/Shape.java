/*
 * Models an editable polygon on the palette: subclasses supply the vertices, and a four-corner
 * control frame set 50 pixels outside their bounds carries the touch targets. onTouchDown picks
 * what a gesture does (drag one vertex, scale from a corner or edge, rotate, delete, or move),
 * onTouchMove applies each step through a shared Matrix to copies of the points, and onTouchUp
 * ends it. A transform step is committed only if no mapped coordinate is NaN and at least one
 * vertex stays inside the limit rect, and a vertex drag only accepts positions inside it, so
 * setLimitRect must be called before any move. Drawing reads the same vertices, frame and
 * rotation.
 */
package com.allalix.fudao.palette.v3.shape;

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

    //拖动模式
    private static final int MODE_SCALE = 1;
    private static final int MODE_DELETE = 2;
    private static final int MODE_ROTATE = 3;
    private static final int MODE_SCALE_X = 4;
    private static final int MODE_SCALE_Y = 5;
    private static final int MODE_MOVE = 6;

    //缩放方向
    private static final int SCALE_HORIZONTAL = 1;
    private static final int SCALE_VERTICAL = 2;
    private static final int SCALE_UNIFORM = 3;

    /**
     * Polygon from createVertices; body drawing, getBounds and every transform work on these,
     * mutating the PointF objects in place.
     */
    protected PointF[] vertices;
    protected int vertexCount;
    /**
     * Control-frame corners in order top-left, top-right, bottom-right, bottom-left; touch
     * targets, the outline and the handle icons use these, not the vertices.
     */
    protected PointF[] handles = new PointF[4];
    /**
     * Scratch matrix shared by transforms and handle drawing; every user resets it first, so
     * nothing carries over between calls.
     */
    Matrix matrix = new Matrix();
    protected boolean editable = true;
    //辅助数据
    float lastX;
    /**
     * Previous touch position, seeded by onTouchDown and advanced after each move step; translate,
     * rotate and scaleAround measure against it.
     */
    float lastY;
    /**
     * Angle applied to the shape so far, snapped when snapRotation matches; scaleAround undoes and
     * reapplies it, and the handle icons and angle label use it.
     */
    float rotation = 0f;
    /**
     * Raw sum of rotation steps, kept unsnapped so repeated snapping does not drift the total.
     */
    protected float totalRotation = 0f;
    int dragMode;
    /**
     * Vertex bounds captured when a scale gesture starts; scaleAround rotates about their centre
     * so every step of the gesture uses the same pivot.
     */
    protected RectF originBounds;
    //编辑信息
    protected boolean rotating = false;
    /**
     * Set false only when a vertex is grabbed, so onTouchUp rebuilds the frame and clears both
     * angles only after vertex drags.
     */
    protected boolean idle = true;
    /**
     * Index of the grabbed vertex, or -1; while valid, onTouchMove drags it and ignores dragMode.
     */
    protected int activeVertex = -1;
    private int tolerance;


    private OnDeleteListener deleteListener;

    public Shape(Rect bounds) {
       vertices = createVertices(bounds);
       // getBounds reads the vertices, so they must be created before the frame is built from
       // them.
       updateHandles(getBounds());
       vertexCount = vertices.length;
    }

    /**
     * Tests the middle of the bottom frame edge; onTouchDown uses it to start vertical scaling.
     */
    private boolean isTouchRotateHandle(float x, float y) {
        PointF point = ShapeUtils.midPoint(getBottomLeft(), getBottomRight());
        return ShapeUtils.isPointInRect(x, y, point, tolerance);
    }

    /**
     * Moves by the change since the last touch, mapping copies first and committing vertices and
     * frame only if both map, so the frame and body move together or not at all.
     */
    private void translate(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        matrix.reset();
        matrix.postTranslate(dx, dy);
        PointF[] newVertices = copyPoints(vertices);
        PointF[] newHandles = copyPoints(handles);
        if (applyMatrix(matrix, newVertices, true)
                && isMappingValid(matrix, newHandles)) {
            assignPoints(vertices, newVertices);
            assignPoints(handles, newHandles);
        }
    }

    /**
     * Rotates about the centre of the frame by the angle the finger swept since the last touch, as
     * ShapeUtils.calcAngle measures it from that centre.
     */
    private void rotate(float x, float y) {
        rotating = true;
        RectF originBound = new RectF();
        getOutline().computeBounds(originBound, true);
        PointF center = new PointF(originBound.centerX(), originBound.centerY());
        PointF start = new PointF(lastX, lastY);
        PointF end = new PointF(x, y);
        float deltaAngle = (float) ShapeUtils.calcAngle(center, start, end);

        // NaN or sub-0.01 degree steps change nothing here; onTouchMove still advances lastX and
        // lastY.
        if (Float.isNaN(deltaAngle) || Math.abs(deltaAngle) < 0.01f) {
            return;
        }
        float previousTotal = totalRotation;
        float previousRotation = rotation;
        this.totalRotation += deltaAngle;
        float rawTotal = totalRotation;
        // On a snap the applied step is the snapped total minus the angle already applied:
        // rotation 43.8 plus a 0.4 step gives raw 44.2, snapped to 45, so 1.2 is applied; the raw
        // 44.2 is then restored, so small further steps keep snapping to 45 until the raw sum
        // leaves the window.
        if (snapRotation()) {
            deltaAngle = totalRotation - rotation;
            rotation = totalRotation;
            totalRotation = rawTotal;
        } else {
            this.rotation += deltaAngle;
        }
        this.matrix.reset();
        this.matrix.postRotate(deltaAngle, originBound.centerX(), originBound.centerY());
        PointF[] newVertices = copyPoints(vertices);
        PointF[] newHandles = copyPoints(handles);
        if (applyMatrix(this.matrix, newVertices, true) && isMappingValid(this.matrix, newHandles)) {
            assignPoints(vertices, newVertices);
            assignPoints(handles, newHandles);
        } else {
            // Rejected mapping: both angles go back so they keep matching the committed points.
            totalRotation = previousTotal;
            rotation = previousRotation;
        }
    }

    //corner
    private void scaleTopLeftCorner(float x, float y) {
        // Reached from the bottom-right handle; the stretch is measured from the top-left frame
        // corner and the top-left of the unrotated bounds stays fixed.
        scaleAround(x, y, SCALE_UNIFORM, getTopLeft());
    }

    //edge
    private void scaleLeftEdge(float x, float y) {
        // Reached from the right-edge handle; distance is measured from the middle of the left
        // edge and only the width changes, anchored at the left middle.
        scaleAround(x, y, SCALE_HORIZONTAL, ShapeUtils.midPoint(getTopLeft(), getBottomLeft()));
    }

    //edge
    private void scaleTopEdge(float x, float y) {
        // Reached from the bottom-edge handle; distance is measured from the middle of the top
        // edge and only the height changes, anchored at the top middle.
        scaleAround(x, y, SCALE_VERTICAL, ShapeUtils.midPoint(getTopLeft(), getTopRight()));
    }

    //边界处理
    private boolean isOutsideLimit(float[] floats, int count) {
        //不在有效范围判断
        for (int i = 0; i < count; i += 2) {
            // Outside only if no point lies in limitRect, so a transform is kept while at least
            // one vertex remains inside.
            if (limitRect.contains(floats[i], floats[i + 1])) {
                return false;
            }
        }
        return true;
    }

    //数据有效性判断
    private boolean isFinite(float[] floats) {
        // Returns false as soon as one coordinate is NaN.
        for (float aFloat : floats) {
            if (Double.isNaN(aFloat)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deep copy, so applyMatrix can write mapped values without touching the shape until a commit.
     */
    private PointF[] copyPoints(PointF[] source) {
        int n = source.length;
        PointF[] dup = new PointF[n];
        for (int i = 0; i < n; i++) {
            dup[i] = new PointF(source[i].x, source[i].y);
        }
        return dup;
    }

    private boolean snapRotation() {
        // Rounds totalRotation to a whole degree when it is within 1 degree of a snap angle and
        // returns whether it did; Java's % keeps the sign, so absTotal is the angle's size within
        // one turn.
        float absTotal = Math.abs(totalRotation % 360);
        // Positive angles below 140 snap to multiples of 45 or 30: 44.6 rounds up to 45, and 30.5
        // (30.5 % 30 = 0.5) rounds down to 30.
        if (absTotal < 140 && totalRotation > 0) {
            if (absTotal % 45 > 44) {
                totalRotation = (float) Math.ceil(totalRotation);
            } else if (absTotal % 120 % 30 > 29) {
                totalRotation = (float) Math.ceil(totalRotation);
            } else if (absTotal % 45 < 1) {
                totalRotation = (float) Math.floor(totalRotation);
            } else if (absTotal % 120 % 30 < 1) {
                totalRotation = (float) Math.floor(totalRotation);
            } else {
                return false;
            }
        } else if (totalRotation > 0) {
            //absTotal >= 140
            if (absTotal % 45 > 44) {
                // For 140 and above only the 45-degree test applies.
                totalRotation = (float) Math.ceil(totalRotation);
            } else if (absTotal % 45 < 1) {
                totalRotation = (float) Math.floor(totalRotation);
            } else {
                return false;
            }
        } else if (absTotal > 220 && totalRotation < 0) {
            // Negative angles mirror the positive rules: the label shows 360 minus absTotal, so
            // absTotal above 220 is a shown angle below 140; in both negative branches floor moves
            // away from zero, e.g. -44.6 becomes -45.
            if (absTotal % 45 > 44) {
                totalRotation = (float) Math.floor(totalRotation);
            } else if (absTotal % 120 % 30 > 29) {
                totalRotation = (float) Math.floor(totalRotation);
            } else if (absTotal % 45 < 1) {
                totalRotation = (float) Math.ceil(totalRotation);
            } else if (absTotal % 120 % 30 < 1) {
                totalRotation = (float) Math.ceil(totalRotation);
            } else {
                return false;
            }
        } else if (totalRotation < 0) {
            //absTotal <= 220
            if (absTotal % 45 > 44) {
                totalRotation = (float) Math.floor(totalRotation);
            } else if (absTotal % 45 < 1) {
                totalRotation = (float) Math.ceil(totalRotation);
            } else {
                return false;
            }
        }
        // A total of exactly 0 matches no branch and also reports a snap, leaving 0.
        return true;
    }

    private boolean isTouchBottomRight(float x, float y) {
        return ShapeUtils.isPointInRect(x, y, getBottomRight(), tolerance);
    }

    boolean isTouchRightEdge(float x, float y) {
        return ShapeUtils.isPointInRect(x, y, ShapeUtils.midPoint(getTopRight(), getBottomRight())
                , tolerance);
    }

    /**
     * Tests the frame outline, not the vertices, so a touch in the 50-pixel margin also starts a
     * move; the Region works in whole pixels, so coordinates are truncated.
     */
    boolean isInsideShape(float x, float y) {
        Path path = getOutline();
        RectF boundsF = new RectF();
        path.computeBounds(boundsF, true);
        Region region = new Region();
        Rect clip = new Rect((int) boundsF.left, (int) boundsF.top, (int) boundsF.right, (int) boundsF.bottom);
        region.setPath(path, new Region(clip));
        return region.contains((int) x, (int) y);
    }



    /**
     * Copies coordinates into the existing PointF objects, so references from the corner getters
     * follow the change; arrays of unequal length are left as they are.
     */
    protected void assignPoints(PointF[] dst, PointF[] src) {
        if (dst.length != src.length) {
            return;
        }
        for (int i = 0, n = dst.length; i < n; i++) {
            dst[i].x = src[i].x;
            dst[i].y = src[i].y;
        }
    }

    //图像实时信息
    public RectF getBounds() {
        RectF rectF = new RectF();
        // Bounds of the vertex polygon, not of the frame.
        buildPath().computeBounds(rectF, true);
        return rectF;
    }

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
     * Priority: any vertex, then the bottom-right, top-right, bottom-left, right-edge middle and
     * bottom-edge middle targets, then the frame interior; only the last works when not editable.
     * Returns whether the gesture is taken.
     */
    public boolean onTouchDown(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        lastX = x;
        lastY = y;
        // Clears the previous gesture so a touch that matches nothing leaves onTouchMove with no
        // action.
        dragMode = 0;
        if (editable && hitVertex(x,y)) {
            idle = false;
            return true;
        }
        boolean consumed = false;
        if (editable && isTouchBottomRight(x, y)) {
            dragMode = MODE_SCALE;
            // Scale gestures record the starting bounds whose centre scaleAround pivots on.
            originBounds = getBounds();
            consumed = true;
        } else if (editable && isTouchTopRight(x, y)) {
            dragMode = MODE_DELETE;
            consumed = true;
        } else if (editable && isTouchBottomLeft(x, y)) {
            dragMode = MODE_ROTATE;
            consumed = true;
        } else if (editable && isTouchRightEdge(x, y)) {
            //edge
            dragMode = MODE_SCALE_X;
            originBounds = getBounds();
            consumed = true;
        } else if (editable && isTouchRotateHandle(x, y)) {
            dragMode = MODE_SCALE_Y;
            originBounds = getBounds();
            consumed = true;
        } else if (isInsideShape(x, y)) {
            dragMode = MODE_MOVE;
            consumed = true;
        }
        if (consumed) {
            idle = true;
        }
        return consumed;
    }

    public void onTouchMove(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // A grabbed vertex wins over any drag mode; lastX and lastY are not advanced on this path.
        if (activeVertex >= 0 && activeVertex < vertexCount) {
            moveVertex(vertices[activeVertex], x, y, activeVertex);
            return;
        }
        // MODE_DELETE and mode 0 do nothing while moving.
        switch (dragMode) {
            case MODE_SCALE:
                scaleTopLeftCorner(x, y);
                break;
            case MODE_ROTATE:
                rotate(x, y);
                break;
            case MODE_SCALE_X:
                scaleLeftEdge(x, y);
                break;
            case MODE_SCALE_Y:
                scaleTopEdge(x, y);
                break;
            case MODE_MOVE:
                translate(x, y);
                break;
        }
        lastX = x;
        lastY = y;
    }


    public void onTouchUp(MotionEvent event) {
        activeVertex = -1;
        rotating = false;
        if (!idle) {
            // After a vertex drag the frame is rebuilt axis-aligned around the new vertex bounds,
            // so both angles restart at 0.
            updateHandles(getBounds());
            rotation = 0f;
            totalRotation = 0f;
            idle = true;
        }
        // Deletes only if the gesture started on the top-right target and is released on it too.
        if (dragMode == MODE_DELETE) {
            if (isTouchTopRight(event.getX(), event.getY())) {
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        }

    }

    public void draw(Canvas canvas, ShapePaint shapePaint) {
        drawBody(canvas, shapePaint);
        drawControls(canvas, shapePaint);
    }

    protected void drawVertices(Canvas canvas, ShapePaint shapePaint) {
        for (PointF vertex : vertices) {
            drawVertex(canvas, shapePaint, vertex);
        }
    }

    protected void moveVertex(PointF point, float x, float y, int vertexIndex) {
        // Drops any position outside limitRect; subclasses may override, and get the vertex index
        // for that.
        if (!limitRect.contains(x, y)) {
            return;
        }
        point.x = x;
        point.y = y;
    }

    protected RectF boundsOf(PointF[] points) {
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x,points[i].y);
        }
        path.close();
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        return rectF;
    }

    /**
     * Same corner order as handles: top-left, top-right, bottom-right, bottom-left.
     */
    protected PointF []expandedCorners(RectF rectF,int distance){
        PointF[] points = new PointF[4];
        points[0] = new PointF(rectF.left - distance, rectF.top - distance);
        points[1] = new PointF(rectF.right + distance, rectF.top - distance);
        points[2] = new PointF(rectF.right + distance, rectF.bottom + distance);
        points[3] = new PointF(rectF.left - distance, rectF.bottom + distance);

        return points;
    }


    /**
     * Undoes the current rotation on a copy, scales it in that unrotated frame, rebuilds the frame
     * 50 pixels around it, reapplies the rotation and commits vertices and frame together.
     */
    protected void scaleAround(float x, float y, int dragMode,PointF scaleOrigin) {

        PointF[] vertices = copyPoints(this.vertices);

        /*消除旋转角度 */
        matrix.reset();
        // isMappingValid writes the mapped points into the copy, so this un-rotates it without the
        // limitRect test.
        matrix.postRotate(-rotation, originBounds.centerX(), originBounds.centerY());
        if (!isMappingValid(matrix, vertices)) {
            return;
        }
        RectF flatten = boundsOf(vertices);
        // 每次都会带来计算误差, 因此我们保存并使用原始的 bounds
        PointF origin;
        // Fixed point of the scale in unrotated space: top middle for vertical, left middle for
        // horizontal, top-left otherwise.
        switch (dragMode) {
            case SCALE_VERTICAL:
                origin = new PointF(flatten.centerX(), flatten.top);
                break;
            case SCALE_HORIZONTAL:
                origin = new PointF(flatten.left, flatten.centerY());
                break;
            default:
                origin = new PointF(flatten.left, flatten.top);
                break;
        }

        float originDistance = ShapeUtils.distance(new PointF(scaleOrigin.x, scaleOrigin.y), new PointF(lastX, lastY));
        float nowDistance = ShapeUtils.distance(new PointF(scaleOrigin.x, scaleOrigin.y), new PointF(x, y));
        // Ratio of finger distances from scaleOrigin: origin at (0,0), last touch (100,0) and new
        // touch (110,0) give 1.1, a 10% growth for this step.
        float scale = nowDistance / originDistance;
        /*按比例轴缩放*/
        matrix.reset();
        switch (dragMode) {
            case SCALE_VERTICAL:
                matrix.postScale(1.0f, scale, origin.x, origin.y);
                break;
            case SCALE_HORIZONTAL:
                matrix.postScale(scale, 1.0f, origin.x, origin.y);
                break;
            default:
                matrix.postScale(scale, scale, origin.x, origin.y);
                break;
        }
        // The limitRect test here runs on unrotated coordinates; a rejection drops the whole step.
        if (!applyMatrix(matrix, vertices, true)) {
            return;
        }
        onVerticesChanged(vertices);
        // The frame is built before rotation is restored, so it stays a rectangle aligned with the
        // shape.
        PointF[] newHandles = expandedCorners(boundsOf(vertices), 50);
        /*恢复旋转*/
        matrix.reset();
        matrix.postRotate(rotation, originBounds.centerX(), originBounds.centerY());
        // 计算期间必须是有效的变换
        // 提交当期间的状态
        if (applyMatrix(matrix, vertices, true) &&
                isMappingValid(matrix, newHandles)) {
            assignPoints(this.vertices, vertices);
            assignPoints(handles, newHandles);
        }
    }

    /**
     * Hook receiving the scaled, still unrotated copy before rotation is restored; empty here.
     */
    protected void onVerticesChanged(PointF[] updated) {

    }


    public void updateHandles(RectF rectF) {

        // Replaces all four PointF objects, so references taken from the corner getters before
        // this no longer follow the frame.
        handles[0] = new PointF(rectF.left - 50f, rectF.top - 50f);
        handles[1] = new PointF(rectF.right + 50f, rectF.top - 50f);
        handles[2] = new PointF(rectF.right + 50f, rectF.bottom + 50f);
        handles[3] = new PointF(rectF.left - 50f, rectF.bottom + 50f);

    }

    /**
     * Size of the frame touch targets as ShapeUtils.isPointInRect uses it; it starts at 0.
     */
    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }


    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Area the shape must keep at least one vertex in, and that vertex drags must stay inside;
     * required before any move step.
     */
    private RectF limitRect;

    public void setLimitRect(RectF limitRect) {
        this.limitRect = limitRect;
    }

    /**
     * The same mapping without the limitRect test; on success it still overwrites the given
     * points, which is why callers pass copies.
     */
    protected boolean isMappingValid(Matrix matrix, PointF[] vertices) {
        return applyMatrix(matrix, vertices, false);
    }

    /**
     * Maps all points in one call; the array is updated only if no result is NaN and, when
     * isActualApplying, at least one mapped point is in limitRect.
     */
    protected boolean applyMatrix(Matrix matrix, PointF[] vertices,
                                  boolean isActualApplying) {
        float[] points = new float[vertices.length * 2];
        float[] mappedPoints = new float[points.length];
        for (int i = 0, j = 0; i < vertices.length; i++) {
            points[j++] = vertices[i].x;
            points[j++] = vertices[i].y;
        }
        matrix.mapPoints(mappedPoints, points);
        if (isFinite(mappedPoints) &&
                !(isActualApplying && isOutsideLimit(mappedPoints, mappedPoints.length))) {
            for (int i = 0, j = 0, n = vertices.length; i < n; i++) {
                vertices[i].x = mappedPoints[j++];
                vertices[i].y = mappedPoints[j++];
            }
            return true;
        }
        return false;
    }

    protected void drawTopRightHandle(Canvas canvas, ShapePaint shapePaint, int handleSize, Bitmap bitmap) {
        matrix.reset();
        // Offsets the icon by handleSize from the corner, then turns it about the corner by
        // rotation so it follows the frame angle; the other handle drawers do the same.
        matrix.postTranslate(getTopRight().x - handleSize, getTopRight().y - handleSize);
        matrix.postRotate(rotation, getTopRight().x, getTopRight().y);
        canvas.drawBitmap(bitmap, matrix, shapePaint.getPaint());
    }

    /**
     * Shows the applied angle within 0 to 360 only during a rotate gesture: -30 reads 330.0°, -360
     * reads 0.0° and 370 reads 10.0°.
     */
    public void drawAngleLabel(Canvas canvas, ShapePaint shapePaint) {
        if (!rotating) {
            return;
        }
        RectF rect = ShapeUtils.getHandleRect(getTopRight(), getBottomLeft());
        float displayAngle;
        if (rotation > 0) {
            displayAngle = rotation % 360;
        } else if (rotation < 0) {
            if (rotation % 360 != 0) {
                displayAngle = 360 - Math.abs(rotation % 360);
            } else {
                //-360为0
                displayAngle = 0;
            }
        } else {
            displayAngle = Math.abs(rotation);
        }
        String angle = String.format(Locale.CHINA, "%.1f", displayAngle).concat("°");
        shapePaint.setFillStyle();
        canvas.drawRoundRect(rect, ShapeUtils.getTouchRadius(), ShapeUtils.getTouchRadius(), shapePaint.getPaint());
        Rect bounds = new Rect();
        shapePaint.getPaint().getTextBounds(angle, 0, angle.length(), bounds);
        shapePaint.setTextStyle();
        // The baseline sits half the text height below the box centre, so the text appears
        // vertically centred.
        canvas.drawText(angle
                , rect.centerX(), rect.top + (rect.height() + bounds.height()) / 2, shapePaint.getPaint());
    }

    public void drawHandles(Canvas canvas, int radius, ShapePaint shapePaint, Bitmap bottomRight, Bitmap topRight, Bitmap bottomLeft, Bitmap rightEdge, Bitmap bottomEdge) {
        shapePaint.setThinStroke();
        canvas.drawPath(getOutline(), shapePaint.getPaint());
        drawTopRightHandle(canvas, shapePaint, radius, topRight);
        drawBottomRightHandle(canvas, shapePaint, radius, bottomRight);
        drawBottomLeftHandle(canvas, shapePaint, radius, bottomLeft);
        drawRightEdgeHandle(canvas, shapePaint, radius, rightEdge);
        drawBottomEdgeHandle(canvas, shapePaint, radius, bottomEdge);

    }


    protected void drawVertex(Canvas canvas,ShapePaint shapePaint,PointF point){
        shapePaint.setTextFill();
        // Fills a 10-pixel square around the vertex, its bottom inset by the handle stroke width,
        // then strokes the full square.
        canvas.drawRect(point.x-5, point.y-5, point.x+5, point.y+5-shapePaint.getHandleWidth(), shapePaint.getPaint());
        shapePaint.setHandleStroke();
        canvas.drawRect(point.x-5, point.y-5, point.x+5, point.y+5, shapePaint.getPaint());

    }


    /**
     * Vertex markers appear only when editable; drawHandles draws the frame outline and icons
     * separately.
     */
    protected void drawControls(Canvas canvas,ShapePaint shapePaint){
        if (!editable) {
            return;
        }
        drawVertices(canvas, shapePaint);
    }

    protected  void drawBottomLeftHandle(Canvas canvas, ShapePaint shapePaint, int handleSize, Bitmap bitmap) {
        matrix.reset();
        matrix.postTranslate(getBottomLeft().x - handleSize, getBottomLeft().y - handleSize);
        matrix.postRotate(rotation, getBottomLeft().x, getBottomLeft().y);
        canvas.drawBitmap(bitmap, matrix, shapePaint.getPaint());
    }

    protected void drawBottomRightHandle(Canvas canvas, ShapePaint shapePaint, int handleSize, Bitmap bitmap) {
        matrix.reset();
        matrix.postTranslate(getBottomRight().x - handleSize, getBottomRight().y - handleSize);
        matrix.postRotate(rotation, getBottomRight().x, getBottomRight().y);
        canvas.drawBitmap(bitmap, matrix, shapePaint.getPaint());
    }


    protected void drawRightEdgeHandle(Canvas canvas, ShapePaint shapePaint, int radius, Bitmap bitmap) {
        PointF controlPoint = ShapeUtils.midPoint(getTopRight(), getBottomRight());
        matrix.reset();
        matrix.postTranslate(controlPoint.x - radius, controlPoint.y - radius);
        matrix.postRotate(rotation, controlPoint.x, controlPoint.y);
        canvas.drawBitmap(bitmap, matrix, shapePaint.getPaint());
    }

    //下方handle
    protected void drawBottomEdgeHandle(Canvas canvas, ShapePaint shapePaint, int handleSize, Bitmap bitmap) {
        PointF controlPoint = ShapeUtils.midPoint(getBottomLeft(), getBottomRight());
        matrix.reset();
        matrix.postTranslate(controlPoint.x - handleSize, controlPoint.y - handleSize);
        matrix.postRotate(rotation, controlPoint.x, controlPoint.y);
        canvas.drawBitmap(bitmap, matrix, shapePaint.getPaint());
    }

    protected void drawBody(Canvas canvas, ShapePaint shapePaint) {
        shapePaint.setThickStroke();
        canvas.drawPath(buildPath(), shapePaint.getPaint());
    }


    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Closed path through the four frame corners, used for the interior touch test, the rotation
     * centre and the thin outline.
     */
    Path getOutline() {
        Path path = new Path();
        path.moveTo(getTopLeft().x, getTopLeft().y);
        path.lineTo(getTopRight().x, getTopRight().y);
        path.lineTo(getBottomRight().x, getBottomRight().y);
        path.lineTo(getBottomLeft().x, getBottomLeft().y);
        path.close();
        return path;
    }

    public PointF getBottomLeft() {
        return handles[3];
    }

    public PointF getTopLeft() {
        return handles[0];
    }

    public PointF getBottomRight() {
        return handles[2];
    }

    public PointF getTopRight() {
        return handles[1];
    }

    /**
     * Subclasses return the starting polygon for the rect; buildPath reads index 0, so it needs at
     * least one point.
     */
    abstract  PointF []createVertices(Rect rect);


    boolean isTouchTopRight(float x, float y) {
        return ShapeUtils.isPointInRect(x, y, getTopRight(), tolerance);
    }
    /**
     * Uses a fixed 30-pixel target rather than tolerance; the lowest matching index becomes
     * activeVertex.
     */
    protected boolean hitVertex(float x,float y){
        boolean hitVertex = false;
        for (int i = 0; i < vertexCount; i++) {
            if (ShapeUtils.isPointInRect(x, y, vertices[i], 30f)) {
                activeVertex = i;
                hitVertex = true;
                break;
            }
        }
        return hitVertex;
    }
    /**
     * True unless a vertex drag is in progress or editing is off.
     */
    public boolean isInteractive() {
        return idle && editable;
    }


    boolean isTouchBottomLeft(float x, float y) {
        return ShapeUtils.isPointInRect(x, y, getBottomLeft(), tolerance);
    }




    interface OnDeleteListener {
        void onDelete();
    }


}
