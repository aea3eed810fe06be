/*
 * Map function that turns an upload result into a pair with a bitmap loaded from that result's own
 * URL.
 */
package com.allalix.fudao.resource.classroom.data

import android.content.Context
import android.graphics.Bitmap
import com.allalix.fudaoutil.util.BitmapLoader
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.functions.Function
import kotlin.Pair

data class ThumbnailPairMapper(private val context: Context,
                               private val uploader: PictureUploader):Function<UploadResult,Pair<UploadResult,Bitmap>>{
    override fun apply(t: UploadResult): Pair<UploadResult, Bitmap> {
        // Loading blocks the thread that emits the result and reads the uploaded copy rather than
        // any local source.
        val bitmap = BitmapLoader.loadBitmap(context,t.url,uploader.sourceType)
        return Pair(t,bitmap)
    }

}
