/*
 * Paints a two-layer board inside DockView. The base bitmap comes from the caller and takes
 * unrotated bitmap data, while the overlay bitmap is taken from GlideBitmapPool and takes strokes,
 * erasures and rotated data. Touch goes through LineDrawHelper: finished lines get the current
 * paint's width and colour, are drawn onto the overlay, and are reported to the listener, and
 * erase paths report their bounds. onDraw stacks base, overlay and preview, then fills the tint
 * colour. setPaintStore and setBitmaps must come before any touch or drawing.
 */
package com.allalix.fudao.palette.v4_newui.view;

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
import com.allalix.fudao.palette.v4_newui.DataWrap;
import com.allalix.fudao.palette.v4_newui.DrawLine;
import com.allalix.fudao.palette.v4_newui.LineDrawHelper;
import com.allalix.fudao.palette.v4_newui.OnDrawLineListener;
import com.allalix.fudao.palette.v4_newui.OnEraseFinishedListener;
import com.allalix.fudao.palette.v4_newui.PaintStore;
import com.allalix.fudao.palette.v4_newui.PaletteLog;
import com.allalix.fudao.palette.v4_newui.draw.CanvasUtils;

public class DockViewDrawer extends View {

  /**
   * Sized to the draw area and returned to the pool by recycleBitmaps.
   */
  private Bitmap overlayBitmap;
  /**
   * Reused for every stroke and reset after each draw.
   */
  private Path tempPath = new Path();
  private Path previewPath;
  private PaintStore paintStore;
  private Canvas baseCanvas; //不可擦除镜面对象
  private Canvas overlayCanvas;
  private Bitmap baseBitmap; //不可擦除图像
  /**
   * Reused on each touch event to compute the area to invalidate.
   */
  private RectF dirtyRectF = new RectF();
  private Rect dirtyRect = new Rect();
  private boolean eraserMode; //擦除模式
  private LineDrawHelper lineDrawHelper;
  private OnDrawLineListener drawLineListener;
  private boolean touchDisabled = false;
  private OnEraseFinishedListener eraseFinishedListener;
  /**
   * Starts fully transparent, so the final fill in onDraw has no visible effect until
   * setForgroundColor changes it.
   */
  private int backgroundColor = 0x00000000;
  /**
   * Null until setBitmaps, but onDraw returns before using it while either bitmap is missing.
   */
  private Rect contentRect;

  public DockViewDrawer(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initHelpers();
  }

  /**
   * Fills with opaque white rather than clearing to transparent; it is used only on the base
   * canvas.
   */
  private void clearRect(Canvas canvas, Rect dirtyRect) {
    Paint eraser = new Paint();
    eraser.setColor(Color.WHITE);
    canvas.drawRect(dirtyRect, eraser);
  }

  private void initHelpers() {
    previewPath = new Path();
    lineDrawHelper = new LineDrawHelper(new LineDrawHelper.DrawLineAdapter() {

      @Override
      public void onLinePathReady(Path path) {
        // Only in eraser mode with a listener, reports the path's bounds in drawer coordinates,
        // truncated by the int casts; empty boxes are not reported.
        super.onLinePathReady(path);
        if (eraseFinishedListener != null && eraserMode) {
          RectF rectF = new RectF();
          path.computeBounds(rectF, true);
          Rect rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right,
              (int) rectF.bottom);
          if (!rect.isEmpty()) {
            eraseFinishedListener.onErased(rect);
          }
        }
      }

      @Override
      public void onLineComplete(DrawLine line) {
        if(eraserMode){
          line.setStrokeWidth(paintStore.getEraserPaint().getStrokeWidth());
          line.setClosed(true);
        }else {
          line.setStrokeWidth(paintStore.getPenPaint().getStrokeWidth());
          line.setColor(paintStore.getPenPaint().getColor());
        }

        drawStroke(line, 0, 0);

        if (drawLineListener != null) {
          drawLineListener.onStrokeFinished(line);
        }
      }

    });
  }


  private void updateDirtyRegion() {

    // Rounds the preview bounds outward and grows them by 2 px through CanvasUtils so that only
    // that area is redrawn.
    previewPath.computeBounds(dirtyRectF, true);
    dirtyRectF.roundOut(dirtyRect);

    int offset = 2;
    CanvasUtils.expandRect(dirtyRect, offset);
    invalidate(dirtyRect);
  }

  public void setTouchDisabled(boolean disabled) {
    this.touchDisabled = disabled;
  }

  /**
   * offset相对于画板左上角
   */
  public void drawStroke(final DrawLine line, int offsetX, int offsetY){
    // Closed lines use the visible or invisible eraser paint, and other lines use the visible or
    // invisible pen paint with the line's colour. These paints are shared objects in the store, so
    // their width and colour stay changed after this call.
    line.buildPathAt(tempPath, offsetX, offsetY);
    Paint paint;
    if(line.isClosed()){ //擦除线
      if (line.isVisible()) {
        paint = paintStore.getEraserPaint();
      } else {
        paint = paintStore.getInvisibleEraserPaint();
      }
      paint.setStrokeWidth(line.getStrokeWidth());
    }else {
      if (line.isVisible()) {
        paint = paintStore.getVisibleLinePaint();
      } else {
        paint = paintStore.getInvisiblePenPaint();
      }
      paint.setStrokeWidth(line.getStrokeWidth());
      paint.setColor(line.getColor());
    }

    paint.setStrokeWidth(line.getStrokeWidth());
    // Any exception from drawing, such as a null overlayCanvas after recycleBitmaps, is logged
    // instead of thrown.
    try {
      overlayCanvas.drawPath(tempPath, paint);
    } catch (Exception e) {
      PaletteLog.log(e);
    }
    tempPath.reset();
    invalidate();
  }


  /**
   * Returns both bitmaps to the pool and drops the references, so onDraw draws nothing until
   * setBitmaps runs again.
   */
  public void recycleBitmaps() {
    if(baseBitmap != null){
      GlideBitmapPool.releaseBitmap(baseBitmap);
    }
    baseBitmap = null;
    if (overlayBitmap != null) {
      GlideBitmapPool.releaseBitmap(overlayBitmap);
    }
    overlayBitmap = null;
    overlayCanvas = null;
  }

  public void setBitmaps(Bitmap[] bitmaps, int drawAreaWidth, int drawAreaHeight) {
    // An existing base or overlay bitmap is kept even if the size changed; only a missing one is
    // replaced.
    if(baseBitmap == null) {
      baseBitmap = bitmaps[0];
      baseCanvas = new Canvas(baseBitmap);
    }
    if (overlayBitmap == null) {
      overlayBitmap = GlideBitmapPool.getBitmap(drawAreaWidth, drawAreaHeight, Bitmap
          .Config.ARGB_8888);
      overlayCanvas = new Canvas(overlayBitmap);
    }

    contentRect = new Rect(0, 0, drawAreaWidth, drawAreaHeight);
    // bitmaps[1] is scaled onto the overlay and then released to the pool, so the caller must not
    // use it after this call.
    overlayCanvas.drawBitmap(bitmaps[1], null, contentRect, null);
    GlideBitmapPool.releaseBitmap(bitmaps[1]);
  }


  /*
 * @param drawRect offset到画板后需要进行重绘的区域
 */
  public void drawWrap(final DataWrap wrap, Rect updateRect, Rect drawRect) {
    // Locked data clears the rect on the overlay. Rotated data goes to the overlay and other data
    // to the base, with the ROTATE type clearing the rect instead of drawing bitmap data.
    if (wrap.isLocked()) { //已锁定
      overlayCanvas.drawRect(drawRect, PaintStore.Companion.getClearPaint());
    } else if(wrap.isRotated()){
      if(wrap.getDataType() == DataWrap.DataType.ROTATE){
        overlayCanvas.drawRect(drawRect, PaintStore.Companion.getClearPaint());
      }else{
        CanvasUtils.drawBitmapData(overlayCanvas, wrap, updateRect, drawRect);
      }
    }else {
      if(wrap.getDataType() == DataWrap.DataType.ROTATE){
        clearRect(baseCanvas, drawRect);
      }else {
        CanvasUtils.drawBitmapData(baseCanvas, wrap, updateRect, drawRect);
      }
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Skips drawing while either layer is missing or recycled; both layers are scaled into
    // contentRect.
    if(baseBitmap == null || baseBitmap.isRecycled()){
      return;
    }
    if(overlayBitmap == null || overlayBitmap.isRecycled()){
      return;
    }
    canvas.drawBitmap(baseBitmap, null, contentRect, null);
    canvas.drawBitmap(overlayBitmap, null, contentRect, null);

    // In eraser mode the preview is drawn into the overlay bitmap itself, after that bitmap has
    // been drawn for this frame; otherwise it goes straight to the screen canvas.
    if(eraserMode){
      overlayCanvas.drawPath(previewPath, paintStore.getEraserPaint());
    }else {
      canvas.drawPath(previewPath, paintStore.getPenPaint());
    }
    // Filled last, so the colour covers the layers and the preview.
    canvas.drawColor(backgroundColor);
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public boolean onTouchEvent(MotionEvent event) {
    // When disabled the event is still consumed, so nothing gets drawn.
    if (touchDisabled) {
      return true;
    }
    lineDrawHelper.handleTouch(event, 0);
    updateDirtyRegion();
    return true;
  }

  public void setContentScale(float scale) {
  }

  public void setEraserState(boolean state) {
    this.eraserMode = state;
  }


  public void setForgroundColor(int color) {
    this.backgroundColor = color;
    invalidate();
  }

  public void setOnDrawLineListener(OnDrawLineListener listener) {
    this.drawLineListener = listener;
  }

  public void setOnEraseFinishedListener(OnEraseFinishedListener listener) {
    this.eraseFinishedListener = listener;
  }



  /**
   * Touch and stroke drawing read their paints from this store, so it must be set first.
   */
  public void setPaintStore(PaintStore paintStore) {
    this.paintStore = paintStore;
  }
}
