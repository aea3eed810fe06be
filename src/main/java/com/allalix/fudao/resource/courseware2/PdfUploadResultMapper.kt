/*
 * Pairs each upload result with the bitmap given at construction, always the same bitmap object,
 * so a downstream subscriber can tell which page image the result belongs to.
 */
package com.allalix.fudao.resource.courseware2

import android.graphics.Bitmap
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function

/**
 * 这个class是为了获取[UploadResult]的同时获取一个bitmap, 作为[Pair]返回
 * @param bitmap : 通过[apply]返回这个bitmap， 作为Pair的第二参
 */
internal class PdfUploadResultMapper(private val bitmap: Bitmap) :
    Function<UploadResult, Pair<UploadResult, Bitmap>> {

    @Throws(Exception::class)
    override fun apply(result: UploadResult): Pair<UploadResult, Bitmap> {
        return Pair<UploadResult, Bitmap>(result, bitmap)
    }
}
