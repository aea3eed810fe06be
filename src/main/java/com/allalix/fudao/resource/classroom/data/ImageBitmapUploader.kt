/*
 * RxJava flatMap step that uploads each bitmap it receives and emits every upload result paired
 * with that same bitmap through ImageResultMapper.
 */
package com.allalix.fudao.resource.classroom.data

import android.graphics.Bitmap
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import io.reactivex.Flowable
import io.reactivex.functions.Function
import kotlin.Pair

data class ImageBitmapUploader(private val uploader: PictureUploader):Function<Bitmap,Flowable<Pair<UploadResult,Bitmap>>>{
    override fun apply(t: Bitmap): Flowable<Pair<UploadResult, Bitmap>> {
        return uploader.uploadBitmap(t).map(ImageResultMapper(t))
    }

}
