/*
 * Saves a bitmap to a temporary external file, uploads it, and emits the server's string reply
 * wrapped as an UploadResult. The file is written inside fromCallable on the io scheduler and then
 * handed to the data source's upload stream. The file is deleted once that stream completes,
 * errors or is cancelled. Bitmaps with alpha are saved as PNG, and the others go through the
 * compressor as JPG.
 */
package com.allalix.fudaoagora.corev4.softwarecheck

import android.graphics.Bitmap
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.common.cache.ExternalStorage
import com.allalix.fudao.util.ImageFileUtil
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File
import java.util.concurrent.Callable

/**
 *
 * Bitmap 压缩上传
 *
 */
class BitmapUploader(
    private val dataSource: FudaoDataSource = DataSourceKodeinHolder.module.direct.instance()
) {

    fun upload(bitmap: Bitmap): Flowable<UploadResult> {
        return Flowable.fromCallable(
            Callable {
                // Alpha picks the format: PNG keeps the transparency, while opaque bitmaps can use
                // the compressed JPG path.
                if (bitmap.hasAlpha()) {
                    val file = File(
                        ExternalStorage.createExternalFile(
                            "pic${System.currentTimeMillis()}.png"
                        )
                    )
                    ImageFileUtil.saveBitmap(file, bitmap)
                    file
                } else {
                    val file = File(
                        ExternalStorage.createExternalFile(
                            "pic${System.currentTimeMillis()}.jpg"
                        )
                    )
                    ImageCompressor.saveCompressed(bitmap, file)
                    file
                }
            }
        ).subscribeOn(Schedulers.io())
            .flatMap {
                // Here `it` is the saved File, not the result. doFinally deletes it after success,
                // failure or disposal, so no temp file is left behind whatever the upload does.
                dataSource.uploadFile(it)
                    .doFinally(Action {
                        it.delete()
                    })
            }
            .map(UploadResultMapper)
    }

    /**
     * Wraps the uploaded string as the second argument of an UploadResult whose first argument is
     * always "110".
     */
    private object UploadResultMapper : Function<String, UploadResult> {
        override fun apply(t: String): UploadResult {
            return UploadResult(
                "110",
                t
            )
        }
    }
}
