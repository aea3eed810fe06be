/*
 * Second step of the PDF upload chain, used in flatMap: it takes the page bitmap loaded by
 * PdfBitmapLoader, starts its upload, and maps every result to a pair with that bitmap through
 * PdfUploadResultMapper.
 */
package com.allalix.fudao.resource.courseware2

import android.graphics.Bitmap
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 将bitmap上传，上传结果与这个bitmap一起作为Pair返回
 * @param helper 上传的Uploader
 */
internal class PdfBitmapUploader(
    private val helper: PictureUploader
) :
    Function<Bitmap, Flowable<Pair<UploadResult, Bitmap>>> {
    @Throws(Exception::class)
    override fun apply(bitmap: Bitmap): Flowable<Pair<UploadResult, Bitmap>> {
        return helper.uploadBitmap(bitmap, true).map(PdfUploadResultMapper(bitmap))
    }

}
