/*
 * Selection view that can rotate the selected content: the first rotate captures a bitmap of the
 * selection from the DrawPlate, and every rotate turns that same bitmap further around the
 * original top-left corner, draws it over a mask on the original area and moves selectRect to the
 * rotated bounds. Once a bitmap is captured, dragging is switched off. Confirm reports the
 * unrotated area and the accumulated angle to ImageRotateListener, and both listener kinds hear
 * cancel and confirm.
 */
package com.allalix.fudao.palette.v4_newui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allalix.fudao.palette.v4.ColorRes;
import com.allalix.fudao.palette.v4.IdRes;
import com.allalix.fudao.palette.v4.LayoutRes;
import com.allalix.fudao.palette.v4_newui.DrawPlate;
import com.allalix.fudao.palette.v4_newui.RotateDegree;

public class ImageSelectView extends DragSelectView {

  private boolean bitmapCaptured = false;
  private ImageRotateListener rotateListener;
  private RotateOperateListener rotateOperateListener;
  private LinearLayout toolbar;
  private ImageView rotateButton;
  private ImageView cancelButton;
  private ImageView confirmButton;
  private Bitmap originalBitmap;
  private Rect rotatedRect;
  private Bitmap rotatedBitmap;
  private int rotationDegree = 0;
  private RectF originalRect;
  private Paint maskPaint;
  private DrawPlate drawPlate;

  public ImageSelectView(Context context, Rect rect, DrawPlate drawPlate) {
    super(context, rect);
    this.drawPlate = drawPlate;
    // Set after super returns, so it is not available to the factory methods the base constructor
    // runs.
    density3 = getContext().getResources().getDisplayMetrics().density;
  }

  private void initMaskPaint() {
    if (maskPaint == null) {
      maskPaint = new Paint();
      maskPaint.setColor(getResources().getColor(ColorRes.selectMask));
      maskPaint.setStyle(Paint.Style.FILL);
    }
  }

  private void onRotateClicked(View view) {
    rotateImage(RotateDegree.CW_90);
    if (rotateOperateListener != null) {
      rotateOperateListener.onRotate();
    }
  }

  private void onCancelClicked(View view) {
    if (rotateListener != null) {
      rotateListener.onCancel();
    }
    if (rotateOperateListener != null) {
      rotateOperateListener.onCancel();
    }
  }

  private void onConfirmClicked(View view) {
    RectF rect = new RectF(originalRect);
    if (rotateListener != null) {
      // The reported rectangle is the pre-rotation area rather than selectRect, and the angle is
      // the running sum of getDegree values, not reduced modulo 360 here.
      rotateListener.onConfirm(rect, RotateDegree.toRotateDegree(rotationDegree));
    }
    if (rotateOperateListener != null) {
      rotateOperateListener.onConfirm();
    }
  }

  public interface RotateOperateListener {
    void onRotate();

    void onCancel();

    void onConfirm();
  }

  public interface ImageRotateListener {
    /**
     * 旋转前的区域及旋转角度
     */
    void onConfirm(RectF rect, RotateDegree degree);

    void onCancel();
  }

  private void rotateImage(RotateDegree degree) {
    rotationDegree += degree.getDegree();

    // Capture happens only on the first rotate, with this view invisible during the call; later
    // rotates reuse originalBitmap, so each angle applies to the first capture rather than to an
    // already rotated image.
    if (!bitmapCaptured) {
      bitmapCaptured = true;
      Rect rect = new Rect();
      selectRect.round(rect);
      setVisibility(View.INVISIBLE);
      originalBitmap = drawPlate.captureBitmap(rect, true);
      setVisibility(View.VISIBLE);

      // The stored area is selectRect inset by 2 px on each side, e.g. (100, 100, 500, 300)
      // becomes (102, 102, 498, 298).
      originalRect = new RectF();
      originalRect.left = selectRect.left + 2;
      originalRect.top = selectRect.top + 2;
      originalRect.right = selectRect.right - 2;
      originalRect.bottom = selectRect.bottom - 2;
    }

    // Bounds come from originalRect and the total angle, not from the previous result, so repeated
    // rotations do not build up rounding drift.
    rotatedRect = getRotatedBounds(originalRect, rotationDegree);
    Matrix matrix = new Matrix();
    matrix.setRotate(rotationDegree);
    rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
        originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

    // selectRect takes the rotated bounds so the outline, handles and toolbar follow the image.
    selectRect.left = rotatedRect.left;
    selectRect.top = rotatedRect.top;
    selectRect.right = rotatedRect.right;
    selectRect.bottom = rotatedRect.bottom;
    updateControlsLayout();
    invalidate();
  }

  @Override
  protected View createContentView() {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    final View v = inflater.inflate(LayoutRes.selectToolbar, this, false);
    toolbar = (LinearLayout) v;
    rotateButton = (ImageView) v.findViewById(IdRes.rotateButton);
    rotateButton.setOnClickListener(this::onRotateClicked);
    cancelButton = (ImageView) v.findViewById(IdRes.cancelButton);
    cancelButton.setOnClickListener(this::onCancelClicked);
    confirmButton = (ImageView) v.findViewById(IdRes.confirmButton);
    confirmButton.setOnClickListener(this::onConfirmClicked);
    return toolbar;
  }

  @Override
  protected Paint createDragPointFillPaint() {
    final Paint paint = new Paint();
    paint.setColor(getResources().getColor(ColorRes.dragPointFill));
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(1);
    return paint;
  }

  @Override
  protected Paint createDragPointPaint() {
    final Paint paint = new Paint();
    paint.setColor(getResources().getColor(ColorRes.dragPoint));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(1);
    return paint;
  }

  @Override
  protected Paint createSelectAreaPaint() {
    final Paint paint = new Paint();
    paint.setColor(getResources().getColor(ColorRes.selectArea));
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    return paint;
  }

  private float density3;

  @Override
  public void updateControlsLayout() {
    LayoutParams layoutParams = (LayoutParams) toolbar.getLayoutParams();
    // The toolbar's left edge sits 216 dp left of the rectangle's right edge, clamped at 0; its
    // top is 3 px below the rectangle or pinned 40 dp above the view bottom.
    float px = 216 * density3;
    if (selectRect.right - px < 0) {
      layoutParams.leftMargin = 0;
    } else {
      layoutParams.leftMargin = (int) (selectRect.right - px);
    }
    layoutParams.rightMargin = (int) (getWidth() - selectRect.right);
    if (selectRect.bottom > getHeight() - (40 * density3)) {
      //exceeding screen bottom
      layoutParams.topMargin = (int) (getHeight() - (40 * density3) - 3);
    } else {
      layoutParams.topMargin = (int) selectRect.bottom + 3;
    }
    updateViewLayout(toolbar, layoutParams);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Order matters: the mask covers the original area, the rotated bitmap is scaled into
    // rotatedRect on top of it, and super then draws the outline and handles over both.
    if (originalRect != null) {
      initMaskPaint();
      canvas.drawRect(originalRect, maskPaint);
    }
    if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
      canvas.drawBitmap(rotatedBitmap, null, rotatedRect, null);
    }

    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false once a bitmap is captured stops drag handling; toolbar buttons still get
    // clicks because the frame layout offers touches to its children first.
    if (bitmapCaptured) {
      return false;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Rotates around the top-left corner, takes the bounding box and moves it back so its top-left
   * matches the source's; (100, 100, 500, 300) at 90 degrees gives (100, 100, 300, 500), rounded
   * to whole pixels.
   */
  Rect getRotatedBounds(RectF source, int degree) {
    final RectF dest = new RectF();
    Matrix matrix = new Matrix();
    matrix.setRotate(degree, source.left, source.top);
    matrix.mapRect(dest, source);
    dest.offsetTo(source.left, source.top);
    Rect rect = new Rect();
    dest.round(rect);
    return rect;
  }

  public void setRotateListener(ImageRotateListener rotateListener) {
    this.rotateListener = rotateListener;
  }

  /**
   * The overload is chosen by argument type and each sets a separate field, so both listeners can
   * be active together.
   */
  public void setRotateListener(RotateOperateListener rotateOperateListener) {
    this.rotateOperateListener = rotateOperateListener;
  }
}
