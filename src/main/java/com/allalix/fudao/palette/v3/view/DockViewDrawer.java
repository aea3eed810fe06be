/*
 * Drawing surface inside the dock that stacks two bitmaps: a base snapshot of the covered board,
 * supplied by the caller, and a pooled overlay that holds strokes and erasures. applyData writes
 * incoming board data to one layer or the other, drawStroke renders strokes onto the overlay, and
 * onDraw composes both layers with a border. Touches go to LineDrawHelper, and each ready segment
 * is styled from the PaintStore, drawn and reported to the listener. setBitmaps and setPaintStore
 * must run before data, strokes or touches arrive, because those paths use the canvases and paints
 * without checks.
 */
package com.allalix.fudao.palette.v3.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.allalix.fudao.bitmapcache.GlideBitmapPool;
import com.allalix.fudao.palette.v3.ColorIds;
import com.allalix.fudao.palette.v3.DataWrap;
import com.allalix.fudao.palette.v3.DrawLines;
import com.allalix.fudao.palette.v3.LineDrawHelper;
import com.allalix.fudao.palette.v3.OnDrawLineListener;
import com.allalix.fudao.palette.v3.OnEraseFinishedListener;
import com.allalix.fudao.palette.v3.PaintStore;
import com.allalix.fudao.palette.v3.PaletteLog;
import com.allalix.fudao.palette.v3.utils.CanvasDrawUtils;

/**
 * 浮窗绘制类
 */

public class DockViewDrawer extends View {

    /**
     * When true, touches are consumed but nothing is drawn.
     */
    private boolean locked = false;
    private Paint borderPaint = new Paint();

    /**
     * Painted over everything else at the end of onDraw; a transparent value leaves the content
     * unchanged.
     */
    private int backgroundColor = Color.TRANSPARENT;
    /**
     * Scratch path reused by drawStroke and reset after each stroke.
     */
    private Path tempPath = new Path();
    private LineDrawHelper lineHelper;
    private Bitmap baseBitmap;
    private Bitmap overlayBitmap;
    private Canvas baseCanvas;
    private Canvas overlayCanvas;
    private OnDrawLineListener drawLineListener;
    private OnEraseFinishedListener eraseListener;
    private Rect bitmapRect;
    private Path strokePath;
    private boolean eraserMode;
    private PaintStore paintStore;

    public DockViewDrawer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    private void fillRect(Canvas canvas, Rect bounds) {
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(bounds, p);
    }

    private void initState() {
        strokePath = new Path();
        borderPaint.setColor(getContext().getResources().getColor(ColorIds.dockBorder));
        // The border width is density × 0.5, truncated to int: density 3 gives 1, and density 1
        // gives 0, which Paint draws as a hairline.
        int strokeWidth = (int) (getContext().getResources().getDisplayMetrics().density * 0.5f);
        borderPaint.setStrokeWidth(strokeWidth);

        lineHelper = new LineDrawHelper(new LineDrawHelper.OnDrawLineListenerAdapter() {

            @Override
            public void onPathUpdated(Path path) {
                super.onPathUpdated(path);
                // In eraser mode, each path update reports the path's bounds as an erased area.
                // Truncating the float bounds can give an empty rect, for example for a single
                // point, and an empty rect is not reported.
                if (eraseListener != null && eraserMode) {
                    RectF rectf = new RectF();
                    path.computeBounds(rectf, true);
                    Rect rect = new Rect((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom);
                    if (!rect.isEmpty()) {
                        eraseListener.onEraseFinished(rect);
                    }
                }
            }

            @Override
            public void onSegmentReady(DrawLines stroke) {
                // setFilled marks an eraser stroke, which drawStroke uses to pick an eraser paint.
                // A line stroke takes the line paint's width and color instead.
                if (eraserMode) {
                    stroke.setStrokeWidth(paintStore.getEraserPaint().getStrokeWidth());
                    stroke.setFilled(true);
                } else {
                    stroke.setStrokeWidth(paintStore.getLinePaint().getStrokeWidth());
                    stroke.setColor(paintStore.getLinePaint().getColor());
                }
                // The segment is already in drawer coordinates, so it is drawn with no offset. It
                // then goes to the listener, which DockView wraps to shift the segment into board
                // space.
                drawStroke(stroke, 0, 0);
                if (drawLineListener != null) {
                    drawLineListener.onStrokeFinished(stroke);
                }
            }

        });
    }

    private RectF dirtyRectF = new RectF();
    private Rect dirtyRect = new Rect();

    /**
     * Repaints only the bounds of the stroke path, rounded outward and widened by 2 through
     * CanvasDrawUtils, instead of the whole view.
     */
    private void refreshDirtyRegion() {
        strokePath.computeBounds(dirtyRectF, true);
        dirtyRectF.roundOut(dirtyRect);
        CanvasDrawUtils.expandRect(dirtyRect, 2);
        invalidate(dirtyRect);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Returns both bitmaps to the pool and nulls them, so onDraw draws nothing and the next
     * setBitmaps takes fresh bitmaps.
     */
    public void recycleBitmaps() {
        if (baseBitmap != null) {
            GlideBitmapPool.releaseBitmap(baseBitmap);
        }
        baseBitmap = null;
        if (overlayBitmap != null) {
            GlideBitmapPool.releaseBitmap(overlayBitmap);
        }
        overlayBitmap = null;
    }

    /**
     * @param bitmaps 被覆盖的部分形成一张图片。0-底层board,1-所有溢出部分的笔迹.
     */
    public void setBitmaps(final Bitmap[] bitmaps, int width, int height) {
        // bitmaps[0] is kept as the base layer and is later released by recycleBitmaps. The base
        // and overlay are only taken when their fields are null, so later calls reuse the existing
        // bitmaps and only copy bitmaps[1] in.
        if (baseBitmap == null) {
            baseBitmap = bitmaps[0];
            baseCanvas = new Canvas(baseBitmap);
        }
        if (overlayBitmap == null) {
            overlayBitmap = GlideBitmapPool.getBitmap(width, height, Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlayBitmap);
        }
        bitmapRect = new Rect(0, 0, width, height);
        // bitmaps[1] is scaled into the overlay over bitmapRect and then returned to the pool, so
        // the caller must not use it after this call.
        overlayCanvas.drawBitmap(bitmaps[1], null, bitmapRect, null);
        GlideBitmapPool.releaseBitmap(bitmaps[1]);
    }

    public void applyData(DataWrap data, Rect bounds, Rect visibleRect) {
        // Selected data clears visibleRect on the overlay. Erased data clears it when the type is
        // ROTATE and otherwise draws into the overlay. All other data goes to the base layer, as a
        // white fill for ROTATE and as its bitmap otherwise.
        if (data.isSelected()) {
            overlayCanvas.drawRect(visibleRect, PaintStore.defaults.getClearPaint());
        } else {
            if (data.isErased()) {
                if (data.getType() == DataWrap.DataType.ROTATE) {
                    overlayCanvas.drawRect(visibleRect, PaintStore.defaults.getClearPaint());
                } else {
                    CanvasDrawUtils.drawWrapBitmap(overlayCanvas, data, bounds, visibleRect);
                }
            } else {
                if (data.getType() == DataWrap.DataType.ROTATE) {
                    fillRect(baseCanvas, visibleRect);
                } else {
                    CanvasDrawUtils.drawWrapBitmap(baseCanvas, data, bounds, visibleRect);
                }
            }
        }
        invalidate();
    }

    public void drawStroke(DrawLines stroke, int x, int y) {
        // x and y shift the stroke into drawer coordinates; DockView passes the negated origin of
        // contentRect.
        stroke.appendToPathWithOffset(tempPath, x, y);
        Paint paint;
        // Filled strokes use an eraser paint, and other strokes use a line paint with the stroke's
        // color, each in a visible or hidden variant. The chosen PaintStore paint object is
        // changed in place, so its width and color stay set after this call.
        if (stroke.isFilled()) {
            if (stroke.isVisible()) {
                paint = paintStore.getEraserPaint();
            } else {
                paint = paintStore.getHiddenEraserPaint();
            }
            paint.setStrokeWidth(stroke.getStrokeWidth());
        } else {
            if (stroke.isVisible()) {
                paint = paintStore.getVisibleLinePaint();
            } else {
                paint = paintStore.getHiddenLinePaint();
            }
            paint.setStrokeWidth(stroke.getStrokeWidth());
            paint.setColor(stroke.getColor());
        }
        paint.setStrokeWidth(stroke.getStrokeWidth());
        // A failed draw is only logged, and tempPath is still reset so the next stroke starts
        // empty.
        try {
            overlayCanvas.drawPath(tempPath, paint);
        } catch (Exception e) {
            PaletteLog.logError(e);
        }
        tempPath.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (baseBitmap == null || baseBitmap.isRecycled()) return;
        if (overlayBitmap == null || overlayBitmap.isRecycled()) return;

        // Layers are drawn in order: base, overlay, in-progress path, border and background color,
        // each over the ones before it.
        canvas.drawBitmap(baseBitmap, null, bitmapRect, null);
        canvas.drawBitmap(overlayBitmap, null, bitmapRect, null);
        if (eraserMode) {
            // In eraser mode the path is drawn into the overlay bitmap itself, not onto the screen
            // canvas, so it changes the stored layer.
            overlayCanvas.drawPath(strokePath, paintStore.getEraserPaint());
        } else {
            canvas.drawPath(strokePath, paintStore.getLinePaint());
        }
        // The four border lines sit on the outermost pixel row and column, at width-1 and
        // height-1.
        canvas.drawLine(0, 0, 1 * getWidth() - 1, 0, borderPaint);
        canvas.drawLine(0, 0, 0, 1 * getHeight() - 1, borderPaint);
        canvas.drawLine(1 * getWidth() - 1, 0, 1 * getWidth() - 1, 1 * getHeight() - 1, borderPaint);
        canvas.drawLine(0, 1 * getHeight() - 1, 1 * getWidth() - 1, 1 * getHeight() - 1, borderPaint);
        canvas.drawColor(backgroundColor);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true, even when locked, keeps the view receiving the rest of each gesture and
        // marks the events as consumed.
        if (locked) return true;
        lineHelper.onTouchEvent(event, 0.0f);
        refreshDirtyRegion();
        return true;
    }

    public void setContentScale(float scale) {
    }

    public void setEraserState(boolean isErase) {
        eraserMode = isErase;
    }

    /**
     * Sets the color that onDraw paints last, over the content.
     */
    public void setForgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }


    public void setOnDrawLineListener(OnDrawLineListener listener) {
        drawLineListener = listener;
    }


    public void setOnEraseFinishedListener(OnEraseFinishedListener listener) {
        eraseListener = listener;
    }

    public void setPaintStore(PaintStore paintStore) {
        this.paintStore = paintStore;
    }

}
