/*
 * Uploads a picture, either as a bitmap or as an existing URL, and emits an UploadResult pairing
 * an id with the uploaded URL. uploadBitmap writes the bitmap to an external file, uploads it
 * through dataSource.uploadFile, then resolves the id. uploadPictureUrl skips the file stage. For
 * a teacher the id is the fixed string "110" and the picture is not registered. For a student the
 * URL is registered with uploadPicture as type 4 for lessonKey, and the id comes from the server's
 * reply.
 */
package com.allalix.fudaoagora.corev4.fudao

import android.graphics.Bitmap
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.common.cache.ExternalStorage
import com.allalix.fudaoutil.util.saveBitmap
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PostPictureResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PictureInfo
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PictureUploader(private val teacher: Boolean, private val lessonKey: String,
                      private val dataSource: FudaoDataSource = dataSourceKodein.direct.instance()) {

    private fun Flowable<HfsResult<PostPictureResult>>.extractPictureId(): Flowable<String> {
        // A response whose data is null throws here and terminates the stream with an error.
        return map { it.data!!.id }
    }

    fun uploadBitmap(bitmap: Bitmap): Flowable<UploadResult> {
        // 传输到云端
        return Flowable.fromCallable<File> {
            // Bitmaps with alpha are saved as PNG, since JPEG cannot keep transparency. The rest
            // are compressed to JPEG by ImageCompressor.
            if (bitmap.hasAlpha()) {
                val file = File(ExternalStorage.createExternalFile("pic" + System.currentTimeMillis() + ".png"))
                file.saveBitmap(bitmap)
                file
            } else {
                val file = File(ExternalStorage.createExternalFile("pic" + System.currentTimeMillis() + ".jpg"))
                val compressor = ImageCompressor
                compressor.compress(bitmap, file)
                file
            }
        }.N(Schedulers.b())
                .flatMap { file ->
                    dataSource.uploadFile(file).l { file.delete() }
                }
        .run {
            // Chooses the final stage by the teacher flag. The value emitted by uploadFile is used
            // as the picture URL.
            if (teacher) {
                map {
                    UploadResult("110", it)
                }
            } else {
                // The URL is kept alongside the registered id in the result.
                flatMap {
                    dataSource.uploadPicture(lessonKey, PictureInfo(type = 4, url = it))
                        .extractPictureId()
                        .map { id -> UploadResult(id, it) }
                }
            }
        }
    }

    fun uploadPictureUrl(url: String): Flowable<UploadResult> {
        return if (teacher) {
            // Emits at once, with no network call.
            Flowable.just(UploadResult("110", url))
        } else {
            dataSource.uploadPicture(lessonKey, PictureInfo(type = 4, url = url))
                    .extractPictureId()
                    .map { id -> UploadResult(id, url) }
        }
    }
}
