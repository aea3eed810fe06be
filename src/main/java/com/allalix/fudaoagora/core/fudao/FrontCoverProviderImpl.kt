/*
 * Builds a session cover by stretching a subject background over the first whiteboard page's size
 * and drawing the lesson and teacher names on it, and uploads a bitmap through a temporary file.
 * Both getCoverBitmap and uploadCover block the calling thread: the first waits on a Glide load,
 * the second on blockingSingle. Text sizes and positions are fixed numbers times a scale taken
 * from the background width, so the layout keeps its proportions at any page width.
 */
package com.allalix.fudaoagora.core.fudao

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.salomonbrys.kodein.instance
import com.allalix.fudao.Colors
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.cache.CacheFiles
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.palette.BitmapPool
import com.allalix.fudao.util.toFile
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource

import java.io.File

class FrontCoverProviderImpl(
        private val context: Context,
        private val classSession: ClassSession,
        private val subject: Subject,
        private var lessonName: String,
        private val teacherName: String,
        private val rcMode: Boolean = false,
        private val fudaoDataSource: FudaoDataSource = DataSourceInjector.kodein().instance<FudaoDataSource>()
) : ClassSession.Whiteboard.FrontCoverProvider {

    private val textPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG)
    }

    override fun getCoverBitmap(): Bitmap {
        val page = classSession.whiteboard.getPageAt(0)
        val width = page.getWidth()
        // Width comes from page 0 and height from the room's whiteboard height times paletteScale,
        // so the background is stretched to this box whatever its own aspect ratio.
        val height = (classSession.roomInfo.whiteboardSize.y * classSession.whiteboard.paletteScale).toInt()
        val resId = if (rcMode) {
            Subject.RC.getResId()
        } else {
            subject.getResId()
        }
        // Int.MIN_VALUE is Glide's original-size marker, so the resource is decoded at full size
        // before it is scaled onto the canvas.
        val defaultBg = Glide.with(context).asBitmap().load(resId)
                .apply(RequestOptions().a(true)).submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
        // 文字大小和位置按背景图宽度缩放
        val scale = width * 1f / defaultBg.width
        val targetBm = BitmapPool.obtain(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(targetBm).apply {
            drawBitmap(defaultBg, null, Rect(0, 0, width, height), null)
        }
        BitmapPool.release(defaultBg)
        textPaint.textSize = 46 * scale
        textPaint.color = Colors.textColor()
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.isFakeBoldText = true
        val p = textPaint.fontMetricsInt
        //标题
        val titleWidth = textPaint.measureText(lessonName)
        val titleBottomY = 63f * scale
        // Font top is negative, so this baseline centers the text in a band 63*scale tall; with
        // scale 1.5 the band is 94.5 px.
        val titleY = (titleBottomY - p.bottom - p.top) / 2f
        val startX = 440f * scale
        val startY = 133f * scale
        val startPaddingRight = 50f * scale
        // Room left for the title: with width 1920 and scale 1.5 it is 1920 - 660 - 75 = 1185 px,
        // and a longer name is cut with an ellipsis to fit.
        if (titleWidth > width - startX - startPaddingRight) {
            lessonName = TextUtils.ellipsize(lessonName, textPaint, width - startX - startPaddingRight, TextUtils.TruncateAt.END).toString()
        }
        canvas.drawText(lessonName, startX, titleY + startY, textPaint)
        //教师姓名
        val teacherBottomY = 28f * scale
        textPaint.textSize = 30f * scale
        val teacherY = (teacherBottomY - p.bottom - p.top) / 2f
        // The teacher line sits below the title row, lowered by the right padding plus its own
        // band height.
        val teacherStartY = startY + startPaddingRight + teacherBottomY
        canvas.drawText(teacherName, startX, teacherStartY + teacherY, textPaint)
        return targetBm
    }

    override fun uploadCover(bitmap: Bitmap): String {
        return bitmap.uploadBitmap()
    }

    private fun Bitmap.uploadBitmap(): String {
        val file: File
        if (!this@uploadBitmap.hasAlpha()) {
            file = File(CacheFiles.pathOf("pic${System.currentTimeMillis()}.jpg"))
            ImageCompressor.instance.saveCompressed(this@uploadBitmap, file) // 压缩
        } else {
            file = File(CacheFiles.pathOf("pic${System.currentTimeMillis()}.png"))
            toFile(file, this@uploadBitmap)
        }
        // The temporary file is deleted whether the upload returns or throws.
        try {
            return fudaoDataSource.uploadFile(file).blockingSingle()
        } finally {
            file.delete()
        }
    }
}
