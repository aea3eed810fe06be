/*
 * Selection box for picking a region of a DrawPlate and previewing it rotated. The user first
 * drags or resizes the box through RectSelectView. The first rotate tap captures that region as a
 * bitmap and freezes touch input. After that, every rotate tap adds to a running angle, rebuilds a
 * rotated copy of the capture and resizes the box to the rotated bounds. onDraw paints a mask over
 * the captured region, then the outline and handles, then the rotated preview on top. Confirm
 * reports the inset capture region and the total angle to the ImageRotateListener, and cancel
 * reports close.
 */
package com.allalix.fudao.palette.v3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allalix.fudao.palette.v3.ColorIds;
import com.allalix.fudao.palette.v3.DrawPlate;
import com.allalix.fudao.palette.v3.LayoutIds;
import com.allalix.fudao.palette.v3.RotateDegree;
import com.allalix.fudao.palette.v3.ViewIds;

/**
 * 选择图片旋转框
 */

public class ImageSelectView extends RectSelectView {

    private ImageRotateListener rotateListener;

    private DrawPlate drawPlate;

    /**
     * Display density, used by updateLayout to convert the toolbar's dp sizes into pixels.
     */
    private float density;
    /**
     * Running sum of every RotateDegree applied. It is not wrapped here, and it is converted back
     * into a RotateDegree on confirm.
     */
    private int rotationDegrees = 0;
    private Bitmap sourceBitmap;
    private Paint maskPaint;
    private Bitmap rotatedBitmap;
    private Rect displayRect;
    /**
     * Set by the first rotate. From then on touches are refused, and the capture and selectRect2
     * stay fixed.
     */
    private boolean hasRotated = false;
    /**
     * The capture region inset by 2px on each side, null before the first rotate. It anchors the
     * rotated bounds, is masked in onDraw and is what confirm reports.
     */
    private RectF selectRect2;

    private LinearLayout buttonLayout;
    private ImageView rotateRightButton;
    private ImageView cancelButton;
    private ImageView rotateLeftButton;
    private ImageView rotate180Button;
    private ImageView confirmButton;


    public ImageSelectView(Context context, Rect rect, DrawPlate drawPlate) {
        super(context, rect);
        // density is read here, after super(...) has already run createContentView and the paint
        // hooks, which do not need it.
        this.drawPlate = drawPlate;
        density = this.getContext().getResources().getDisplayMetrics().density;
    }

    private void ensureMaskPaint() {
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setColor(getResources().getColor(ColorIds.image_select_mask));
            maskPaint.setStyle(Paint.Style.FILL);
        }
    }

    private void onRotateCcwClick(View v) {
        rotate(RotateDegree.CCW_90);
    }

    private void onRotateCwClick(View v) {
        rotate(RotateDegree.CW_90);
    }

    private void onRotate180Click(View v) {
        rotate(RotateDegree.CW_180);
    }

    private void onCancelClick(View v) {
        if (rotateListener != null) {
            rotateListener.onClose();
        }
    }

    private void onConfirmClick(View v) {
        // Copy handed to the listener, so the listener cannot alter selectRect2.
        RectF selectRect = new RectF(selectRect2);
        if (rotateListener != null) {
            rotateListener.onRotate(selectRect, RotateDegree.toRotateDegree(rotationDegrees));
        }
    }

    private void rotate(RotateDegree degree) {
        // The angle is accumulated before the capture check, so the very first tap already counts
        // toward the total.
        rotationDegrees += degree.getDegree();
        if (!hasRotated) {
            hasRotated = true;
            Rect rect = new Rect();
            // The capture uses the box as the user left it, rounded to whole pixels.
            selectRect.round(rect);
            setVisibility(View.INVISIBLE);
            sourceBitmap = drawPlate.captureRgb565(rect, true);
            setVisibility(View.VISIBLE);
            //四边各向内缩两个像素
            selectRect2 = new RectF();
            selectRect2.left = selectRect.left + 2;
            selectRect2.top = selectRect.top + 2;
            selectRect2.right = selectRect.right - 2;
            selectRect2.bottom = selectRect.bottom - 2;
        }

        // Each rotation starts from the unrotated capture and the total angle rather than from the
        // previous preview, so repeated taps do not compound rounding.
        displayRect = computeBoundingRect(selectRect2, rotationDegrees);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationDegrees);
        // Bitmap.createBitmap with a matrix returns a new bitmap sized to the rotated content.
        // Filtering smooths the resampling.
        rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        // selectRect takes on the rotated bounds, so the outline, handles and toolbar wrap the
        // preview. updateLayout must run after this.
        selectRect.left = displayRect.left;
        selectRect.top = displayRect.top;
        selectRect.right = displayRect.right;
        selectRect.bottom = displayRect.bottom;
        // 需要调整按钮位置
        updateLayout();
        // 重新绘制
        invalidate();
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(LayoutIds.image_select_toolbar, this, false);
        buttonLayout = (LinearLayout) content;
        rotateLeftButton = content.findViewById(ViewIds.image_rotate_ccw);
        rotateLeftButton.setOnClickListener(this::onRotateCcwClick);
        rotateRightButton = content.findViewById(ViewIds.image_rotate_cw);
        rotateRightButton.setOnClickListener(this::onRotateCwClick);
        rotate180Button = content.findViewById(ViewIds.image_rotate_180);
        rotate180Button.setOnClickListener(this::onRotate180Click);
        cancelButton = content.findViewById(ViewIds.image_rotate_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton = content.findViewById(ViewIds.image_rotate_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        return buttonLayout;
    }

    @Override
    protected Paint createDragPointPaint() {

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(ColorIds.image_select_stroke));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        return paint;
    }

    @Override
    protected Paint createSelectAreaPaint() {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(ColorIds.image_select_stroke));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 1));
        return paint;
    }

    @Override
    public void updateLayout() {
        // Treats the toolbar as 243dp wide and 37dp tall. Its left margin is the selection's right
        // edge minus 243dp, clamped at 0, so its right edge lines up with the box. For example,
        // density 2 and right 700 give 700 - 486 = 214.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) buttonLayout.getLayoutParams();
        if (selectRect.right - 243 * density < 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = (int) (selectRect.right - 243 * density);
        }
        layoutParams.rightMargin = (int) (this.getWidth() - selectRect.right);
        // The toolbar sits 3px below the box unless it would pass the view's bottom. In that case
        // it is pinned 3px above the bottom edge.
        if (selectRect.bottom > this.getHeight() - 1 * 37 * density) {
            layoutParams.topMargin = (int) (this.getHeight() - 37 * density - 3);
        } else {
            layoutParams.topMargin = (int) selectRect.bottom + 3;
        }
        updateViewLayout(buttonLayout, layoutParams);
    }

    /**
     * Rotates rect about its top-left corner, takes the axis-aligned bounds, then moves them back
     * so the top-left stays put. At 90 or 270 degrees the width and height swap: for example,
     * (100,100,300,200) at 90 gives (100,100,200,300).
     */
    Rect computeBoundingRect(RectF rect, int degrees) {
        RectF tempDestRect = new RectF();
        Matrix m = new Matrix();
        m.setRotate(degrees, rect.left, rect.top);
        m.mapRect(tempDestRect, rect);
        tempDestRect.offsetTo(rect.left, rect.top);
        Rect finalRect = new Rect();
        tempDestRect.round(finalRect);
        return finalRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order matters: the mask covers the original region, super draws the outline and
        // handles, and the preview is drawn last over both.
        if (selectRect2 != null) {
            ensureMaskPaint();
            canvas.drawRect(selectRect2, maskPaint);
        }
        super.onDraw(canvas);
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            // A null source rect draws the whole bitmap, scaled into displayRect.
            Rect src = null;
            canvas.drawBitmap(rotatedBitmap, src, displayRect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once rotated, the box is frozen. Returning false on the down event also means the rest
        // of that gesture is not delivered here.
        if (hasRotated) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setRotateListener(ImageRotateListener listener) {
        this.rotateListener = listener;
    }

    /**
     * onRotate gets the inset original region, not the rotated bounds, together with the total
     * angle. onClose is sent by cancel.
     */
    public interface ImageRotateListener {

        /**
         * 旋转
         */
        void onRotate(RectF rect, RotateDegree degree);

        void onClose();
    }
}
