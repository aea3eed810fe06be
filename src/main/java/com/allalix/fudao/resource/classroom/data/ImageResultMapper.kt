/*
 * Map function that pairs each upload result with the bitmap fixed at construction, so the image
 * and its result travel together.
 */
package com.allalix.fudao.resource.classroom.data

import android.graphics.Bitmap
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function
import kotlin.Pair

data class ImageResultMapper(private val bitmap: Bitmap):Function<UploadResult,Pair<UploadResult,Bitmap>>{
    override fun apply(t: UploadResult): Pair<UploadResult, Bitmap> {
        return Pair(t,bitmap)
    }

}
