/*
 * Loads an image from a URL onto the whiteboard in slices, showing placeholders while it waits.
 * run first tiles a gray loading pattern the size of the target rect and hands it to a
 * BitmapSliceTask. Each slice is copied into a DrawImage and queued to classContext.handler as an
 * Ops_DrawImage message. It then blocks on a Glide load of up to three attempts. On success the
 * placeholder task is cancelled and the real bitmap is sliced the same way; on failure a warm
 * failure pattern is drawn. Because Glide's get() blocks, run must be called off the main thread.
 */
package com.allalix.fudao.v3.classroom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Message
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.drawables.icons.IconResourceIds
import com.allalix.fudao.v3.YxFudao
import com.allalix.fudao.v3.util.ResultErrorFormatter
import liveroom.Whiteboard
import app.log.AppLogger

class DrawImageURLTask(private val classContext: ScaledClassContext, private val drawImageURL: LocalDrawImage) : Runnable {

    /**
     * Assigned by drawTiledPlaceholder; run draws the gray placeholder first, so the field is set
     * before run cancels it.
     */
    lateinit var drawPlaceholderTask: BitmapSliceTask

    /**
     * No scaling when the requested width reaches the source width. Otherwise it scales by
     * width: source 2000 wide, requested 1000, factor 0.5.
     */
    class QualityDownsampleStrategy : DownsampleStrategy() {
        /**
         * QUALITY makes Glide round the sample size down, so the decoded image stays at least as
         * large as requested at the cost of memory.
         */
        override fun getSampleSizeRounding(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): DownsampleStrategy.SampleSizeRounding {
            return DownsampleStrategy.SampleSizeRounding.QUALITY
        }

        /**
         * The height arguments are ignored; with the height submitted as SIZE_ORIGINAL, only width
         * drives the scale, and images are never enlarged.
         */
        override fun getScaleFactor(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): Float {
            if (requestedWidth >= sourceWidth) {
                return 1f
            }
            return requestedWidth.toFloat() / sourceWidth.toFloat()
        }
    }

    private fun drawWarmPlaceholder() {
        drawTiledPlaceholder(Color.parseColor("#FFEEE7"), IconResourceIds.loadFailedIcon)
    }

    private fun drawGrayPlaceholder() {
        drawTiledPlaceholder(Color.parseColor("#FAFAFA"), IconResourceIds.loadingIcon)
    }

    /**
     * Tiles the icon over a pooled RGB_565 bitmap exactly the size of the target rect, then slices
     * and posts it like a real image.
     */
    private fun drawTiledPlaceholder(bgColor: Int, iconResId: Int) {
        val icon = BitmapFactory.decodeResource(classContext.context.resources, iconResId)
        val bitmap = GlideBitmapPool.getBitmap(drawImageURL.rect.width(), drawImageURL.rect.height(), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(bgColor)
        // Ceiling division so partial tiles still cover the edge: height 250 with a 100-pixel icon
        // gives 249 / 100 + 1 = 3 rows.
        val rowCount = (drawImageURL.rect.height() - 1) / icon.height + 1
        val colCount = (drawImageURL.rect.width() - 1) / icon.width + 1
        // 奇数行图标的横向偏移量
        val iconOffset = icon.width * 1f / 2
        for (i in 0 until rowCount) {
            for (j in 0 until colCount) {
                var left = icon.width * j * 1f
                // Odd rows are staggered by half an icon: with a 64-wide icon, row 1 tiles start
                // at -32, 32, 96 and so on.
                if (i % 2 != 0) {
                    left -= iconOffset
                }
                val top = icon.height * i * 1f
                canvas.drawBitmap(icon, left, top, null)
            }
        }
        drawPlaceholderTask = BitmapSliceTask(bitmap, drawImageURL.rect, { result, rect ->
            val drawImage = DrawImage(
                    GlideBitmapPool.copyBitmap(result),
                    rect,
                    DrawImage.DrawType.LOCAL,
                    isEraser = false,
                    format = drawImageURL.format)
            // The what field marks the message as an image-draw op for the handler, and obj
            // carries the copied slice.
            val msg = Message.obtain()
            msg.what = Whiteboard.OpsType.Ops_DrawImage.number
            msg.obj = drawImage
            classContext.handler.sendMessage(msg)
        })
        drawPlaceholderTask.start()
    }

    /**
     * Returns null on failure. An OutOfMemoryError clears the pool and retries 20% narrower (1000,
     * then 800, then 640), with the failure reported only after the third such error. Any other
     * error is reported with a formatted code and ends the retries at once.
     */
    private fun loadBitmap(context: Context, url: String, width: Int): Bitmap? {
        var w = width
        for (count in 0 until 3) {
            try {
                YxFudao.clientLogApi?.onImageLoadStart()
                // Asks for width w at the original height limit; with QualityDownsampleStrategy
                // the result is no wider than w.
                val futureTarget = Glide.with(context).asBitmap()
                        .load(url)
                        .apply(RequestOptions()
                                .j0(true)
                                .downsample(QualityDownsampleStrategy())
                        )
                        .submit(w, Target.SIZE_ORIGINAL)
                return futureTarget.get()
            } catch (t: Throwable) {
                if (t is OutOfMemoryError) {
                    GlideBitmapPool.clearMemory()
                    w = (w * 0.8).toInt()
                    AppLogger.error(t)
                    AppLogger.i("resize: $w")
                    /**
                     * 这里打点也没有 try
                     */
                    if (count == 2) {
                        YxFudao.clientLogApi?.onImageLoadFailed("-5,try $count count url = : $url ")
                    }
                } else {
                    AppLogger.error(t)
                    /**
                     * 这里打点也没有 try
                     */
                    YxFudao.clientLogApi?.onImageLoadFailed(ResultErrorFormatter.toErrorCode(t.toString()) + " && url = $url")
                    break
                }
            }
        }
        return null
    }

    override fun run() {
        drawGrayPlaceholder()
        val bitmap = loadBitmap(classContext.context.applicationContext, drawImageURL.url, drawImageURL.rect.width())
        if (bitmap != null) {
            /**
             * 这里打点没有 try
             */
            YxFudao.clientLogApi?.onImageLoadSuccess()
            var targetBitmap = bitmap
            // RGB_565 has no alpha channel, so a transparent image is first drawn over white, and
            // its transparent areas end up white.
            if (bitmap.hasAlpha()) {
                targetBitmap = GlideBitmapPool.getBitmap(bitmap.width, bitmap.height, Bitmap.Config.RGB_565)
                val cas = Canvas(targetBitmap)
                cas.drawColor(Color.WHITE)
                cas.drawBitmap(bitmap, 0f, 0f, null)
                cas.save()
                cas.restore()
            }
            // The placeholder slicing is cancelled before the real image is sliced. The real
            // slices are made on this thread by calling run() directly, unlike the placeholder's
            // start().
            drawPlaceholderTask.cancel()
            val bitmapSliceTask = BitmapSliceTask(targetBitmap, drawImageURL.rect, { result, rect ->
                val drawImage = DrawImage(
                        GlideBitmapPool.copyBitmap(result),
                        rect,
                        DrawImage.DrawType.LOCAL,
                        isEraser = false,
                        format = drawImageURL.format)
                val msg = Message.obtain()
                msg.what = Whiteboard.OpsType.Ops_DrawImage.number
                msg.obj = drawImage
                classContext.handler.sendMessage(msg)
            })
            bitmapSliceTask.run()
        } else {
            // All attempts failed, so the failure pattern is drawn and drawPlaceholderTask is
            // reassigned to its slicer.
            drawWarmPlaceholder()
        }
    }
}
