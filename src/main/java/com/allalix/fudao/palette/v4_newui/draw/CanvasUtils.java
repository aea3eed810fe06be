/*
 * Static canvas helpers: drawing the bitmap held in a DataWrap, and growing a Rect outward in
 * place.
 */
package com.allalix.fudao.palette.v4_newui.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.allalix.fudao.palette.v4_newui.DataWrap;

public class CanvasUtils {

    /**
     * Draws nothing unless the data is of bitmap type and its bitmap is present and not recycled.
     * The whole bitmap is scaled into dstRect with no paint.
     */
    public static void drawBitmapData(Canvas canvas, DataWrap data, Rect srcRect, Rect dstRect) {

        if (data.getDataType() != DataWrap.DataType.BITMAP) {
            return;
        }
        Bitmap b = data.getBitmap();
        if (b == null || b.isRecycled()) {
            return;
        }
        canvas.drawBitmap(b, null, dstRect, null);
    }

    /**
     * Grows the rect in place by px on every side, so width and height each rise by 2*px. A
     * negative px shrinks it.
     */
    public static void expandRect(Rect rect, int px) {
        rect.left -= px;
        rect.top -= px;
        rect.bottom += px;
        rect.right += px;
    }

}
