package com.allalix.fudao.pdf.source

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import com.allalix.fudao.pdf.render.PdfSourceLoader
import java.io.File

/**
 * One page of a local PDF file, as a picture: the page is drawn into a PNG beside the PDF the first
 * time its url is read, and later reads reuse that file.
 */
class PdfPageSource(val filePath: String, val index: Int) {

    val description: String
        get() = "$filePath#$index"

    /**
     * Path of the page's picture, for the image loaders.
     */
    val url: String
        get() {
            val image = File("$filePath.page$index.png")
            if (!image.exists()) {
                val renderer = PdfSourceLoader.open(filePath)
                // Pages of one document are drawn one at a time.
                synchronized(renderer) {
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        val temp = File("${image.path}.tmp")
                        temp.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        temp.renameTo(image)
                        bitmap.recycle()
                    }
                }
            }
            return image.absolutePath
        }
}
