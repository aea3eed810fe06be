/*
 * Previews remote images by caching them to local files through Glide. The count is the URL list
 * size. For each index, Glide is asked for the image as a file. A blocking wait on the io
 * scheduler then turns that cached file into a file Uri.
 */
package com.allalix.fudao.resource.model

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.common.weight.preview.PreviewModelType
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import app.log.AppLogger
import java.io.File
import java.util.concurrent.Callable

class ImageUrlsModel(override val title: String, private val imageUrls: List<String>) : PreviewModel {
    override val modelType: PreviewModelType = PreviewModelType.IMAGE_URL

    override var useOriginPicture: Boolean = false

    override fun loadImageCount(context: Context): Flowable<Int> = Flowable.fromArray(imageUrls.size)

    override fun loadImageUriAt(index: Int, context: Context): Flowable<Uri> {
        // The Glide request is submitted as soon as this method is called, before anyone
        // subscribes; only the wait for its result is deferred.
        val target = Glide.with(context)
                .asFile()
                .load(imageUrls[index])
                .submit()
        return Flowable.fromCallable(ImageCacheCallable(target))
                .subscribeOn(Schedulers.io())
    }

    private class ImageCacheCallable(private val target: FutureTarget<File>) : Callable<Uri> {
        override fun call(): Uri {
            // This blocks until Glide has the file; a failed load throws here, and fromCallable
            // turns that into onError.
            val file: File = target.get()
            AppLogger.i("Cache image to file: ${file.absolutePath}")
            return Uri.fromFile(file)
        }
    }
}
