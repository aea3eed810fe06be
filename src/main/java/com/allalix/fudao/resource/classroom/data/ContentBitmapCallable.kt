/*
 * Blocking load of the content's image into a bitmap, wrapped as a Callable so
 * Flowable.fromCallable runs it on the subscribing thread rather than when the stream is built.
 */
package com.allalix.fudao.resource.classroom.data

import android.content.Context
import android.graphics.Bitmap
import com.allalix.fudaoutil.util.BitmapLoader
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import java.util.concurrent.Callable

class ContentBitmapCallable(private val context: Context,
                            private val content: Content,
                            private val uploader: PictureUploader) :Callable<Bitmap>{
    override fun call(): Bitmap {
        return BitmapLoader.loadBitmap(context,content.image,uploader.sourceType)
    }

}
