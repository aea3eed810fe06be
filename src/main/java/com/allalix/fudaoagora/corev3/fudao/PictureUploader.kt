/*
 * Turns a bitmap, or an already hosted URL, into a Flowable of UploadResult that pairs a picture
 * id with its URL. For a bitmap, the encoding runs inside fromCallable, so nothing is written
 * until the Flowable is subscribed. The encoded file is then uploaded through fudaoDataSource,
 * which yields the URL. Teachers get a fixed id, while other users register the URL with the
 * lesson and take the id from the response.
 */
package com.allalix.fudaoagora.corev3.fudao

import android.graphics.Bitmap
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.common.cache.ExternalStorage
import com.allalix.fudaoutil.util.BitmapFileUtil
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PostPictureResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PictureInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PictureUploader(
        private val isTeacher: Boolean,
        private val lessonKey: String,
        private val fudaoDataSource: FudaoDataSource = DataSourceKodeinHolder.module.direct.instance()
) {


    fun uploadBitmap(bitmap: Bitmap): Flowable<UploadResult> {

        return Flowable.fromCallable(object : Callable<File> {
            override fun call(): File {
                // Bitmaps with an alpha channel are saved as PNG to keep their transparency, since
                // JPEG has none; opaque ones go through ImageCompressor to a JPG. The file name
                // comes from the current time in milliseconds.
                return if (bitmap.hasAlpha()) {//透明
                    File(ExternalStorage.createExternalFile("pic${System.currentTimeMillis()}.png")).also {
                        BitmapFileUtil.saveToFile(it, bitmap)
                    }
                } else {
                    File(ExternalStorage.createExternalFile("pic${System.currentTimeMillis()}.jpg")).also {
                        ImageCompressor.compress(bitmap, it)
                    }
                }

            }
        }).N(Schedulers.b())
                .flatMap { file ->
                    fudaoDataSource.uploadFile(file).l(object : Action {
                        // The Action deletes the encoded temporary file so it does not remain in
                        // external storage.
                        override fun run() {
                            file.delete()
                        }
                    })
                }.let {
                    if (isTeacher) {
                        it.map(Function { UploadResult("110", it) as UploadResult })
                    } else {
                        // Non-teachers make a second request that attaches the uploaded URL to
                        // lessonKey, and that request's id becomes the result's id.
                        it.flatMap {
                            val url = it

                            fudaoDataSource.uploadPicture(lessonKey, PictureInfo(4, url = url)).toPictureId().map(Function { pictureId ->
                                UploadResult(pictureId, url) as UploadResult
                            })

                        }

                    }
                }
    }

    /**
     * Takes data.id from each response. A response with null data makes the map throw, and
     * subscribers receive that as an error.
     */
    private fun Flowable<HfsResult<PostPictureResult>>.toPictureId() = this.map(Function { it.data!!.id })

    /**
     * Uses the same split as uploadBitmap but skips encoding: teachers get an immediate result,
     * while others wait on the lesson request.
     */
    fun uploadUrl(url: String): Flowable<UploadResult> {
        return if (isTeacher) {
            Flowable.just(UploadResult("110", url))
        } else {
            fudaoDataSource.uploadPicture(lessonKey, PictureInfo(4, url = url)).toPictureId().map(Function { pictureId ->
                UploadResult(pictureId, url) as UploadResult
            })
        }
    }
}
