/*
 * A view that renders a dock's content as two stacked bitmaps and turns touches into strokes.
 * Touches go to LineDrawHelper. For each appended segment its adapter sets width (and colour for
 * the pen) from the PaintStore, draws the segment into the overlay through drawLine, and forwards
 * it to drawLineListener. A finished eraser path reports its integer bounds. Outside data arrives
 * through drawWrap, which targets the base or overlay layer depending on the wrap, and through
 * drawLine with an offset. setPaintStore and setBitmaps must run before touches or drawing reach
 * these paths, since the paints and the base canvas are used without null checks.
 */
package com.allalix.fudao.palette.v4.view;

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
import com.allalix.fudao.palette.v4.ColorRes;
import com.allalix.fudao.palette.v4.DataWrap;
import com.allalix.fudao.palette.v4.LineDrawHelper;
import com.allalix.fudao.palette.v4.OnDrawLineListener;
import com.allalix.fudao.palette.v4.OnEraseFinishedListener;
import com.allalix.fudao.palette.v4.PaintStore;
import com.allalix.fudao.palette.v4.PaletteLog;
import com.allalix.fudao.palette.v4.PolylineShape;
import com.allalix.fudao.palette.v4.bitmap.CanvasUtils;

/**
 * processing draw
 *
 */
public class DockViewDrawer extends View {

    /**
     * Two layers are drawn in order: base, which is bitmaps[0] from the caller, then overlay,
     * which comes from GlideBitmapPool. Strokes and erasing go to the overlay.
     */
    private Bitmap baseBitmap;
    private Bitmap overlayBitmap;
    private Canvas baseCanvas;
    private Canvas overlayCanvas;
    /**
     * Destination (0,0,width,height) for both layers, set by setBitmaps.
     */
    private Rect contentRect;
    private PaintStore paintStore;
    /**
     * Reused by every drawLine call and reset after each draw.
     */
    private Path pathBuffer = new Path();
    /**
     * Reused by invalidateDirty so each touch does not allocate new rects.
     */
    private RectF dirtyRectF = new RectF();
    private Rect dirtyRect = new Rect();

    /**
     * Border paint for the one-pixel frame drawn in onDraw.
     */
    private Paint paint = new Paint();

    public DockViewDrawer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawer();
    }

    /**
     * Paints the rect opaque white; drawWrap uses this for ROTATE data on the base layer.
     */
    private void fillRect(Canvas canvas, Rect rect) {

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
    }

    private void initDrawer() {

        strokePath = new Path();
        paint.setColor(
                getContext().getResources().getColor(ColorRes.dock_border));
        // Half a dp truncated to int, so density 1 gives 0 (Android's hairline) and density 3
        // gives 1.
        int width = (int) (0.5f * getContext().getResources().getDisplayMetrics().density);
        paint.setStrokeWidth(width);
        lineDrawHelper = new LineDrawHelper(new LineDrawHelper.DrawLineAdapter() {

            /**
             * Reports the bounds of a finished eraser path.
             */
            @Override
            public void onPathReady(Path path) {
                super.onPathReady(path);
                if (eraseFinishedListener == null) {
                    return;
                }

                if (!eraserMode) {
                    return;
                }

                RectF rectF = new RectF();
                path.computeBounds(rectF, true);
                // The casts truncate toward zero, so a very thin path can collapse to an empty
                // rect. Example: (10.7,5.2,10.9,5.8) becomes (10,5,10,5) and is not reported.
                Rect rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right,
                        (int) rectF.bottom);

                if (rect.isEmpty()) {
                    return;
                }
                eraseFinishedListener.onEraseFinished(rect);
            }

            @Override
            public void onSegmentAppended(PolylineShape line) {

                // Eraser segments are marked closed, which makes drawLine pick an eraser paint.
                // They are drawn at offset 0 because touch points are already in view coordinates.
                if (eraserMode) {
                    line.setStrokeWidth(paintStore.getEraserPaint().getStrokeWidth());
                    line.setClosed(true);
                } else {
                    line.setStrokeWidth(paintStore.getPenPaint().getStrokeWidth());
                    line.setColor(paintStore.getPenPaint().getColor());
                }

                drawLine(line, 0, 0);

                if (drawLineListener == null) {
                    return;
                }
                drawLineListener.onLineAdded(line);
            }

        });
    }

    /**
     * Invalidates only the area around strokePath. Its float bounds are rounded out to whole
     * pixels and grown through CanvasUtils.expandRect before the partial invalidate.
     */
    private void invalidateDirty() {
        strokePath.computeBounds(dirtyRectF, true);

        // Round out to integer, the conversion is merely copying.
        dirtyRectF.roundOut(dirtyRect);
        CanvasUtils.expandRect(dirtyRect, 2);
        invalidate(dirtyRect);
    }

    /**
     * cut off the touch events.
     */
    public void setTouchBlocked(boolean touchBlocked) {
        this.touchBlocked = touchBlocked;
    }

    private boolean touchBlocked = false;

    /**
     * Draws the line on the overlay canvas, shifted by the given offset.
     */
    public void drawLine(PolylineShape line, int offsetX, int offsetY) {

        line.addToPathOffset(pathBuffer, offsetX, offsetY);
        Paint paint;
        // Closed lines use an eraser paint and open lines a pen paint. The visible flag picks the
        // visible or hidden variant. These are shared PaintStore objects, and their width and
        // colour are overwritten on each call.
        if (line.isClosed()) {
            if (line.isVisible()) {
                paint = paintStore.getEraserPaint();
            } else {
                paint = paintStore.getHiddenEraserPaint();
            }
            paint.setStrokeWidth(line.getStrokeWidth());
        } else {
            if (line.isVisible()) {
                paint = paintStore.getVisibleOpenPaint();
            } else {
                paint = paintStore.getHiddenPenPaint();
            }
            paint.setStrokeWidth(line.getStrokeWidth());
            paint.setColor(line.getColor());
        }
        paint.setStrokeWidth(line.getStrokeWidth());
        // A failed draw, including a null overlayCanvas before setBitmaps, is only logged.
        // pathBuffer is still reset afterwards.
        try {
            overlayCanvas.drawPath(pathBuffer, paint);
        } catch (Exception e) {
            PaletteLog.logError(e);
        }
        pathBuffer.reset();
        invalidate();
    }

    /**
     * Release the bitmaps.
     */
    public void recycleBitmaps() {
        // baseBitmap goes back to the pool as well, even though it came from the caller. Once both
        // fields are null, onDraw draws nothing and the next setBitmaps creates fresh layers.
        if (baseBitmap != null) {
            GlideBitmapPool.releaseBitmap(baseBitmap);
        }
        baseBitmap = null;

        if (overlayBitmap != null) {
            GlideBitmapPool.releaseBitmap(overlayBitmap);
        }
        // The overlay went back to the pool too, so it must not be drawn on or reused.
        overlayBitmap = null;
    }

    /**
     * in case base and overlay bitmap is needed.
     */
    public void setBitmaps(Bitmap[] bitmaps, int width, int height) {

        // The base is taken only when none is held. Later calls keep the first base, and the
        // overlay keeps the size from its first allocation.
        if (baseBitmap == null) {
            baseBitmap = bitmaps[0];
            baseCanvas = new Canvas(baseBitmap);
        }

        if (overlayBitmap == null) {
            overlayBitmap = GlideBitmapPool.getBitmap(width,
                    height, Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlayBitmap);
        }

        contentRect = new Rect(0, 0, width, height);

        // bitmaps[1] is scaled into the overlay and then released to the pool, so the caller must
        // not use it after this call.
        overlayCanvas.drawBitmap(bitmaps[1], null, contentRect, null);

        GlideBitmapPool.releaseBitmap(bitmaps[1]);
    }

    /**
     * 将数据绘制到目标区域.
     */
    public void drawWrap(DataWrap wrap, Rect srcRect, Rect dstRect) {
        // A full-page wrap clears dstRect on the overlay. A rotated wrap works on the overlay:
        // ROTATE clears, anything else is drawn. Otherwise the base is used: ROTATE fills white,
        // anything else is drawn.
        if (wrap.isFullPage()) {
            overlayCanvas.drawRect(dstRect, PaintStore.defaults.getClearPaint());
        } else if (wrap.isRotated()) {
            if (wrap.getDataType() == DataWrap.DataType.ROTATE) {
                overlayCanvas.drawRect(dstRect, PaintStore.defaults.getClearPaint());
            } else {
                CanvasUtils.drawDataWrap(overlayCanvas, wrap, srcRect, dstRect);
            }
        } else {
            if (wrap.getDataType() == DataWrap.DataType.ROTATE) {
                fillRect(baseCanvas, dstRect);
            } else {
                CanvasUtils.drawDataWrap(baseCanvas, wrap, srcRect, dstRect);
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both layers must exist and be unrecycled. Otherwise the view stays blank.
        if (baseBitmap == null || baseBitmap.isRecycled()) {
            return;
        }

        if (overlayBitmap == null || overlayBitmap.isRecycled()) {
            return;
        }

        // The base is drawn first and the overlay over it, so strokes and erasing stay on top of
        // the content.
        canvas.drawBitmap(baseBitmap, null, contentRect, null);
        canvas.drawBitmap(overlayBitmap, null, contentRect, null);

        // In eraser mode the live stroke is drawn into the overlay bitmap itself, so it persists.
        // A pen stroke goes only to the screen canvas.
        if (eraserMode) {
            overlayCanvas.drawPath(strokePath, paintStore.getEraserPaint());
        } else {
            canvas.drawPath(strokePath, paintStore.getPenPaint());
        }

        // These four lines frame the view one pixel inside its edges.
        canvas.drawLine(0, 0, 1 * getWidth() - 1, 0, paint);
        canvas.drawLine(0, 0, 0, 1 * getHeight() - 1, paint);
        canvas.drawLine(1 * getWidth() - 1, 0, 1 * getWidth() - 1, 1 * getHeight() - 1, paint);
        canvas.drawLine(0, 1 * getHeight() - 1, 1 * getWidth() - 1, 1 * getHeight() - 1, paint);

        // Drawn last with the default SRC_OVER mode, so an opaque colour covers everything above,
        // while the default 0 leaves the view unchanged.
        canvas.drawColor(backgroundColor);
    }

    private LineDrawHelper lineDrawHelper;
    private Path strokePath;
    private OnDrawLineListener drawLineListener;
    private OnEraseFinishedListener eraseFinishedListener;
    private int backgroundColor = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Blocked touches are still consumed, so they do not fall through to views underneath.
        if (touchBlocked) {
            return true;
        }

        lineDrawHelper.onTouchEvent(event, 0);
        invalidateDirty();
        return true;
    }

    /**
     * Whether touch drawing erases instead of painting.
     */
    private boolean eraserMode;

    public void setContentScale(float scale) {

    }

    /**
     * 橡皮擦模式.
     */
    public void setEraserState(boolean eraserState) {
        this.eraserMode = eraserState;
    }

    public void setForgroundColor(int forground) {
        // Stored as backgroundColor and applied at the end of onDraw, so the invalidate is needed
        // for it to take effect.
        backgroundColor = forground;
        this.invalidate();
    }

    /**
     * The listener will be notified if any line is drawn on the view.
     */
    public void setOnDrawLineListener(OnDrawLineListener drawLineListener) {
        this.drawLineListener = drawLineListener;
    }

    public void setOnEraseFinishedListener(OnEraseFinishedListener listener) {
        this.eraseFinishedListener = listener;
    }

    public void setPaintStore(PaintStore lp) {
        this.paintStore = lp;
    }

}
