/*
 * Small canvas helpers: drawing a wrapped bitmap into a target rect and growing a rect by a
 * margin.
 */
package com.allalix.fudao.palette.v3.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.allalix.fudao.palette.v3.DataWrap;

public class CanvasDrawUtils {
    public static void drawWrapBitmap(Canvas canvas, DataWrap dataWrap, Rect src, Rect dst) {
        if (dataWrap.getType() == DataWrap.DataType.BITMAP) {
            Bitmap bitmap = dataWrap.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // src is not used; a null source rect draws the whole bitmap scaled into dst.
                canvas.drawBitmap(bitmap, null, dst, null);
            }
        }
    }

    /**
     * Changes rect in place; a negative unit shrinks it.
     */
    public static void expandRect(Rect rect, int unit) {
        rect.left -= unit;
        rect.top -= unit;
        rect.bottom += unit;
        rect.right += unit;
    }

}
