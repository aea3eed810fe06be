/*
 * A custom View that holds a list of shapes, at most one of them selected. On a press, every shape
 * is asked whether it takes the touch, and the hit shape with the smallest bounding area becomes
 * the selection; later moves and the release go to that shape alone. onDraw draws every shape,
 * then draws the selected shape's outline, icons and rotation text on top. onMeasure computes a
 * movable range, inset by half an icon width, and hands it to every shape; shapes added later
 * receive the current range directly.
 */
package com.allalix.fudao.palette.v4.shape;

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
     * This is null when nothing is selected; clearSelection keeps the reference and only clears
     * each shape's editable flag.
     */
    private Shape selectedShape;
    /**
     * New shapes go to the head of the list, so iteration visits the newest shape first.
     */
    private LinkedList<Shape> shapes = new LinkedList<>();
    private ShapePainter painter;
    /**
     * This is null until the first onMeasure; a shape added before that gets a null range until
     * updateBounds passes the real one.
     */
    private RectF bounds;

    private Bitmap deleteBitmap;
    private Bitmap rotateBitmap;
    private Bitmap scaleBitmap;
    private Bitmap moveBitmap;
    private Bitmap editBitmap;
    private int halfBitmapWidth;//操作图标宽度的一半
    private OnEmptyListener emptyListener;

    public void addShape(Shape shape) {
        if (selectedShape != null) {
            selectedShape.setEditable(false);
        }
        // The new shape becomes the selection straight away, without any hit test.
        selectedShape = shape;
        shapes.addFirst(shape);
        shape.setMovableRange(bounds);
        // The tolerance is a full icon width, twice halfBitmapWidth.
        shape.setTouchTolerance(halfBitmapWidth * 2);
        shape.setDeleteListener(new Shape.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Removes whichever shape is selected at the moment the callback fires and clears
                // the selection; if that leaves the list empty, the empty listener fires.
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
        for (Shape shape : shapes) {
            shape.setEditable(false);
        }
        // This uses invalidate rather than postInvalidate, so it must run on the UI thread.
        invalidate();
    }

    public Rect getContentRect() {
        if (shapes.isEmpty()) {
            return null;
        }
        RectF rect = new RectF();
        for (Shape shape : shapes) {
            // RectF.union takes the other box whole when the receiver is empty, so the fresh empty
            // RectF does not pull the result toward (0,0).
            rect.union(shape.getBoundingRect());
        }
        if (rect.isEmpty()) {
            return null;
        }
        // Casting truncates toward zero: a box 10.7,20.2,50.9,60.0 becomes 10,20,50,60, and the 2
        // px margin then makes it 8,18,52,62 before clamping.
        Rect contentRect = new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        contentRect.left -= 2;
        contentRect.top -= 2;
        contentRect.right += 2;
        contentRect.bottom += 2;

        // Clamping keeps the result within the view, from 0 to getWidth and from 0 to getHeight.
        if (contentRect.left < 0) {
            contentRect.left = 0;
        }
        if (contentRect.top < 0) {
            contentRect.top = 0;
        }
        if (contentRect.right > getWidth()) {
            contentRect.right = getWidth();
        }
        if (contentRect.bottom > getHeight()) {
            contentRect.bottom = getHeight();
        }
        return contentRect;
    }

    public boolean isEmpty() {
        return shapes.isEmpty();
    }

    public ShapeContainer(@NonNull Context context) {
        this(context, null);
    }

    public ShapeContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        painter = new ShapePainter(context);
        ShapeGeometry.initSizes(context);
        rotateBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.iconRotate);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.iconDelete);
        scaleBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.iconScale);
        moveBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.iconMove);
        editBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.iconEdit);

        // Half the rotate icon's width drives both the edge padding in updateBounds and the touch
        // tolerance in addShape.
        halfBitmapWidth = rotateBitmap.getWidth() / 2;
    }

    public void clearShapes() {
        shapes.clear();
        // No redraw is requested and the empty listener is not called, so a caller that needs the
        // change shown must invalidate.
        selectedShape = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawShapes(canvas);
        // Selection visuals are drawn last so they lie above every shape.
        drawSelected(canvas);
    }

    private void drawShapes(Canvas canvas) {
        for (Shape shape : shapes) {
            // Because the newest shapes come first, older shapes paint over them where they
            // overlap.
            shape.draw(canvas, painter);
        }
    }

    private void drawSelected(Canvas canvas) {
        // A selected shape that is not interactive appears only through drawShapes.
        if (selectedShape != null && selectedShape.isInteractive()) {
            selectedShape.drawAll(canvas, halfBitmapWidth, painter, rotateBitmap,
                    deleteBitmap, scaleBitmap, moveBitmap, editBitmap);
            selectedShape.drawRotationText(canvas, painter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are used as they are, whatever the mode.
        setMeasuredDimension(width, height);
        updateBounds(width, height);
    }

    private void updateBounds(int width, int height) {
        //限制可编辑区域
        int wrapPadding = halfBitmapWidth;
        // The inset keeps icons drawn at a shape's edge inside the view: 1080x1920 with a half
        // width of 24 gives 24,24,1056,1896.
        bounds = new RectF(wrapPadding, wrapPadding, width * 1F - wrapPadding, height * 1F - wrapPadding);
        for (Shape shape : shapes) {
            shape.setMovableRange(bounds);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // findShapeAt has already called onDown on every shape, so each one has reset its
                // press state.
                Shape shape = findShapeAt(event);
                if (shape != null && shape != selectedShape) {
                    if (selectedShape != null) {
                        selectedShape.setEditable(false);
                    }
                    selectedShape = shape;
                }
                if (selectedShape != null) {
                    // The picked shape gets onDown a second time here; if nothing was hit, the old
                    // selection still receives the press.
                    selectedShape.onDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedShape != null) {
                    selectedShape.onMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selectedShape != null) {
                    selectedShape.onUp(event);
                }
                break;
        }
        if (selectedShape != null) {
            invalidate();
        }
        // Always returning true keeps the view receiving this gesture's moves and release; actions
        // other than down, move and up are ignored.
        return true;
    }

    private Shape findShapeAt(MotionEvent event) {
        Shape picked = null;
        float smallestArea = Float.MAX_VALUE;
        for (Shape shape : shapes) {
            if (shape.onDown(event)) {
                RectF bounds = shape.getBoundingRect();
                float area = bounds.height() * bounds.width();
                // Strict < keeps the earlier, newer shape when areas are equal; with hits of area
                // 400 and 10000 the 400 one is picked, so a small shape inside a large one can
                // still be reached.
                if (area < smallestArea) {
                    smallestArea = area;
                    picked = shape;
                }
            }
        }
        if (picked != null) {
            // Only the picked shape is made editable here; onTouchEvent is the one that unsets the
            // previous selection.
            picked.setEditable(true);
        }
        return picked;
    }

    public void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public interface OnEmptyListener {
        void onEmpty();
    }
}
