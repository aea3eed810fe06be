/*
 * Turns a Bitmap into a temporary image file, uploads it through FudaoDataSource and wraps each
 * upload response in an UploadResult. The work is lazy: nothing is written or sent until the
 * returned Flowable is subscribed. File writing runs on the RxJava io scheduler. The temporary
 * file is deleted once the upload stream ends.
 */
package com.allalix.fudaoagora.corev3.softwarecheck

import android.graphics.Bitmap
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.common.cache.ExternalStorage
import com.allalix.fudaoutil.util.BitmapUtils
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File

class ImageUploader(private val fudaoDataSource: FudaoDataSource) {
    constructor() : this(DataSourceKodeinHolder.get().direct.instance<FudaoDataSource>())

    fun uploadBitmap(bitmap: Bitmap): Flowable<UploadResult> {
        return Flowable.fromCallable {
            // Bitmaps with an alpha channel are saved as PNG so transparency survives, since JPEG
            // cannot store it; all others go through ImageCompressor as JPEG.
            if (bitmap.hasAlpha()) {
                val file = File(ExternalStorage.createExternalFile("pic${System.currentTimeMillis()}.png"))
                BitmapUtils.saveToFile(file, bitmap)
                return@fromCallable file
            } else {
                val file = File(ExternalStorage.createExternalFile("pic${System.currentTimeMillis()}.jpg"))
                ImageCompressor.compress(bitmap, file)
                return@fromCallable file
            }
        }
            .subscribeOn(Schedulers.io())
            .flatMap {
                // The doFinally action takes no parameter, so this `it` is the temp File from
                // flatMap; it is removed on completion, error or cancellation.
                fudaoDataSource.uploadFile(it).doFinally { it.delete() }
            }.map {
                UploadResult("110", it)
            }
    }
}
