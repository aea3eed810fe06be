/*
 * Adds a toolbar for rotating the selected screen area to the rectangle selector. The first
 * rotation hides this view, captures the area beneath through DrawPlate, and keeps a slightly
 * inset copy of the original rectangle as a mask. Each rotation adds to a running angle, rotates
 * the captured source bitmap by that total, and replaces selectRect with the rotated bounds,
 * anchored at the original top-left corner. onDraw paints the mask, then the base outline and
 * handles, then the rotated image on top. Once a capture exists, touches are no longer consumed,
 * and crop and done report back through ImageRotateListener.
 */
package com.allalix.fudao.palette.v4.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allalix.fudao.palette.v4.ColorRes;
import com.allalix.fudao.palette.v4.DrawPlate;
import com.allalix.fudao.palette.v4.IdRes;
import com.allalix.fudao.palette.v4.LayoutRes;
import com.allalix.fudao.palette.v4.RotateDegree;

public class ImageSelectView extends DragSelectView {


    private LinearLayout toolbar;
    private ImageView ccwButton;
    private ImageView cwButton;
    private ImageView rotate180Button;
    private ImageView doneButton;
    private ImageView cropButton;
    private ImageRotateListener rotateListener;
    private boolean snapshotTaken = false; // 是否已经截屏
    private Bitmap sourceBitmap; // 原图
    private Bitmap rotatedBitmap; // 正在旋转的图
    private Rect rotatedBounds; // 已经旋转的矩形框的位置，用于更新图的位置
    private int rotationDegrees = 0; // 已经旋转角度
    private Paint maskPaint;
    /**
     * The original selection inset by 2 px on each side, fixed at the first rotation. It serves as
     * both the rotation base and the mask, and null means nothing has been captured yet.
     */
    private RectF selectRect3;
    private DrawPlate drawPlate;
    /**
     * Scales the fixed toolbar offsets used in updateLayout.
     */
    private float density;

    public ImageSelectView(Context context, Rect initialRect, DrawPlate drawPlate) {
        super(context, initialRect);
        this.drawPlate = drawPlate;
        // Assigned after the base constructor has already called createContentView, so that path
        // must not use drawPlate or density.
        this.density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Created lazily the first time the mask is drawn.
     */
    private void ensureMaskPaint() {
        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setColor(getResources().getColor(ColorRes.imageSelectMaskColor));
            maskPaint.setStyle(Paint.Style.FILL);
        }
    }

    private void onRotateCcw(View view) {
        rotateSelection(RotateDegree.CCW_90);
    }

    private void onRotateCw(View view) {
        rotateSelection(RotateDegree.CW_90);
    }

    private void onRotate180(View view) {
        rotateSelection(RotateDegree.CW_180);
    }

    /**
     * Only notifies the listener. Nothing here clears the capture or the rotation.
     */
    private void onDoneClick(View v) {
        if (rotateListener != null) {
            rotateListener.onDone();
        }
    }

    private void onCropClick(View v) {
        // Falls back to the current selection if crop is pressed before any rotation. The angle is
        // the running total, not reduced modulo 360.
        RectF copyedRectF = new RectF(selectRect3 != null ? selectRect3 : selectRect); // 复制一份，避免被改动了
        if (rotateListener != null) {
            rotateListener.onRotate(copyedRectF, RotateDegree.toRotateDegree(rotationDegrees));
        }
    }


    private void rotateSelection(RotateDegree rotateDegree) {
        // The angle accumulates without wrapping. The bitmap is re-rotated from sourceBitmap by
        // the full total each time, so repeated rotations never compound the resampling.
        rotationDegrees += rotateDegree.getDegree(); // 角度增加

        if (!snapshotTaken) { // 只允许截屏一次
            snapshotTaken = true;

            Rect captureRect = new Rect();
            // The capture uses the current selection rounded to integers.
            selectRect.round(captureRect);

            // 隐藏自身，用于获取底下的图片
            setVisibility(INVISIBLE);
            sourceBitmap = drawPlate.captureRgb565(captureRect, true);
            setVisibility(VISIBLE);

            // 额外保存一个起始矩形，用作蒙版
            selectRect3 = new RectF();
            // Inset by 2 px, so (100, 50, 300, 150) gives (102, 52, 298, 148).
            selectRect3.left = selectRect.left + 2;
            selectRect3.top = selectRect.top + 2;
            selectRect3.right = selectRect.right - 2;
            selectRect3.bottom = selectRect.bottom - 2;
        }

        // Always computed from the fixed original rectangle and the total angle, never from the
        // previous result.
        rotatedBounds = computeRotatedBounds(selectRect3, rotationDegrees);

        Matrix matrix = new Matrix();
        // The pivot here is the origin. createBitmap sizes its output to the rotated bounds, so
        // only the angle affects the result.
        matrix.setRotate(rotationDegrees);

        // 计算旋转后的图片
        rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

        // 原来的旋转框也跟着更新
        selectRect.left = rotatedBounds.left;
        // selectRect now matches where the bitmap is drawn, and updateLayout then moves the
        // toolbar to follow it.
        selectRect.top = rotatedBounds.top;
        selectRect.right = rotatedBounds.right;
        selectRect.bottom = rotatedBounds.bottom;

        updateLayout();
        invalidate();
    }


    @Override
    protected View createContentView() {
        // Passing this as parent only supplies layout params. The view is not attached here; the
        // base init adds it.
        View rootView = LayoutInflater.from(getContext())
                .inflate(LayoutRes.imageSelectToolbar, this, false);
        toolbar = (LinearLayout) rootView;
        ccwButton = (ImageView) rootView.findViewById(IdRes.ccwButton);
        ccwButton.setOnClickListener(this::onRotateCcw);
        cwButton = (ImageView) rootView.findViewById(IdRes.cwButton);
        cwButton.setOnClickListener(this::onRotateCw);
        rotate180Button = (ImageView) rootView.findViewById(IdRes.rotate180Button);
        rotate180Button.setOnClickListener(this::onRotate180);
        doneButton = (ImageView) rootView.findViewById(IdRes.doneButton);
        doneButton.setOnClickListener(this::onDoneClick);
        cropButton = (ImageView) rootView.findViewById(IdRes.cropButton);
        cropButton.setOnClickListener(this::onCropClick);
        return toolbar;
    }


    @Override
    protected Paint createDragPointPaint() {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(ColorRes.imageSelectColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        return paint;
    }

    @Override
    protected Paint createSelectAreaPaint() {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(ColorRes.imageSelectColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 1));
        return paint;
    }

    /**
     * Aligns the toolbar's right side with selectRect.right through both margins, setting the left
     * margin to 0 when it would be negative. The toolbar sits 3 px below the selection, unless the
     * bottom lies within 37*density of the view's bottom, in which case it is pinned there.
     * Example with density 2: right 400 gives 400 - 486 < 0, so leftMargin is 0. Height 1000 with
     * bottom 950 gives topMargin 923.
     */
    @Override
    public void updateLayout() {
        LayoutParams layoutParams = (LayoutParams) toolbar.getLayoutParams();
        if (selectRect.right - 243 * density < 0) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = (int) (selectRect.right - 243 * density);// 自身左对齐
        }
        layoutParams.rightMargin = (int) (getWidth() - selectRect.right); // 自身右对齐
        if (selectRect.bottom > getHeight() - 37 * density) {
            layoutParams.topMargin = (int) (getHeight() - 37 * density - 3);
        } else {
            layoutParams.topMargin = (int) selectRect.bottom + 3;
        }
        updateViewLayout(toolbar, layoutParams);
    }

    /**
     * Rotates the rectangle about its top-left corner and takes the axis-aligned bounds of the
     * result. It then moves those bounds back to start at that corner and rounds them. Example:
     * (100, 100, 300, 200) at 90 degrees gives (100, 100, 200, 300).
     */
    Rect computeRotatedBounds(RectF selectRect3, int rotationDegrees) {
        // 计算旋转后占据的新矩形
        RectF rotateRect = new RectF();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationDegrees, selectRect3.left, selectRect3.top);
        matrix.mapRect(rotateRect, selectRect3);

        rotateRect.offsetTo(selectRect3.left, selectRect3.top);
        Rect targetRect = new Rect();
        rotateRect.round(targetRect);
        return targetRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先画蒙版
        if (selectRect3 != null) {
            ensureMaskPaint();
            canvas.drawRect(selectRect3, maskPaint);
        }
        super.onDraw(canvas);
        // 旋转后的图片会画在最上层
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            // A null source rectangle draws the whole bitmap, scaled to fill rotatedBounds.
            canvas.drawBitmap(rotatedBitmap, null, rotatedBounds, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a capture exists, touches go unconsumed, so the selection can no longer be dragged
        // or resized.
        if (snapshotTaken) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Optional. Both callbacks are skipped while it is null.
     */
    public void setRotateListener(ImageRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public interface ImageRotateListener {
        public void onRotate(RectF rectF, RotateDegree degree);

        public void onDone();
    }
}
