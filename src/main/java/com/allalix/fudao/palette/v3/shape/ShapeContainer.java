/*
 * A View that holds a stack of editable shapes, draws them all plus the selected shape's handles,
 * and routes touches to the selected shape. New shapes go to the front of the list and become
 * selected. A press selects the touched shape with the smallest bounds area, and that shape then
 * receives the down, move and up events. On each measure, the view size inset by half the corner
 * bitmap width becomes every shape's limit rectangle. Callers can read the union of shape bounds
 * as a clamped integer rectangle and be told when deletion empties the list.
 */
package com.allalix.fudao.palette.v3.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.allalix.fudao.palette.v3.DrawableIds;

import java.util.LinkedList;

public class ShapeContainer extends View {

    private ShapePaint shapePaint;
    /**
     * Newest first, because addShape uses addFirst; hit testing and drawing both walk the list
     * front to back.
     */
    private LinkedList<Shape> shapes = new LinkedList<>();
    /**
     * At most one shape is selected, and it receives every touch event until another shape is
     * pressed.
     */
    private Shape selectedShape;
    private OnEmptyListener emptyListener;

    private Bitmap cornerBitmap;
    private Bitmap edgeBitmap;
    private Bitmap rotateBitmap;
    private Bitmap deleteBitmap;
    private Bitmap moveBitmap;

    /**
     * Null until the first measure pass, then set by updateBounds.
     */
    private RectF bounds;
    /**
     * Half the corner bitmap width. It serves as the handle size and the inset of bounds, and
     * doubled it becomes each shape's tolerance.
     */
    private int touchTolerance;

    public ShapeContainer(@NonNull Context context) {
        this(context, null);
    }

    public ShapeContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        shapePaint = new ShapePaint(context);
        ShapeUtils.initSizes(context);

        cornerBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.cornerHandle);
        edgeBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.edgeHandle);
        rotateBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.rotateHandle);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.deleteHandle);
        moveBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.moveHandle);
        // The corner bitmap must decode here, because its width sets the tolerance used for
        // padding, handle size and hit tolerance.
        touchTolerance = cornerBitmap.getWidth() / 2;
    }

    /**
     * Turns off editing on the previous selection before the new shape replaces it. Before the
     * first measure, the limit rect passed to the shape is null until updateBounds runs.
     */
    public void addShape(Shape shape) {
        if (selectedShape != null) {
            selectedShape.setEditable(false);
        }
        selectedShape = shape;
        shapes.addFirst(shape);
        shape.setLimitRect(bounds);
        shape.setTolerance(touchTolerance * 2);
        // When fired, the listener removes the currently selected shape and clears the selection.
        // If the list is then empty, it calls the empty listener.
        shape.setDeleteListener(new Shape.OnDeleteListener() {
            @Override
            public void onDelete() {
                shapes.remove(selectedShape);
                selectedShape = null;
                postInvalidate();
                if (emptyListener != null && shapes.isEmpty()) {
                    emptyListener.onEmpty();
                }
            }
        });
        postInvalidate();
    }

    public void clearSelection() {
        // Turns off editing on every shape but leaves selectedShape set, so later touch events
        // still go to that shape.
        for (Shape shape : shapes) {
            shape.setEditable(false);
        }
        invalidate();
    }

    public Rect getContentRect() {
        if (shapes.isEmpty()) {
            return null;
        }

        // RectF.union replaces an empty rect with its argument, so starting from an empty rect
        // does not stretch the union out to the origin.
        RectF unionRect = new RectF();
        for (Shape shape : shapes) {
            unionRect.union(shape.getBounds());
        }
        if (unionRect.isEmpty()) {
            return null;
        }

        // The casts truncate, then a 2-unit margin is added and clamped to the view. Bounds from
        // 10.7 to 50.2 become 10 to 50, then 8 to 52.
        Rect rect = new Rect((int) unionRect.left, (int) unionRect.top,
                (int) unionRect.right, (int) unionRect.bottom);

        // left, top and right hold the values after the margin is added, so the checks below test
        // the widened edges; bottom is checked on rect directly.
        int left = rect.left -= 2;
        int top = rect.top -= 2;
        int right = rect.right += 2;
        rect.bottom += 2;

        if (left < 0) {
            rect.left = 0;
        }
        if (top < 0) {
            rect.top = 0;
        }
        if (right > getWidth()) {
            rect.right = getWidth();
        }
        if (rect.bottom > getHeight()) {
            rect.bottom = getHeight();
        }

        return rect;
    }

    public boolean isEmpty() {
        return shapes.isEmpty();
    }

    public void clear() {
        shapes.clear();
        selectedShape = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All shapes are painted first, then the selected shape's handles go on top of them.
        drawShapes(canvas);
        drawSelected(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as given whatever the measure mode, and the shapes' limit rect
        // is rebuilt from them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        updateBounds(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // findShapeAt has already sent this down event to every shape as its hit test, and
                // the selected shape gets it once more below. A press on empty space keeps the old
                // selection, which still receives the event.
                Shape shape = findShapeAt(event);
                if (shape != null && shape != selectedShape) {
                    if (selectedShape != null) {
                        selectedShape.setEditable(false);
                    }
                    selectedShape = shape;
                }
                if (selectedShape != null) {
                    selectedShape.onTouchDown(event);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (selectedShape != null) {
                    selectedShape.onTouchMove(event);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (selectedShape != null) {
                    selectedShape.onTouchUp(event);
                }
                break;
            }
        }

        // Returns true for every event so the view keeps receiving the rest of the gesture. It
        // redraws only while a shape is selected.
        if (selectedShape != null) {
            invalidate();
        }

        return true;
    }

    private Shape findShapeAt(MotionEvent event) {
        // Each shape's onTouchDown acts as the hit test, and among the shapes that report a hit
        // the smallest bounds area wins. With areas 5000 and 1600, the 1600 one is picked. The
        // strict less-than keeps the earlier, newer shape on ties.
        float finalArea = Float.MAX_VALUE;
        Shape finalShape = null;
        for (Shape shape : shapes) {
            if (shape.onTouchDown(event)) {
                RectF bounds = shape.getBounds();
                float area = bounds.height() * bounds.width();
                if (area < finalArea) {
                    finalArea = area;
                    finalShape = shape;
                }
            }
        }
        if (finalShape != null) {
            // Only the winner is made editable here; turning off the previous selection is left to
            // onTouchEvent.
            finalShape.setEditable(true);
        }
        return finalShape;
    }

    private void drawShapes(Canvas canvas) {
        // The list is newest first, so older shapes are painted later and cover newer ones where
        // they overlap.
        for (Shape shape : shapes) {
            shape.draw(canvas, shapePaint);
        }
    }

    private void drawSelected(Canvas canvas) {
        Shape shape = selectedShape;
        // Handles and the angle label appear only when the selected shape reports itself
        // interactive.
        if (shape != null && shape.isInteractive()) {
            selectedShape.drawHandles(canvas, touchTolerance, shapePaint, cornerBitmap,
                    edgeBitmap, rotateBitmap, deleteBitmap, moveBitmap);
            selectedShape.drawAngleLabel(canvas, shapePaint);
        }
    }

    private void updateBounds(int width, int height) {
        // For a 1080 by 1920 view and a tolerance of 24, the limit rect is 24, 24, 1056, 1896.
        int padding = touchTolerance;
        bounds = new RectF(padding, padding, width * 1f - padding, height * 1f - padding);
        for (Shape shape : shapes) {
            shape.setLimitRect(bounds);
        }
    }

    public void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public interface OnEmptyListener {

        void onEmpty();
    }
}
