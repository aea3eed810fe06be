/*
 * Static canvas helpers: one draws a DataWrap's bitmap only when it holds a live bitmap, and the
 * other grows a Rect outward on all sides.
 */
package com.allalix.fudao.palette.v4.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.allalix.fudao.palette.v4.DataWrap;

/**
 * Description：类负责画布处理
 */

public class CanvasUtils {

    /**
     * 绘制位图
     */
    public static void drawDataWrap(Canvas canvas, DataWrap dataWrap, Rect src, Rect destination) {
        // The whole bitmap is stretched to fill destination. Other data types and recycled bitmaps
        // draw nothing.
        if (dataWrap.getDataType() == DataWrap.DataType.BITMAP) {
            Bitmap bitmap = dataWrap.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, destination, null);
            }
        }

    }


    /**
     * 扩大一个范围，需要注意的是扩大的范围是单边的，需要考虑四边扩大的时候，要加倍设置
     */
    public static void expandRect(Rect rect, int rangeX) {
        // Each side moves by rangeX, so a 10x10 rect with rangeX 5 becomes 20x20. Negative values
        // shrink it.
        rect.left -= rangeX;
        rect.top -= rangeX;
        rect.bottom += rangeX;
        rect.right += rangeX;
    }

}
