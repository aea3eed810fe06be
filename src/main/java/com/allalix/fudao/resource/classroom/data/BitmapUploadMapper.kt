/*
 * RxJava flatMap step that, for any incoming bitmap, uploads the content's detail image and emits
 * each upload result paired with that incoming bitmap.
 */
package com.allalix.fudao.resource.classroom.data

import android.content.Context
import android.graphics.Bitmap
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import io.reactivex.Flowable
import io.reactivex.functions.Function
import kotlin.Pair

data class BitmapUploadMapper(private val content:Content,
                              private val courseware:KnowledgeCourseware,
                              private val context: Context,
                              private val uploader:PictureUploader):Function<Bitmap,Flowable<Pair<UploadResult,Bitmap>>>{
    override fun apply(t: Bitmap): Flowable<Pair<UploadResult, Bitmap>> {
        // The bitmap itself is not sent; only the content is uploaded, and the bitmap rides along
        // through BitmapPairMapper.
        return uploader.uploadDetailImage(content).map(BitmapPairMapper(t))
    }

}
