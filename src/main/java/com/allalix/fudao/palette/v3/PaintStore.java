package com.allalix.fudao.palette.v3;

import android.graphics.Paint;

/**
 * The paints of one version 3 drawing board: the version 4 board's pen, eraser and widths
 * ({@link com.allalix.fudao.palette.v4.PaintStore}), under version 3's names: the pen draws lines,
 * and a closed shape is filled with the eraser paint.
 */
public class PaintStore extends com.allalix.fudao.palette.v4.PaintStore {

    /** Clears a covered area of a transparent layer. */
    public static final Cover ERASE_AREA = COVER;

    public Paint getLinePaint() {
        return getPenPaint();
    }

    public Paint getHiddenLinePaint() {
        return getHiddenPenPaint();
    }

    public Paint getVisibleLinePaint() {
        return getVisibleOpenPaint();
    }

    public Paint getVisibleFillPaint() {
        return getVisibleClosedPaint();
    }

    public Paint getHiddenFillPaint() {
        return getHiddenClosedPaint();
    }
}
