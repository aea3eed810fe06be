/*
 * Loads a remote image for a whiteboard rect, blocking on Glide, and posts it in slices to the
 * room handler as Ops_DrawImage messages. run first tiles a light placeholder and starts its
 * slicing task, then loads the real bitmap with retries on OutOfMemoryError. On success the
 * placeholder task is cancelled and the real image is sliced with run(); on failure a warm
 * placeholder is drawn instead. Each slice is copied through GlideBitmapPool before it is posted.
 */
package com.allalix.fudao.v4.classroom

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
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.palette.v4.LocalDrawImage
import com.allalix.fudao.drawables.images.ImageResourceIds
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.util.ErrorFormatter
import liveroom.Whiteboard
import app.log.AppLogger

class DrawImageURLTask(private val classContext: RoomScaleHolder, private val drawImageURL: LocalDrawImage) : Runnable {

    // 占位图的切片任务，真实图片加载成功后取消
    private lateinit var drawPlaceholderTask: BitmapSliceTask

    private fun drawWarmPlaceholder() {
        drawPlaceholder(Color.parseColor("#FFEEE7"), ImageResourceIds.firstImageId)
    }

    private fun drawLightPlaceholder() {
        drawPlaceholder(Color.parseColor("#FAFAFA"), ImageResourceIds.secondImageId)
    }

    /**
     * Fills the rect with backgroundColor and tiles the icon over it. The counts are ceiling
     * divisions: a 250-pixel-high rect with a 100-pixel icon gives 249/100+1 = 3 rows.
     */
    private fun drawPlaceholder(backgroundColor: Int, textResId: Int) {
        val icon = BitmapFactory.decodeResource(classContext.context.resources, textResId)
        val bitmap = GlideBitmapPool.getBitmap(drawImageURL.rect.width(), drawImageURL.rect.height(), Bitmap.Config.RGB_565)
        Canvas(bitmap).apply {
            drawColor(backgroundColor)
            //让字不顶格
            val marginX = 0.5f
            val heightNumber = (drawImageURL.rect.height() - 1) / icon.height + 1
            val xNumber = (drawImageURL.rect.width() - 1) / icon.width + 1
            for (y in 0 until heightNumber) {
                for (x in 0 until xNumber) {
                    // Odd rows start half an icon width further left, which staggers the pattern.
                    val curX = x * 1f * icon.width - if (y % 2 == 0) 0f else marginX * icon.width * 1f
                    drawBitmap(icon, curX, y * 1f * icon.height, null)
                }
            }
        }
        // Reassigns drawPlaceholderTask, so run can cancel only the most recently started
        // placeholder.
        drawPlaceholderTask = BitmapSliceTask(bitmap, drawImageURL.rect) { part, rect ->
            val drawImage = DrawImage(GlideBitmapPool.copyBitmap(part), rect, DrawImage.DrawType.LOCAL, false, drawImageURL.compressFormat)
            Message.obtain().apply {
                what = Whiteboard.OpsType.Ops_DrawImage.number
                obj = drawImage
                classContext.handler.sendMessage(this)
            }
        }
        drawPlaceholderTask.start()
    }

    /**
     * Scales down only to fit the requested width. A 1600-pixel source with 800 requested scales
     * by 0.5, while a source no wider than the request keeps factor 1.
     */
    class DownsampleSizer : DownsampleStrategy() {

        override fun getSampleSizeRounding(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): DownsampleStrategy.SampleSizeRounding {
            return DownsampleStrategy.SampleSizeRounding.QUALITY
        }

        override fun getScaleFactor(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): Float {
            return if (requestedWidth >= sourceWidth) 1f else requestedWidth * 1f / sourceWidth
        }
    }

    /**
     * Tries up to three times. Each OutOfMemoryError clears the pool and cuts the width to 80%,
     * for example 1000, then 800, then 640. Any other error is logged and ends the loop. Returns
     * null when no attempt succeeds.
     */
    private fun loadBitmap(context: Context, url: String, tryWidth: Int): Bitmap? {
        var width = tryWidth
        var bitmap: Bitmap? = null
        var i = 0
        while (i < 3) {
            try {
                YxFudao.clientLogApi?.logLoadImageStart()
                bitmap = Glide.with(context)
                        .asBitmap()
                        .load(QueryStrippedUrl(url))
                        .apply(RequestOptions().skipMemoryCache(true).downsample(DownsampleSizer()))
                        .submit(width, Target.SIZE_ORIGINAL)
                        .get()
                break
            } catch (throwable: Throwable) {
                if (throwable is OutOfMemoryError) {
                    GlideBitmapPool.clearMemory()
                    width = (width * 0.8).toInt()
                    AppLogger.error(throwable)
                    AppLogger.i("resize: " + width)
                    // Only the third failed attempt (i == 2) is written to the client log together
                    // with the URL.
                    if (i == 2) {
                        YxFudao.clientLogApi?.logAlias("-5," + "try " + i + " count url = : " + url + " ")
                    }
                    i++
                    continue
                } else {
                    AppLogger.error(throwable)
                    YxFudao.clientLogApi?.logAlias(ErrorFormatter.formatMessage(throwable.toString()) + " && url = " + url)
                    break
                }

            }

        }
        return bitmap
    }

    override fun run() {
        drawLightPlaceholder()
        val context = classContext.context.applicationContext
        // A null result from loadBitmap falls through the elvis operator to the warm placeholder.
        loadBitmap(context, drawImageURL.url, drawImageURL.rect.width())?.run {
            YxFudao.clientLogApi?.logQueueAll()
            val bitmapLetValue = this
            // Bitmaps with alpha are drawn onto white in an RGB_565 pool bitmap, which has no
            // alpha channel; opaque bitmaps are sliced as loaded.
            val outBitmap = if (this.hasAlpha()) {
                GlideBitmapPool.getBitmap(bitmapLetValue.width, bitmapLetValue.height, Bitmap.Config.RGB_565).also {
                    val canvas = Canvas(it)
                    canvas.drawColor(Color.WHITE)
                    canvas.drawBitmap(bitmapLetValue, 0f, 0f, null)
                    canvas.save()
                    canvas.restore()
                }
            } else {
                bitmapLetValue
            }
            // Cancels the placeholder's slicing before the real image is sliced, and the real
            // image is sliced synchronously with run() rather than start().
            drawPlaceholderTask.cancel()
            BitmapSliceTask(outBitmap, drawImageURL.rect) { part, dstRect ->
                val drawImage = DrawImage(GlideBitmapPool.copyBitmap(part), dstRect, DrawImage.DrawType.LOCAL, false, drawImageURL.compressFormat)
                Message.obtain().apply {
                    what = Whiteboard.OpsType.Ops_DrawImage.number
                    obj = drawImage
                    classContext.handler.sendMessage(this)
                }
            }.run()
        } ?: drawWarmPlaceholder()


    }


}
