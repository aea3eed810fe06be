/*
 * Pairs each upload result with the bitmap fixed at construction. BitmapUploader uses it so that
 * every emitted result carries the bitmap that was uploaded.
 */
package com.allalix.fudao.resource.courseware2

import android.graphics.Bitmap
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function

internal class UploadResultPairMapper(private val bitmap: Bitmap) :
    Function<UploadResult, Pair<UploadResult, Bitmap>> {

    @Throws(Exception::class)
    override fun apply(result: UploadResult): Pair<UploadResult, Bitmap> {
        return Pair<UploadResult, Bitmap>(result, bitmap)
    }
}
