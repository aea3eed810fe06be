/*
 * Turns bitmaps, urls and courseware Content into Flowables of UploadResult through
 * FudaoDataSource. uploadFile stores a bitmap's file, uploadPicture registers a picture under
 * lessonKey, and mapToPictureId pulls the new picture id from the reply. The small mapper classes
 * then pair that id with the url that was posted or shown. When skipUpload is set, the url and
 * content methods emit UploadResult("110", url) without calling the data source. uploadBitmap
 * still uploads the file in that case but skips registration.
 */
package com.allalix.fudao.resource.upload

import android.graphics.Bitmap
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PostPictureResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PictureInfo
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * fudaoDataSource defaults to the instance resolved from the DataSourceKodeinHolder container, and
 * passing one in replaces that lookup.
 */
class PictureUploader(
        private val skipUpload: Boolean,
        private val lessonKey: String,
        val sourceType: Int,
        private val fudaoDataSource: FudaoDataSource = DataSourceKodeinHolder.module.direct.instance()) {

    /**
     * Reads data.id from each reply. If data is null, !! throws, and map delivers that exception
     * as an error on the returned Flowable.
     */
    private fun mapToPictureId(b: Flowable<HfsResult<PostPictureResult>>): Flowable<String> {
        return b.map {
            it.data!!.id
        }
    }

    /**
     * Saves the bitmap on the io scheduler and uploads the file to get a url string. Unless
     * skipUpload or fromTeacher is set, it then registers that url with pictureFrom 4 and emits
     * UploadResult(pictureId, url). Otherwise it emits UploadResult("110", url).
     */
    fun uploadBitmap(bitmap: Bitmap, fromTeacher: Boolean = false): Flowable<UploadResult> {
        val file = Flowable.fromCallable(BitmapToFileCallable(bitmap)).subscribeOn(Schedulers.io())
        // the temporary file is deleted once its upload stream ends
        val uploader = file.flatMap {
            // doFinally also fires on error and on cancellation, so the file is removed whichever
            // way the upload ends.
            fudaoDataSource.uploadFile(it).doFinally(TempFileDeleter(it))
        }
        return if (!skipUpload && !fromTeacher) {
            uploader
                    .flatMap { urlPath ->
                        val b1 = fudaoDataSource.uploadPicture(
                                lessonKey,
                                PictureInfo(pictureFrom = 4, url = urlPath))
                        mapToPictureId(b1).map(UrlPairMapper(urlPath))
                    }
        } else {
            uploader.map(UploadResultWrapper)
        }
    }

    /**
     * With skipUpload, emits the url paired with "110". Otherwise it posts the url with
     * pictureFrom 4 and pairs the returned picture id with that same url.
     */
    fun uploadUrl(url: String): Flowable<UploadResult> {
        return if (skipUpload) {
            Flowable.just(UploadResult("110", url))
        } else {
            val b = fudaoDataSource.uploadPicture(
                    lessonKey,
                    PictureInfo(pictureFrom = 4, url = url))
            val b1 = mapToPictureId(b)
            b1.map(PostedUrlMapper(url))
        }
    }

    /**
     * detail.module picks the request. "other" and the two question modules send courseware fields
     * with pictureFrom 10, and only the question modules add questionType. Any other module posts
     * the image url with pictureFrom 4. Every branch emits UploadResult(pictureId, detail.image).
     */
    fun uploadContentImage(detail: Content): Flowable<UploadResult> {
        return if (skipUpload) {
            Flowable.just(UploadResult("110", detail.image))
        } else {
            when (detail.module) {
                "other" -> {
                    val b1 = fudaoDataSource.uploadPicture(
                            lessonKey,
                            PictureInfo(pictureFrom = 10,
                                    coursewareId = detail.courseWareId,
                                    linkName = detail.name,
                                    uId = detail.uId)
                    )
                    val b = mapToPictureId(b1)
                    b.map(OtherUrlMapper(detail.image))
                }
                "question-stem", "question-analyses" -> {
                    val b2 = fudaoDataSource.uploadPicture(
                            lessonKey,
                            PictureInfo(pictureFrom = 10,
                                    coursewareId = detail.courseWareId,
                                    linkName = detail.name,
                                    uId = detail.uId,
                                    questionType = detail.type)
                    )
                    val b = mapToPictureId(b2)
                    b.map(QuestionStemUrlMapper(detail.image))
                }
                else -> {
                    val b2 = fudaoDataSource.uploadPicture(
                            lessonKey,
                            PictureInfo(pictureFrom = 4,
                                    url = detail.image)
                    )
                    val b = mapToPictureId(b2)
                    b.map(DefaultUrlMapper(detail.image))
                }
            }
        }
    }

    fun uploadDetailImage(detail: Content): Flowable<UploadResult> {
        return if (skipUpload) {
            Flowable.just(UploadResult("110", detail.image))
        } else {
            // Type 1 gives 1, 2 gives 2, 3 gives 6, and anything else gives 1, so only type 3
            // reaches the larger request below.
            val exerciseTemplate = when (detail.type) {
                1 -> 1
                2 -> 2
                3 -> 6
                else -> 1
            }
            if (exerciseTemplate != 6) {
                val b = fudaoDataSource.uploadPicture(
                        lessonKey,
                        PictureInfo(pictureFrom = 10,
                                questionId = detail.id,
                                linkName = detail.name,
                                uId = detail.uId,
                                coursewareId = detail.courseWareId)
                )
                mapToPictureId(b).map(ContentImageMapper(detail))
            } else {
                val b1 = fudaoDataSource.uploadPicture(
                        lessonKey,
                        PictureInfo(pictureFrom = 10,
                                questionId = detail.id,
                                paperId = detail.paperId ?: "",
                                examId = detail.examId ?: "",
                                linkName = detail.name,
                                uId = detail.uId,
                                coursewareId = detail.courseWareId,
                                questionType = detail.type)
                )

                mapToPictureId(b1).map(ContentImageMapper(detail))
            }
        }
    }

}
