/*
 * Draws the whiteboard's cover page as a bitmap sized to the room's desktop. It then turns the
 * page into a string by writing it as a JPEG to the cache directory and uploading it. Every
 * position and text size is a fraction of the desktop size, so the layout scales with it. An
 * upload failure and an empty result both come back as an empty string.
 */
package com.allalix.fudaoagora.corev4.fudao

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File
import java.io.FileOutputStream

/**
 * The whiteboard's first page: the lesson's subject, name and teacher on a page of the room's
 * desktop size; it goes to the other side as the URL of its uploaded picture.
 */
class FrontCoverProviderImpl(private val context: Context,
                             private val classSession: ClassSession,
                             private val subject: Subject,
                             private val lessonName: String,
                             private val teacherName: String,
                             private val rcMode: Boolean) : ClassSession.Whiteboard.FrontCoverProvider {

    override fun provideCover(): Bitmap {
        val size = classSession.roomInfo.desktopSize
        // RGB_565 has no alpha channel, which suits the fully opaque page, and uses two bytes per
        // pixel.
        val bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val band = Paint().apply { color = if (rcMode) 0xFF6BC46D.toInt() else 0xFF3C8CE7.toInt() }
        // For a 1200 by 900 desktop this gives a 150-pixel band and 50-pixel title text at x 60
        // with baseline 100. The lesson name sits at baseline 300, and the teacher name at 375 in
        // text about 32 pixels high.
        canvas.drawRect(0f, 0f, size.x.toFloat(), size.y / 6f, band)
        val text = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = size.y / 18f
            isFakeBoldText = true
        }
        canvas.drawText(if (subject == Subject.QA) "在线答疑" else subject.name, size.x / 20f, size.y / 9f, text)
        text.color = 0xFF333333.toInt()
        canvas.drawText(lessonName, size.x / 20f, size.y / 3f, text)
        text.textSize = size.y / 28f
        canvas.drawText(teacherName, size.x / 20f, size.y / 3f + size.y / 12f, text)
        return bitmap
    }

    override fun encodeCover(bitmap: Bitmap): String {
        val file = File(context.cacheDir, "pic${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return try {
            // blockingFirst holds the calling thread until the upload emits; it returns the first
            // value, or the default when the upload completes empty.
            DataSourceKodeinHolder.module.direct.instance<FudaoDataSource>().uploadFile(file).blockingFirst("")
        } catch (e: Exception) {
            ""
        } finally {
            // The local JPEG is deleted whether the upload succeeded or failed.
            file.delete()
        }
    }
}
