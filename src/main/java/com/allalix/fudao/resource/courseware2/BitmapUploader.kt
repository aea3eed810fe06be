/*
 * Turns a bitmap into an upload stream, so that each upload result from the PictureUploader is
 * paired with the same bitmap and subscribers get both the result and the image it came from.
 */
package com.allalix.fudao.resource.courseware2

import android.graphics.Bitmap
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 上传bitmap，并将上传结果与bitmap一起作为Pair返回
 */
internal class BitmapUploader(private val helper: PictureUploader) :
    Function<Bitmap, Flowable<Pair<UploadResult, Bitmap>>> {

    @Throws(Exception::class)
    override fun apply(bitmap: Bitmap): Flowable<Pair<UploadResult, Bitmap>> {
        return helper.uploadBitmap(bitmap, true).map(UploadResultPairMapper(bitmap))
    }
}
