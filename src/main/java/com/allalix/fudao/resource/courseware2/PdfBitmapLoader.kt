/*
 * Renders one PDF page to a bitmap only when call runs. It uses the path and page held by the
 * PdfPageSource and the uploader's source type, so Flowable.fromCallable can defer the work to a
 * background thread.
 */
package com.allalix.fudao.resource.courseware2

import android.content.Context
import android.graphics.Bitmap
import com.allalix.fudao.pdf.source.PdfPageSource
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.fudaoutil.util.BitmapLoader
import java.util.concurrent.Callable

/**
 * 利用PdfPageSource中的路径信息来读取Bitmap
 */
internal class PdfBitmapLoader(
    private val context: Context,
    private val pdfPageSource: PdfPageSource,
    private val helper: PictureUploader
) : Callable<Bitmap> {
    @Throws(Exception::class)
    override fun call(): Bitmap {
        return BitmapLoader.loadBitmapFromPdf(context, pdfPageSource, helper.sourceType, 0)
    }
}
