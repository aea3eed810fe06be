/*
 * A custom View that keeps a list of shapes, draws them, and routes touch gestures to one selected
 * shape. New shapes go to the head of the list and become selected. On each press every shape is
 * asked whether it was hit, and the hit shape with the smallest box area becomes the selection and
 * receives the rest of the gesture. Each measure pass recomputes a limit box inset by half the
 * corner-handle width and hands it to every shape. The selected shape is drawn again on top,
 * together with its handles.
 */
package com.allalix.fudao.palette.v4_newui.shape;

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

import com.allalix.fudao.palette.v4.DrawableIds;

import java.util.LinkedList;

public class ShapeContainer extends View {

    /**
     * While set, selectedShape is also a member of shapes. It is cleared on delete and by
     * clearShapes, but deselectAll leaves it set.
     */
    private Shape selectedShape;
    private LinkedList<Shape> shapes = new LinkedList<>();
    private RectF bounds;
    private Bitmap cornerHandle;
    private Bitmap edgeHandle;
    private Bitmap rotateHandle;
    private Bitmap deleteHandle;
    private Bitmap moveHandle;
    private ShapePaints shapePaints;
    private int handleRadius;
    private OnEmptyListener emptyListener;

    public interface OnEmptyListener {
        void onEmpty();
    }

    public ShapeContainer(@NonNull Context context) {
        this(context, null);
    }

    public ShapeContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.shapePaints = new ShapePaints(context);
        GeometryUtils.updateSizes(context);
        cornerHandle = BitmapFactory.decodeResource(getResources(), DrawableIds.cornerHandle);
        edgeHandle = BitmapFactory.decodeResource(getResources(), DrawableIds.edgeHandle);
        rotateHandle = BitmapFactory.decodeResource(getResources(), DrawableIds.rotateHandle);
        deleteHandle = BitmapFactory.decodeResource(getResources(), DrawableIds.deleteHandle);
        moveHandle = BitmapFactory.decodeResource(getResources(), DrawableIds.moveHandle);
        // handleRadius is half the corner bitmap width. It insets the limit box and, doubled,
        // becomes each shape's touch tolerance.
        handleRadius = cornerHandle.getWidth() / 2;
    }

    private void drawSelected(Canvas canvas) {
        if ((selectedShape != null) && selectedShape.isActive()) {
            selectedShape.drawSelected(canvas, handleRadius, shapePaints,
                    cornerHandle, edgeHandle, rotateHandle, deleteHandle, moveHandle);
            selectedShape.drawHandlesIfEditable(canvas, shapePaints);
        }
    }

    private void drawShapes(Canvas canvas) {
        // Shapes are drawn from head to tail, so the most recently added shape is painted first
        // and older ones are painted over it.
        for (Shape shape : shapes) {
            shape.draw(canvas, shapePaints);
        }
    }

    private Shape findShapeAt(MotionEvent event) {
        Shape foundShape = null;
        float minArea = Float.MAX_VALUE;

        for (Shape shape : shapes) {
            // onTouchDown runs on every shape, so each shape's touch state is updated even when it
            // is not chosen.
            if (shape.onTouchDown(event)) {
                RectF shapeBounds = shape.getBounds();
                float shapeArea = shapeBounds.height() * shapeBounds.width();
                // Strict less-than means that on equal areas the shape nearer the head, the newer
                // one, is kept.
                if (shapeArea < minArea) {
                    minArea = shapeArea;
                    foundShape = shape;
                }
            }
        }

        if (foundShape != null) {
            foundShape.setEditable(true);
        }
        return foundShape;
    }

    private void updateBounds(int width, int height) {
        // For a 1080x1920 view and handleRadius 24, the limit box is (24,24,1056,1896), which
        // keeps handle bitmaps inside the view.
        bounds = new RectF(handleRadius, handleRadius,
                width * 1.0f - handleRadius, height * 1.0f - handleRadius);
        for (Shape shape : shapes) {
            shape.setLimitBounds(bounds);
        }
    }

    public void addShape(Shape shape) {
        if (selectedShape != null) {
            selectedShape.setEditable(false);
        }
        selectedShape = shape;
        shapes.addFirst(selectedShape);

        // bounds is null until the first onMeasure. A shape added earlier gets null here and
        // receives the real box at the next updateBounds.
        selectedShape.setLimitBounds(bounds);
        selectedShape.setTolerance(handleRadius * 2);
        selectedShape.setOnDeleteListener(new Shape.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Removes whatever selectedShape holds when the callback fires. It notifies the
                // listener only once the list has become empty.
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

    public void deselectAll() {
        for (Shape shape : shapes) {
            shape.setEditable(false);
        }
        invalidate();
    }

    public Rect getContentRect() {
        if (shapes.isEmpty()) {
            return null;
        }

        RectF contentRect = new RectF();
        for (Shape shape : shapes) {
            contentRect.union(shape.getBounds());
        }

        // RectF.union ignores empty boxes, so shapes with empty bounds add nothing and may leave
        // the result empty.
        if (contentRect.isEmpty()) {
            return null;
        }

        // The casts truncate toward zero, then a two-pixel pad and a clamp to the view follow. For
        // example, (10.7,0.5,100.2,50.9) becomes (8,0,102,52).
        Rect cropRect = new Rect((int) contentRect.left, (int) contentRect.top, (int) contentRect.right, (int) contentRect.bottom);
        cropRect.left -= 2;
        cropRect.top -= 2;
        cropRect.right += 2;
        cropRect.bottom += 2;
        if (cropRect.left < 0) {
            cropRect.left = 0;
        }
        if (cropRect.top < 0) {
            cropRect.top = 0;
        }
        if (cropRect.right > getWidth()) {
            cropRect.right = getWidth();
        }
        if (cropRect.bottom > getHeight()) {
            cropRect.bottom = getHeight();
        }
        return cropRect;
    }

    public boolean isShapesEmpty() {
        return shapes.isEmpty();
    }

    public void clearShapes() {
        // Unlike deletion, clearing does not notify the empty listener.
        shapes.clear();
        selectedShape = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShapes(canvas);
        drawSelected(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
        updateBounds(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Shape shape = findShapeAt(event);

                // A press that hits nothing keeps the previous selection, which still receives the
                // press below.
                if ((shape != null) && (shape != selectedShape)) {
                    if (selectedShape != null) {
                        selectedShape.setEditable(false);
                    }
                    selectedShape = shape;
                }

                if (selectedShape != null) {
                    // The selection receives the press here; a shape that findShapeAt already
                    // asked gets the same call a second time.
                    selectedShape.onTouchDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedShape != null) {
                    selectedShape.onTouchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selectedShape != null) {
                    selectedShape.onTouchUp(event);
                }
                break;

        }
        if (selectedShape != null) {
            invalidate();
        }
        // Returning true keeps the gesture's move and up events coming to this view. Other
        // actions, such as cancel, reach no shape.
        return true;
    }

    public void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

}
