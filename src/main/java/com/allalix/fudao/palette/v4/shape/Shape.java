/*
 * Editable polygon that is moved, scaled, rotated and reshaped by touch, and drawn with selection
 * handles. points holds the vertices, and corners holds a four-point frame set 50 px outside their
 * bounds. Drag, scale and rotate steps transform copies of both arrays, check them for NaN and
 * against movingBound, and only then write them back. A gesture runs onDown to pick a vertex, a
 * frame handle or the body, then onMove for each step measured from lastX/lastY, then onUp.
 * fixRotation carries the frame's angle into scaling and icon drawing, and the shared matrix is
 * reset before each use.
 */
package com.allalix.fudao.palette.v4.shape;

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

/**
 * Description：这个类作用很简单，主要实现编辑相关的事宜
 */

public abstract class Shape {
    /**
     * Codes that onDown stores in actionMode. A value of 0 means no handle, which is also the case
     * during a vertex drag.
     */
    public static final int ACTION_SCALE_RIGHT_BOTTOM = 1;
    public static final int ACTION_SCALE_RIGHT_TOP = 2;
    public static final int ACTION_SCALE_LEFT_BOTOM = 3;
    public static final int ACTION_SCALE_RIGHT_MIDPOINT = 4;//右侧中点
    public static final int ACTION_SCALE_BOTTOM_MIDPOINT = 5;//下侧中点
    public static final int ACTION_MOVE = 6;//平移
    /**
     * Touch range for the vertex handles in hitPoint. The frame handles use touchTolerance
     * instead.
     */
    protected static final float MIN_INDICATOR_TOUCH_RANGE = 30f;
    /**
     * Gap in px between the vertex bounds and the frame on each side. HEIGHT_SPACE is also the
     * offset used when the frame is rebuilt after scaling.
     */
    private static final float WIDTH_SPACE = 50f;
    private static final float HEIGHT_SPACE = 50f;
    /**
     * Frame indexed 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. The getters return
     * these PointF objects, which assignPoints updates in place.
     */
    protected PointF[] corners = new PointF[4];
    protected int pointCount;
    protected PointF[] points;
    /**
     * Shared by every transform and every icon draw, so each user resets it first.
     */
    Matrix matrix = new Matrix();
    protected boolean editable = true;//是否可编辑，默认可编辑
    /**
     * Angle at which the frame is drawn and scaled. Unlike rotation, it holds the snapped value.
     */
    float fixRotation = 0f;//固定角度
    /**
     * Raw angle summed from the touch steps of a rotation. It stays unsnapped so that small moves
     * can leave a snap point.
     */
    protected float rotation = 0f;
    /**
     * True during a rotation, so that drawRotationText shows the angle until onUp.
     */
    protected boolean plateState = false;//是否处于旋转状态;
    protected boolean idle = true;//空闲状态
    /**
     * Vertex picked by hitPoint. While it is in range, onMove drags that vertex instead of acting
     * on actionMode.
     */
    protected int touchedIndex = -1;//被触摸到的index

    /**
     * Vertex bounds captured on press for the three modes that reach scaleFromAnchor. Its centre
     * is the pivot scaleFromAnchor rotates around, so it must be set before those modes run.
     */
    protected RectF boundingRect;//元素包含的点所形成的区域
    int actionMode;
    /**
     * Previous touch point. onMove refreshes it after each step, so each handle step applies only
     * the change since the last event.
     */
    float lastX, lastY;
    /**
     * Hit size for the corner and edge handles. It is zero until setTouchTolerance is called.
     */
    private int touchTolerance;
    private OnDeleteListener deleteListener;
    /**
     * Area the vertices must stay in. It must be set before any vertex drag or checked transform
     * runs, and the caller's RectF is kept by reference.
     */
    private RectF movingBound;

    /**
     * 设置触摸容忍度
     */
    public void setTouchTolerance(int touchTolerance) {
        this.touchTolerance = touchTolerance;
    }

    /**
     * 设置删除监听器
     */
    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * 设置可移动的范围(矩形)
     */
    public void setMovableRange(RectF movableBound) {
        this.movingBound = movableBound;
    }

    interface OnDeleteListener {
        void onDelete();
    }

    /**
     * The frame is derived from the vertices, so it is built after createInitialPoints. The vertex
     * array must be non-empty.
     */
    public Shape(Rect movableRect) {
        // createInitialPoints runs inside this constructor, before subclass fields are initialized, so
        // overrides must not read those fields.
        points = createInitialPoints(movableRect);
        updateCorners(getBoundingRect());
        pointCount = points.length;
    }

    abstract PointF[] createInitialPoints(Rect movableRect);

    /**
     * Example: rect (100,100)-(200,150) gives top-left (50,50) and bottom-right (250,200). New
     * PointF objects replace the old ones, so corners obtained earlier from the getters stop
     * tracking the frame.
     */
    public void updateCorners(RectF rect) {
        corners[0] = new PointF(rect.left - WIDTH_SPACE, rect.top - HEIGHT_SPACE);
        corners[1] = new PointF(rect.right + WIDTH_SPACE, rect.top - HEIGHT_SPACE);
        corners[2] = new PointF(rect.right + WIDTH_SPACE, rect.bottom + HEIGHT_SPACE);
        corners[3] = new PointF(rect.left - WIDTH_SPACE, rect.bottom + HEIGHT_SPACE);
    }

    /**
     * 返回一个表示元素所在区域形状的路径
     *
     * @return Path 路径
     */
    protected Path getPolygonPath() {
        // Closed polyline through the vertices in array order. It reads points[0], so at least one
        // vertex is required.
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        path.close();
        return path;
    }

    /**
     * 获取矩形包围框
     *
     * @return RectF 矩形包围框
     */
    public RectF getBoundingRect() {
        // Exact bounds of the vertex polygon, computed fresh on each call rather than read from
        // the boundingRect field.
        RectF boundingRect = new RectF();
        Path polygonPath = getPolygonPath();
        polygonPath.computeBounds(boundingRect, true);
        return boundingRect;
    }

    /**
     * 按下时调用，判断触摸到的控制点或区域
     *
     * @param event 触摸点
     */
    public boolean onDown(MotionEvent event) {
        //获取移动数据
        float currentX = event.getX();
        float currentY = event.getY();
        // Seeds the previous point with the press, so the first move measures from here.
        lastX = currentX;
        lastY = currentY;
        // Cleared so that a vertex hit carries no handle mode over from the previous gesture.
        actionMode = 0;
        // Vertices are checked before the handles, only when editable. idle false marks a
        // vertex drag, which onUp finishes by rebuilding the corners.
        if (editable && hitPoint(currentX, currentY)) {
            idle = false;
            return true;
        }
        boolean isHit;
        // The order sets priority where handles overlap: bottom-right, top-right, bottom-left,
        // right midpoint, bottom midpoint, then the frame interior as a move.
        if (editable && hitBottomRight(currentX, currentY)) {
            actionMode = ACTION_SCALE_RIGHT_BOTTOM;
            // Only the modes that reach scaleFromAnchor take the boundingRect snapshot.
            boundingRect = getBoundingRect();
            isHit = true;
        } else if (editable && hitTopRight(currentX, currentY)) {
            actionMode = ACTION_SCALE_RIGHT_TOP;
            // Top-right has no move action. onUp turns it into a delete when the release lands on
            // the same handle.
            isHit = true;
        } else if (editable && hitBottomLeft(currentX, currentY)) {
            actionMode = ACTION_SCALE_LEFT_BOTOM;
            isHit = true;
        } else if (editable && hitRightEdge(currentX, currentY)) {
            actionMode = ACTION_SCALE_RIGHT_MIDPOINT;
            boundingRect = getBoundingRect();
            isHit = true;
        } else if (editable && hitBottomMidpoint(currentX, currentY)) {
            actionMode = ACTION_SCALE_BOTTOM_MIDPOINT;
            boundingRect = getBoundingRect();
            isHit = true;
        } else {
            // The body test uses the frame outline, not the vertex polygon, and it runs even when
            // editable is false, so a locked shape can still be dragged.
            isHit = isInsideShape(currentX, currentY);
            if (isHit) {
                actionMode = ACTION_MOVE;
            }
        }
        if (isHit) {
            // A handle or body hit keeps idle true. Only the vertex branch clears it.
            idle = true;
        }
        return isHit;

    }

    /**
     * 当移动时触发变化
     */
    public void onMove(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        // Vertex drags use absolute positions, so this branch returns before lastX/lastY are
        // refreshed. onUp resets touchedIndex to -1.
        if (touchedIndex >= 0 && touchedIndex < pointCount) {
            PointF point = points[touchedIndex];
            movePoint(point, currentX, currentY, touchedIndex);
            return;
        }
        // The right-midpoint handle scales the width through scaleLeftEdge, and the
        // bottom-midpoint handle scales the height through scaleTopEdge. ACTION_SCALE_RIGHT_TOP
        // and mode 0 change nothing here.
        switch (actionMode) {
            case ACTION_SCALE_RIGHT_BOTTOM:
                scaleCorner(currentX, currentY);
                break;
            case ACTION_SCALE_LEFT_BOTOM:
                rotateByTouch(currentX, currentY);
                break;
            case ACTION_MOVE:
                dragShape(currentX, currentY);
                break;
            case ACTION_SCALE_RIGHT_MIDPOINT:
                scaleLeftEdge(currentX, currentY);
                break;
            case ACTION_SCALE_BOTTOM_MIDPOINT:
                scaleTopEdge(currentX, currentY);
                break;
        }

        lastX = currentX;//刷新上次的触摸点
        lastY = currentY;
    }

    public void onUp(MotionEvent event) {
        // Ends any vertex drag and hides the rotation readout.
        touchedIndex = -1;
        plateState = false;
        // After a vertex drag the frame is rebuilt axis-aligned from the new vertex bounds, so
        // both angles reset to 0 to match it.
        if (!idle) {
            updateCorners(getBoundingRect());
            fixRotation = 0;
            rotation = 0;
            idle = true;
        }
        // Delete fires only if the press began on the top-right handle and the release is still
        // inside it, so sliding off the handle cancels.
        if (actionMode == ACTION_SCALE_RIGHT_TOP) {
            if (hitTopRight(event.getX(), event.getY())) {
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        }
    }

    /**
     * Draws the vertex outline with the stroke paint, then the vertex handles when editable. The
     * frame and its icons are drawn by drawAll.
     */
    public void draw(Canvas canvas, ShapePainter shapePainter) {
        drawOutline(canvas, shapePainter);
        drawHandlesIfEditable(canvas, shapePainter);
    }

    protected void drawHandles(Canvas canvas, ShapePainter shapePainter) {
        // One small square centred on each vertex.
        for (PointF point : points) {
            drawPointHandle(canvas, shapePainter, point);
        }
    }

    /**
     * A target outside movingBound leaves the vertex where it was for this event, and a later
     * event inside the bound moves it again.
     */
    protected void movePoint(PointF point, float x, float y, int index) {
        if (!movingBound.contains(x, y)) {
            return;//超出移动范围的不动
        }
        point.x = x;
        point.y = y;
    }

    /**
     * Same bounds as getBoundingRect, but for any array such as a transformed copy. At least one
     * point is required.
     */
    protected RectF computePointsBounds(PointF[] targetPoints) {
        Path path = new Path();
        path.moveTo(targetPoints[0].x, targetPoints[0].y);
        for (int i = 1; i < targetPoints.length; i++) {
            path.lineTo(targetPoints[i].x, targetPoints[i].y);
        }
        path.close();
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        return rect;
    }

    /**
     * Builds the frame for any rect: offset 50 turns (0,0)-(100,100) into (-50,-50)-(150,150).
     */
    protected PointF[] getExpandedCorners(RectF rect, int offset) {
        PointF[] corners = new PointF[4];
        corners[0] = new PointF(rect.left - offset, rect.top - offset);
        corners[1] = new PointF(rect.right + offset, rect.top - offset);
        corners[2] = new PointF(rect.right + offset, rect.bottom + offset);
        corners[3] = new PointF(rect.left - offset, rect.bottom + offset);
        return corners;
    }

    /**
     * Scales in the frame's own axes. The copy is rotated by -fixRotation around the press-time
     * bounds centre, scaled about a fixed point, then rotated back. direction 1 scales x about the
     * left-edge midpoint, 2 scales y about the top-edge midpoint, and any other value scales both
     * about the top-left.
     */
    protected void scaleFromAnchor(float currentX, float currentY, int direction, PointF anchor) {
        PointF[] tempPoints = copyPoints(points);
        matrix.reset();
        matrix.postRotate(-fixRotation, boundingRect.centerX(), boundingRect.centerY());
        if (!applyMatrix(matrix, tempPoints)) {
            return;
        }
        // Axis-aligned bounds of the unrotated copy supply the fixed point.
        RectF rectAfterRotate = computePointsBounds(tempPoints);
        PointF fixedPoint;
        switch (direction) {
            case 1:
                fixedPoint = new PointF(rectAfterRotate.left, rectAfterRotate.centerY());
                break;
            case 2:
                fixedPoint = new PointF(rectAfterRotate.centerX(), rectAfterRotate.top);
                break;
            default:
                fixedPoint = new PointF(rectAfterRotate.left, rectAfterRotate.top);
                break;
        }
        // The factor is the ratio of the current to the previous touch distance from the anchor.
        // With anchor (0,0), last (100,0) and current (150,0) it is 1.5, and moving toward the
        // anchor gives a factor below 1.
        float originalDistance = ShapeGeometry.distance(new PointF(anchor.x, anchor.y), new PointF(lastX, lastY));
        float targetDistance = ShapeGeometry.distance(new PointF(anchor.x, anchor.y), new PointF(currentX, currentY));
        float scale = targetDistance / originalDistance;
        matrix.reset();
        switch (direction) {
            case 1:
                matrix.postScale(scale, 1f, fixedPoint.x, fixedPoint.y);
                break;
            case 2:
                matrix.postScale(1f, scale, fixedPoint.x, fixedPoint.y);
                break;
            default:
                matrix.postScale(scale, scale, fixedPoint.x, fixedPoint.y);
                break;
        }
        if (!applyMatrixChecked(matrix, tempPoints, true)) {
            return;
        }
        // Hook for subclasses to adjust the scaled vertices while they are still unrotated, before
        // the frame is derived from them.
        onScaled(tempPoints);
        // The frame is rebuilt from the scaled vertices rather than scaled itself, so the 50 px
        // gap stays constant.
        PointF[] scaledCorners = getExpandedCorners(computePointsBounds(tempPoints), (int) HEIGHT_SPACE);
        matrix.reset();
        matrix.postRotate(fixRotation, boundingRect.centerX(), boundingRect.centerY());
        // Both arrays are written back only if the rotated vertices pass the check. Otherwise this
        // step is dropped and the shape stays as it was.
        if (applyMatrixChecked(matrix, tempPoints, true) && applyMatrix(matrix, scaledCorners)) {
            assignPoints(points, tempPoints);
            assignPoints(corners, scaledCorners);
        }
    }

    protected void onScaled(PointF[] scaledPoints) {
    }

    /**
     * Transform without the movingBound check. It is used for the frame, which sits outside the
     * vertices and may leave the area.
     */
    protected boolean applyMatrix(Matrix matrix, PointF[] targetPoints) {
        return applyMatrixChecked(matrix, targetPoints, false);
    }

    /**
     * Maps all points into a separate array first, so a rejected result leaves targetPoints
     * unchanged.
     */
    protected boolean applyMatrixChecked(Matrix matrix, PointF[] targetPoints, boolean validateBounds) {
        float[] coordinates = new float[targetPoints.length * 2];
        int position = 0;
        for (PointF targetPoint : targetPoints) {
            coordinates[position++] = targetPoint.x;
            coordinates[position++] = targetPoint.y;
        }
        float[] mappedPoints = new float[coordinates.length];
        matrix.mapPoints(mappedPoints, coordinates);
        // 校验范围时，至少要有一个点落在可移动范围内
        if (!allValid(mappedPoints) || (validateBounds && isOutsideBounds(mappedPoints, coordinates.length))) {
            return false;
        }
        int writeIndex = 0;
        for (PointF targetPoint : targetPoints) {
            targetPoint.x = mappedPoints[writeIndex++];
            targetPoint.y = mappedPoints[writeIndex++];
        }
        return true;
    }

    /**
     * Copies coordinates into the existing PointF objects. Arrays of different lengths are left
     * untouched.
     */
    protected void assignPoints(PointF[] target, PointF[] source) {
        if (target.length != source.length) {
            return;
        }
        for (int i = 0, len = target.length; i < len; i++) {
            target[i].x = source[i].x;
            target[i].y = source[i].y;
        }
    }

    /**
     * Returns true only when no x,y pair lies in movingBound. For [x0,y0,x1,y1] with only (x1,y1)
     * inside, the result is false and the transform is allowed.
     */
    private boolean isOutsideBounds(float[] coordinates, int length) {
        boolean outside = true;
        for (int i = 0, valueIndex = 0; valueIndex < length; valueIndex += 2) {
            if (movingBound.contains(coordinates[i++], coordinates[i++])) {
                outside = false;
                break;
            }
        }
        return outside;
    }

    /**
     * Rejects only NaN. Infinite values pass.
     */
    private boolean allValid(float[] area) {
        boolean isAllValid = true;
        for (float value : area) {
            if (Double.isNaN(value)) {
                isAllValid = false;
                break;
            }
        }
        return isAllValid;
    }

    /**
     * Places the bitmap's top-left range px above and left of the corner, then turns it by
     * fixRotation about the corner so it follows the frame.
     */
    protected void drawTopRightIcon(Canvas canvas, ShapePainter shapePainter, int range, Bitmap bitmap) {
        matrix.reset();
        matrix.postTranslate(getTopRight().x - range, getTopRight().y - range);
        matrix.postRotate(fixRotation, getTopRight().x, getTopRight().y);
        canvas.drawBitmap(bitmap, matrix, shapePainter.getPaint());
    }

    /**
     * Shown only during a rotation. fixRotation is normalized to [0,360): -30 shows 330.0°, -360
     * shows 0.0° and 370 shows 10.0°.
     */
    public void drawRotationText(Canvas canvas, ShapePainter shapePainter) {
        if (plateState) {
            RectF rect = ShapeGeometry.getHandleRect(getTopRight(), getBottomLeft());
            float rotation = 0F;
            if (fixRotation > 0) {
                rotation = fixRotation % 360;
            } else if (fixRotation < 0) {
                rotation = fixRotation % 360 != 0 ? (360 - Math.abs(fixRotation % 360)) : 0;
            } else {
                rotation = Math.abs(fixRotation);
            }

            // Locale.CHINA keeps the decimal separator a dot on any device locale.
            String text = String.format(Locale.CHINA, "%.1f", rotation) + "°";
            shapePainter.applyHandleFill();
            canvas.drawRoundRect(rect, ShapeGeometry.getHandleRadius(), ShapeGeometry.getHandleRadius(), shapePainter.getPaint());
            Rect bound = new Rect();
            shapePainter.getPaint().getTextBounds(text, 0, text.length(), bound);
            shapePainter.applyTextStyle();
            // Placing the baseline at top plus half of (box height + text height) centres text of
            // the measured height vertically in the box.
            canvas.drawText(text, rect.centerX(), rect.top + (rect.height() + bound.height()) / 2f, shapePainter.getPaint());
        }

    }

    /**
     * Draws the frame outline through the corners, then the five handle icons. obitmap goes on
     * top-right (the delete handle), pbitmap on bottom-right (uniform scale), mbitmap on
     * bottom-left (rotate), nbitmap on the right midpoint and qbitmap on the bottom midpoint.
     */
    public void drawAll(Canvas canvas, int range, ShapePainter shapePainter, Bitmap pbitmap, Bitmap obitmap, Bitmap mbitmap, Bitmap nbitmap, Bitmap qbitmap) {

        shapePainter.applySelectStroke();
        canvas.drawPath(buildOutlinePath(), shapePainter.getPaint());

        //画出各角及边中点的图标
        drawTopRightIcon(canvas, shapePainter, range, obitmap);
        drawBottomRightIcon(canvas, shapePainter, range, pbitmap);
        drawBottomLeftIcon(canvas, shapePainter, range, mbitmap);
        drawRightIcon(canvas, shapePainter, range, nbitmap);
        drawBottomIcon(canvas, shapePainter, range, qbitmap);
    }

    /**
     * A 10 px square. The fill has its bottom trimmed by the thin stroke width, and the outline is
     * then drawn over the full square.
     */
    protected void drawPointHandle(Canvas canvas, ShapePainter shapePainter, PointF point) {
        shapePainter.applyFill();
        float width = shapePainter.getThinStrokeWidth();
        canvas.drawRect(point.x - 5,
                point.y - 5,
                point.x + 5,
                point.y + 5 - width, shapePainter.getPaint());
        shapePainter.applyThinStroke();
        canvas.drawRect(point.x - 5,
                point.y - 5,
                point.x + 5,
                point.y + 5, shapePainter.getPaint());
    }

    protected void drawHandlesIfEditable(Canvas canvas, ShapePainter shapePainter) {
        if (!editable) {
            return;
        }
        drawHandles(canvas, shapePainter);
    }

    protected void drawBottomLeftIcon(Canvas canvas, ShapePainter shapePainter, int range, Bitmap bitmap) {
        matrix.reset();
        matrix.postTranslate(getBottomLeft().x - range, getBottomLeft().y - range);
        matrix.postRotate(fixRotation, getBottomLeft().x, getBottomLeft().y);
        canvas.drawBitmap(bitmap, matrix, shapePainter.getPaint());
    }

    protected void drawBottomRightIcon(Canvas canvas, ShapePainter shapePainter, int range, Bitmap bitmap) {
        matrix.reset();
        matrix.postTranslate(getBottomRight().x - range, getBottomRight().y - range);
        matrix.postRotate(fixRotation, getBottomRight().x, getBottomRight().y);
        canvas.drawBitmap(bitmap, matrix, shapePainter.getPaint());
    }

    /**
     * Same placement as the corner icons, anchored on the right-edge midpoint.
     */
    protected void drawRightIcon(Canvas canvas, ShapePainter shapePainter, int range, Bitmap bitmap) {
        PointF point = ShapeGeometry.midpoint(getTopRight(), getBottomRight());
        matrix.reset();
        matrix.postTranslate(point.x - range, point.y - range);
        matrix.postRotate(fixRotation, point.x, point.y);
        canvas.drawBitmap(bitmap, matrix, shapePainter.getPaint());
    }

    protected void drawBottomIcon(Canvas canvas, ShapePainter shapePainter, int range, Bitmap bitmap) {
        PointF point = ShapeGeometry.midpoint(getBottomLeft(), getBottomRight());
        matrix.reset();
        matrix.postTranslate(point.x - range, point.y - range);
        matrix.postRotate(fixRotation, point.x, point.y);
        canvas.drawBitmap(bitmap, matrix, shapePainter.getPaint());
    }

    protected void drawOutline(Canvas canvas, ShapePainter shapePainter) {
        shapePainter.applyStroke();
        Path path = getPolygonPath();
        canvas.drawPath(path, shapePainter.getPaint());
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Closed path through the four frame corners. It serves as the selection outline, the body hit
     * area and the source of the rotation centre.
     */
    Path buildOutlinePath() {
        Path path = new Path();
        path.moveTo(getTopLeft().x, getTopLeft().y);
        path.lineTo(getTopRight().x, getTopRight().y);
        path.lineTo(getBottomRight().x, getBottomRight().y);
        path.lineTo(getBottomLeft().x, getBottomLeft().y);
        path.close();
        return path;
    }

    /**
     * The first vertex in array order within MIN_INDICATOR_TOUCH_RANGE wins, and its index goes to
     * touchedIndex. A miss leaves touchedIndex unchanged.
     */
    protected boolean hitPoint(float x, float y) {
        boolean hit = false;
        for (int i = 0; i < pointCount; i++) {
            if (ShapeGeometry.isPointInSquare(x, y, points[i], MIN_INDICATOR_TOUCH_RANGE)) {
                touchedIndex = i;
                hit = true;
                break;
            }
        }
        return hit;
    }

    //是否可操作
    public boolean isInteractive() {
        // False during a vertex drag, between onDown and onUp, and whenever editing is off.
        return idle && editable;
    }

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

    boolean hitTopRight(float x, float y) {
        return ShapeGeometry.isPointInSquare(x, y, getTopRight(), touchTolerance);
    }

    boolean hitBottomLeft(float x, float y) {
        return ShapeGeometry.isPointInSquare(x, y, getBottomLeft(), touchTolerance);
    }

    boolean hitRightEdge(float x, float y) {
        return ShapeGeometry.isPointInSquare(x, y, ShapeGeometry.midpoint(getTopRight(), getBottomRight()), touchTolerance);
    }

    private boolean hitBottomMidpoint(float x, float y) {
        return ShapeGeometry.isPointInSquare(x, y, ShapeGeometry.midpoint(getBottomLeft(), getBottomRight()), touchTolerance);
    }

    private boolean hitBottomRight(float x, float y) {
        return ShapeGeometry.isPointInSquare(x, y, getBottomRight(), touchTolerance);
    }


    /**
     * Rasterizes the frame outline into a Region clipped to its integer bounds. The touch is
     * truncated, so (10.9, 5.2) is tested as (10, 5).
     */
    boolean isInsideShape(float x, float y) {
        Path path = buildOutlinePath();
        RectF tBoundingRect = new RectF();
        path.computeBounds(tBoundingRect, true);
        Region region = new Region();
        region.setPath(path, new Region(
                (int) tBoundingRect.left,
                (int) tBoundingRect.top,
                (int) tBoundingRect.right,
                (int) tBoundingRect.bottom));
        return region.contains((int) x, (int) y);
    }

    /**
     * 旋转目标
     */
    private void rotateByTouch(float destX, float destY) {
        plateState = true;
        RectF tmpRect = new RectF();
        Path path = buildOutlinePath();

        path.computeBounds(tmpRect, true);
        // The pivot is the centre of the frame outline's bounds.
        PointF center = new PointF(tmpRect.centerX(), tmpRect.centerY());
        PointF p1 = new PointF(lastX, lastY);
        PointF p2 = new PointF(destX, destY);
        float degree = (float) ShapeGeometry.angleBetween(center, p1, p2);//获取角度
        // NaN results and steps under 0.01° are skipped, leaving all state unchanged.
        if (!Double.isNaN(degree) && !(Math.abs(degree) < 0.01f)) {
            float previousRotation = rotation;
            float previousFixRotation = fixRotation;
            rotation = rotation + degree;
            float rawRotation = rotation;
            //接近特定角度时吸附到整数角度
            if (snapRotation()) {
                degree = rotation - fixRotation;
                fixRotation = rotation;
                rotation = rawRotation;
            } else {
                fixRotation = fixRotation + degree;
            }
            matrix.reset();
            matrix.postRotate(degree, tmpRect.centerX(), tmpRect.centerY());
            PointF[] tmpPointArray = copyPoints(points);
            PointF[] tmpCorners = copyPoints(corners);
            // On failure both angles roll back, so they keep matching the unchanged geometry.
            if (applyMatrixChecked(matrix, tmpPointArray, true) && applyMatrix(matrix, tmpCorners)) {
                assignPoints(points, tmpPointArray);
                assignPoints(corners, tmpCorners);
            } else {
                rotation = previousRotation;
                fixRotation = previousFixRotation;
            }
        }
    }

    /**
     * 移动窗口
     */
    private void dragShape(float destX, float destY) {
        // Offset since the previous event: last (10,10) and current (15,8) shift everything by
        // (5,-2).
        float xOffset = destX - lastX;
        float yOffset = destY - lastY;
        matrix.reset();
        matrix.postTranslate(xOffset, yOffset);
        PointF[] tmpPointArray = copyPoints(points);
        PointF[] tmpCorners = copyPoints(corners);
        // The frame moves with the vertices, but only the vertices are bounds-checked.
        if (applyMatrixChecked(matrix, tmpPointArray, true) && applyMatrix(matrix, tmpCorners)) {
            assignPoints(points, tmpPointArray);
            assignPoints(corners, tmpCorners);
        }
    }

    /**
     * 复制
     */
    private PointF[] copyPoints(PointF[] sourcePoints) {
        // Deep copy, so transforms tried on it cannot change the shape until assignPoints commits
        // them.
        int size = sourcePoints.length;
        PointF[] cloneTarget = new PointF[size];
        for (int i = 0; i < size; i++) {
            cloneTarget[i] = new PointF(sourcePoints[i].x, sourcePoints[i].y);
        }
        return cloneTarget;
    }

    /**
     * 角度吸附，主要是让它自动把角度归为到某一个整数值去，使其正规化
     */

    private boolean snapRotation() {
        // Returns true after moving rotation to a whole-degree snap angle, and false with rotation
        // unchanged otherwise. The range tests use rotation % 360, but floor and ceil act on
        // rotation itself.
        float absRotation = Math.abs(rotation % 360);
        // Positive angles whose remainder is below 140 snap within 1° of multiples of 45 or 30 (%
        // 120 then % 30 equals % 30). For example, 89.5 ceils to 90, 30.4 floors to 30 and 59.5
        // ceils to 60.
        if (absRotation < 140 && rotation > 0) {
            float divide45 = absRotation % 45;
            if (divide45 > 44) {
                rotation = (float) Math.ceil(rotation);
                return true;
            }
            float divide120 = absRotation % 120;
            float divide30 = divide120 % 30;
            if (divide30 > 29) {
                rotation = (float) Math.ceil(rotation);
                return true;
            }
            if (divide45 < 1 || divide30 < 1) {
                rotation = (float) Math.floor(rotation);
                return true;
            }
            return false;
        } else if (rotation > 0) {
            float divide45 = absRotation % 45;
            if (divide45 > 44) {
                rotation = (float) Math.ceil(rotation);
            } else if (divide45 < 1) {
                rotation = (float) Math.floor(rotation);
            } else {
                return false;
            }
        } else if (absRotation > 220 && rotation < 0) {
            float divide45 = absRotation % 45;
            if (divide45 > 44) {
                rotation = (float) Math.floor(rotation);
                return true;
            }
            float divide120 = absRotation % 120;
            float divide30 = divide120 % 30;
            if (divide30 > 29) {
                rotation = (float) Math.floor(rotation);
                return true;
            }
            if (divide45 < 1 || divide30 < 1) {
                rotation = (float) Math.ceil(rotation);
                return true;
            }
            return false;
        } else if (rotation < 0) {
            float divide45 = absRotation % 45;
            if (divide45 > 44) {
                rotation = (float) Math.floor(rotation);
            } else if (divide45 < 1) {
                rotation = (float) Math.ceil(rotation);
            } else {
                return false;
            }
        }
        // A rotation of exactly 0 matches no branch and also returns true, unchanged.
        return true;
    }

    /**
     * 纵向拉伸整个窗口
     */
    private void scaleTopEdge(float destX, float destY) {
        // Used by the bottom-midpoint handle: the height scales about the top edge, with distances
        // measured from the top-edge midpoint.
        PointF anchorPoint = ShapeGeometry.midpoint(getTopLeft(), getTopRight());
        scaleFromAnchor(destX, destY, 2, anchorPoint);
    }

    /**
     * Used by the right-midpoint handle: the width scales about the left edge, with distances
     * measured from the left-edge midpoint.
     */
    private void scaleLeftEdge(float currentX, float currentY) {
        PointF anchorPoint = ShapeGeometry.midpoint(getTopLeft(), getBottomLeft());
        scaleFromAnchor(currentX, currentY, 1, anchorPoint);
    }


    /**
     * 拉伸整个图形
     */
    private void scaleCorner(float destX, float destY) {
        // Used by the bottom-right handle: a uniform scale about the unrotated bounds' top-left,
        // with distances measured from the frame's top-left corner.
        PointF anchorPoint = getTopLeft();
        scaleFromAnchor(destX, destY, 3, anchorPoint);
    }

}
