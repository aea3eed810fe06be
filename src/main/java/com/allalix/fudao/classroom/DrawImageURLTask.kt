/*
 * Loads an image from a URL and paints it onto the whiteboard in slices, with a tiled placeholder
 * shown while it loads and another if it fails. run() first draws the loading placeholder through
 * a BitmapSliceTask kept in drawPlaceholderTask. It then loads the bitmap with Glide at the image
 * rect's width, retrying smaller after running out of memory. On success it cancels the
 * placeholder task and slices the result over the same rect. Every slice, placeholder or image, is
 * posted to the class handler as an Ops_DrawImage message holding a local DrawImage.
 */
package com.allalix.fudao.classroom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Message
import app.log.AppLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.fudao.v4.FDClientLogApi
import com.allalix.fudao.v4.LoadImageException
import com.allalix.fudao.R
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.LocalDrawImage
import com.allalix.fudao.palette.utils.BitmapUtils
import liveroom.Whiteboard

/**
 * fd-失败 需要填充的色#FFEEE7。显示图标-> fd_url_image_load_fail
 * fd-加载中 需要填充的色#FAFAFA。显示图标-> fd_url_image_loading
 */
class DrawImageURLTask(private val classContext: ClassContext,
                       private val drawImageURL: LocalDrawImage
) : Runnable {
    /**
     * Keeps the source size when the requested width is at least the source width. Otherwise it
     * scales by width, so a 2000-wide source with 500 requested gives 0.25. QUALITY rounding lets
     * Glide decode larger than requested instead of smaller.
     */
    class WidthDownsampleStrategy : DownsampleStrategy() {
        override fun getSampleSizeRounding(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int,
                                                                       requestedHeight: Int): SampleSizeRounding? {
            return SampleSizeRounding.QUALITY
        }

        override fun getScaleFactor(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int,
                                                         requestedHeight: Int): Float {
            return if (requestedWidth >= sourceWidth) {
                1f
            } else {
                requestedWidth.toFloat() / sourceWidth.toFloat()
            }
        }
    }

    /**
     * Assigned by drawPlaceholder, which run() calls before any use, so cancel() below finds it
     * set.
     */
    lateinit var drawPlaceholderTask: BitmapSliceTask
    override fun run() {
        showLoadingPlaceholder()
        val url = drawImageURL.url
        // The target width is the on-board rect width, so the decode is scaled toward what is
        // drawn.
        val bitmap = loadBitmap(classContext.context.applicationContext, url, drawImageURL.rect.width())
        if (bitmap != null) {
            YxFudao.clientLogApi()?.onImageLoaded()
            val resultBitmap: Bitmap
            // RGB_565 has no alpha channel, so a PNG is first drawn over white; transparent pixels
            // then show white rather than black.
            if (drawImageURL.format == Bitmap.CompressFormat.PNG) {
                resultBitmap = BitmapUtils.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.RGB_565)
                val canvas = Canvas(resultBitmap)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(bitmap, 0f, 0f, null)
                canvas.save()
                canvas.restore()

            } else {
                resultBitmap = bitmap
            }
            // Stops the loading placeholder slices before the real image slices are sent over the
            // same rect.
            drawPlaceholderTask.cancel()
            BitmapSliceTask(resultBitmap, drawImageURL.rect) { part, dstRect ->
                val drawImage = DrawImage(BitmapUtils.convert(part), dstRect, DrawImage.DrawType.LOCAL, false, drawImageURL.format)
                val message = Message.obtain()
                message.what = Whiteboard.OpsType.Ops_DrawImage.number
                message.obj = drawImage
                classContext.handler.sendMessage(message)
            }.run()
        } else {
            showLoadFailPlaceholder()
        }
    }

    private fun showLoadFailPlaceholder() {
        drawPlaceholder(Color.parseColor("#FFEEE7"), R.drawable.fd_url_image_load_fail)
    }

    private fun showLoadingPlaceholder() {
        drawPlaceholder(Color.parseColor("#FAFAFA"), R.drawable.fd_url_image_loading)
    }

    private fun drawPlaceholder(color: Int, resId: Int) {
        val icon = BitmapFactory.decodeResource(classContext.context.resources, resId)
        val bitmap = BitmapUtils.createBitmap(drawImageURL.rect.width(), drawImageURL.rect.height(), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(color)
        // Row and column counts round up so the icons cover the whole rect: a 250-high rect with a
        // 100-high icon gives 249/100+1 = 3 rows.
        val yNum = (drawImageURL.rect.height() - 1) / (icon.height) + 1
        val xNum = (drawImageURL.rect.width() - 1) / (icon.width) + 1
        val center = icon.width * 1f / 2
        (0 until yNum).forEach { y ->
            (0 until xNum).forEach { x ->
                val baseX = x * (icon.width) * 1f
                // Odd rows shift left by half an icon width, giving a staggered pattern whose
                // first icon starts partly off the left edge.
                val offsetX = if (y % 2 == 0) baseX else baseX - center
                val offsetY = y * (icon.height) * 1f
                canvas.drawBitmap(icon, offsetX, offsetY, null)
            }
        }

        // Kept so run() can cancel it once the real image arrives.
        drawPlaceholderTask = BitmapSliceTask(bitmap, drawImageURL.rect)
        { part, rect ->
            val drawImage = DrawImage(BitmapUtils.convert(part), rect,
                    DrawImage.DrawType.LOCAL, false, drawImageURL.format)
            val message = Message.obtain()
            message.what = Whiteboard.OpsType.Ops_DrawImage.number
            message.obj = drawImage
            classContext.handler.sendMessage(message)
        }
        drawPlaceholderTask.start()
    }

    private fun loadBitmap(context: Context, url: String, targetWidth: Int): Bitmap? {
        var bitmap: Bitmap? = null
        // Shrinks by a fifth after each OutOfMemoryError, so 1000 becomes 800 and then 640 over
        // the three tries.
        var resize = targetWidth
        (0 until 3).forEach()//尝试三次
        { index ->
            try {
                YxFudao.clientLogApi()?.onImageLoadStart()
                bitmap = Glide.e((context)).b()
                        .load(url)
                        .apply(RequestOptions()
                                .a(true)
                                .downsample(WidthDownsampleStrategy()))
                        .a(resize, Target.SIZE_ORIGINAL)
                        .get()
                // Returns on the first success; the load-start event is logged once per attempt.
                return bitmap
            } catch (e: Throwable) {
                if (e is OutOfMemoryError) {
                    BitmapUtils.releaseMemory()
                    resize = (resize * 0.8).toInt()
                    AppLogger.error(e)
                    AppLogger.error("resize: $resize")
                    // Only the third memory failure is reported; earlier ones just retry at the
                    // smaller width.
                    if (index == 2) {
                        YxFudao.clientLogApi()?.logImageLoadError("-5,try $index count url = : $url ")
                        CrashReport.postCatchedException(LoadImageException(url, e))
                    }
                } else {
                    // Any other error is logged and reported, and ends the retries at once with
                    // null.
                    AppLogger.error(e)
                    YxFudao.clientLogApi()?.logImageLoadError(
                            e.message + " && url = $url")
                    CrashReport.postCatchedException(LoadImageException(url, e))
                    return null
                }
            }
        }
        // Reached only after three memory failures, when bitmap is still null.
        return bitmap
    }


}
