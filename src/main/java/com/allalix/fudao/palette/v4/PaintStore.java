package com.allalix.fudao.palette.v4;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * The paints of one drawing board: the pen and the eraser, each in a visible and a hidden copy
 * (strokes drawn inside and outside the visible range), and their widths. Widths are given in
 * pixels of the teacher's target screen and follow the page scale and the chosen width scales.
 */
public class PaintStore {

    /** Pen width at scale 1, in target-screen pixels. */
    private static final float PEN_WIDTH = 3f;
    /** Eraser width at scale 1, in target-screen pixels. */
    private static final float ERASER_WIDTH = 30f;

    /** Paints shared by every board. */
    public static final Defaults defaults = new Defaults();
    /** Clears a covered area of a transparent layer. */
    public static final Cover COVER = new Cover();

    private final Paint penPaint = newPenPaint();
    private final Paint hiddenPenPaint = newPenPaint();
    private final Paint eraserPaint = newEraserPaint();
    private final Paint hiddenEraserPaint = newEraserPaint();
    private final Paint visibleOpenPaint = newPenPaint();
    private final Paint hiddenOpenPaint = newPenPaint();
    private final Paint visibleClosedPaint = newEraserPaint();
    private final Paint hiddenClosedPaint = newEraserPaint();

    private float scale = 1f;
    private float paintWidthScale = 1f;
    private float eraserWidthScale = 1f;

    public PaintStore() {
        updateWidths();
    }

    private static Paint newPenPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xFF000000);
        return paint;
    }

    private static Paint newEraserPaint() {
        Paint paint = newPenPaint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    private void updateWidths() {
        penPaint.setStrokeWidth(PEN_WIDTH * scale * paintWidthScale);
        hiddenPenPaint.setStrokeWidth(PEN_WIDTH * scale * paintWidthScale);
        eraserPaint.setStrokeWidth(ERASER_WIDTH * scale * eraserWidthScale);
        hiddenEraserPaint.setStrokeWidth(ERASER_WIDTH * scale * eraserWidthScale);
    }

    public Paint getPenPaint() {
        return penPaint;
    }

    public Paint getHiddenPenPaint() {
        return hiddenPenPaint;
    }

    public Paint getEraserPaint() {
        return eraserPaint;
    }

    public Paint getHiddenEraserPaint() {
        return hiddenEraserPaint;
    }

    public Paint getVisibleOpenPaint() {
        return visibleOpenPaint;
    }

    public Paint getHiddenOpenPaint() {
        return hiddenOpenPaint;
    }

    public Paint getVisibleClosedPaint() {
        return visibleClosedPaint;
    }

    public Paint getHiddenClosedPaint() {
        return hiddenClosedPaint;
    }

    /** The page scale: layout width over the target screen width. */
    public void setScale(float scale) {
        this.scale = scale;
        updateWidths();
    }

    public float getPaintWidthScale() {
        return paintWidthScale;
    }

    public void setPaintWidthScale(float paintWidthScale) {
        this.paintWidthScale = paintWidthScale;
        updateWidths();
    }

    public float getEraserWidthScale() {
        return eraserWidthScale;
    }

    public void setEraserWidthScale(float eraserWidthScale) {
        this.eraserWidthScale = eraserWidthScale;
        updateWidths();
    }

    public static final class Defaults {
        private final Paint clearPaint = new Paint();

        Defaults() {
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        public Paint getClearPaint() {
            return clearPaint;
        }
    }

    public static final class Cover {
        Cover() {
        }

        public Paint getPaint() {
            return defaults.getClearPaint();
        }
    }
}
