/*
 * Implements the fudao data source on top of two collaborators: playback, rating, error-report,
 * feedback and courseware calls go to the playbacks service, and file uploads go to the cloud data
 * source. Most service calls are piped through processResult(false) with a block that fills a null
 * data field with a bare Any(), so those results carry an object in data. uploadPicture and
 * uploadFile return their collaborators' Flowables without that step. No state is held beyond the
 * two injected dependencies.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PostPictureResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassFeedback
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ErrorReport
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PayBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PictureInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PlaybackCommentParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UsedCoursewaresInfos
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import java.io.File

class FudaoRepository(private val playbacksService: PlaybacksService, private val ksCloudDataSource: KSCloudDataSource) : FudaoDataSource {

    override fun submitHomeworkScore(sid: String, score: Float, comment: String): Flowable<HfsResult<Any>> {
        // Only the score and the comment are passed by name, so the other PlaybackCommentParam fields
        // keep their defaults, unlike submitLessonScore, which sets all four.
        return playbacksService.submitPlaybackComment(sid, PlaybackCommentParam(studentJudgementScore = score, studentJudgementComment = comment)).processResult(false) {
            // A result whose data is null gets a plain Any() in its place, and the same block
            // recurs in every processResult call below.
            if (it.data == null) it.data = Any()
        }
    }

    /**
     * Returns the cloud data source's Flowable unchanged, with no processResult step.
     */
    override fun uploadFile(file: File): Flowable<String> {
        return ksCloudDataSource.uploadFileAndGetUrl(file)
    }

    override fun submitLessonRating(sid: String, amount: Int): Flowable<HfsResult<Any>> {
        return playbacksService.submitPayoff(sid, PayBean(amount)).processResult(false) {
            if (it.data == null) {
                it.data = Any()
            }
        }
    }

    override fun submitPictureTags(sid: String, errReportPoints: List<Int>, errReportDescription: String): Flowable<HfsResult<Any>> {
        return playbacksService.reportError(sid, ErrorReport(errReportPoints, errReportDescription)).processResult(false) {
            if (it.data == null) {
                it.data = Any()
            }
        }
    }

    override fun uploadPicture(sid: String, pictureInfo: PictureInfo): Flowable<HfsResult<PostPictureResult>> {
        // Unlike the other service calls, this result is not passed through processResult, so a
        // null data stays null.
        return playbacksService.uploadUsedPicture(sid, pictureInfo)
    }

    override fun submitLessonScore(sid: String, stars: Int, teacherId: String, score: Float, comment: String): Flowable<HfsResult<Any>> {
        // The four comment fields are passed by position, so their order must match the
        // PlaybackCommentParam constructor: stars, teacher id, score, comment.
        return playbacksService.submitPlaybackComment(sid, PlaybackCommentParam(stars, teacherId, score, comment)).processResult(false) {
            if (it.data == null) {
                it.data = Any()
            }
        }
    }

    override fun reportStudyProgress(sid: String, feedback: Int): Flowable<HfsResult<Any>> {
        return playbacksService.submitClassFeedback(sid, ClassFeedback(feedback)).processResult(false) {
            if (it.data == null) {
                it.data = Any()
            }
        }
    }

    override fun submitUsedCoursewares(sid: String, usedCoursewaresInfos: UsedCoursewaresInfos): Flowable<HfsResult<Any>> {
        // The courseware info object is sent as the body directly, without being wrapped the way
        // the rating, error and feedback values are.
        return playbacksService.uploadUsedCoursewares(sid, usedCoursewaresInfos).processResult(false) {
            if (it.data == null) {
                it.data = Any()
            }
        }
    }
}
