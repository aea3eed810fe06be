/*
 * Copies a bitmap into horizontal strips of at most 22000 pixels each and hands every strip, with
 * its matching rectangle, to the callback. start runs the work once on a background thread through
 * doAsync. cancel only sets a flag, which is checked between strips. One pooled int buffer is
 * reused for all strips, and the source bitmap goes back to GlideBitmapPool at the end.
 */
package com.allalix.fudao.v4.classroom

import android.graphics.Bitmap
import android.graphics.Rect
import app.log.AppLogger
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.bitmapcache.IntArrayPool
import org.jetbrains.anko.doAsync

internal class BitmapSliceTask(private val bitmap: Bitmap,
                               private val srcRect: Rect,
                               private val callback: (Bitmap, Rect) -> Unit
) : Runnable {

    private var started = false

    private var cancelled = false

    private val maxPixels = 22000


    fun start() {
        if (started) {
            throw IllegalStateException("already started")
        }
        started = true
        doAsync {
            this@BitmapSliceTask.run()
        }
    }

    fun cancel() {
        cancelled = true
    }

    override fun run() {
        val width = bitmap.width
        val height = bitmap.height

        if (width * height < 100) {
            AppLogger.i("too small!!!!!!!!!!!!!!!!!")
        }

        val scale = srcRect.width() * 1.0f / bitmap.width
        val offsetX = srcRect.left
        val offsetY = srcRect.top

        // Rows per strip: a 1000-pixel-wide bitmap gives 22000 / 1000 = 22 rows.
        val maxSliceHeight: Int = maxPixels / width
        var sliceBuffer: IntArray? = null
        var sliceHeight = maxSliceHeight

        // up to three attempts, shrinking the slice height after each failure
        for (i in 0..2) {
            try {
                sliceBuffer = IntArrayPool.obtainArray(width * sliceHeight)
                break
            } catch (e: Throwable) {
                AppLogger.error(e)
                val tscale = 0.8

                // Starting at 22 rows, the attempts ask for 22, 18 and 14 rows. A third failure
                // shrinks the height once more to 11, the value the OutOfMemoryError below
                // reports.
                sliceHeight = Math.round(sliceHeight * tscale).toInt()
            }

        }

        if (sliceBuffer == null) {
            throw OutOfMemoryError("height resized:$sliceHeight")
        }

        var y = 0
        while (!cancelled && y < height) {
            if (y + sliceHeight > height) {
                // The last strip is clipped to the rows that remain, so a height of 50 with 22-row
                // strips gives 22, 22 and 6.
                sliceHeight = height - y
            }
            bitmap.getPixels(sliceBuffer!!, 0, width, 0, y, width, sliceHeight)
            val bitmapSlice = GlideBitmapPool.getBitmap(width, sliceHeight, Bitmap.Config.RGB_565)
            bitmapSlice.setPixels(sliceBuffer, 0, width, 0, 0, width, sliceHeight)

            // Strip rows map into srcRect by scale = srcRect.width / bitmap.width. With scale 2,
            // rows 22 to 44 become top 44 and bottom 88, each plus srcRect.top.
            val sliceSrcRect =
                    Rect(offsetX, (y * scale).toInt() + offsetY,
                            (width * scale).toInt() + offsetX,
                            ((y + sliceHeight) * scale).toInt() + offsetY
                    )

            callback(bitmapSlice, sliceSrcRect)

            // The strip goes back to the pool as soon as the callback returns, so the callback
            // must not keep it.
            GlideBitmapPool.releaseBitmap(bitmapSlice)

            y += sliceHeight

        }
        // Reached after a cancel as well, so the buffer and the source bitmap are always handed
        // back once the loop ends.
        IntArrayPool.recycleArray(sliceBuffer!!)
        GlideBitmapPool.releaseBitmap(bitmap)
    }

}
