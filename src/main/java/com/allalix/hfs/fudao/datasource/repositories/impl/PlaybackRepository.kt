/*
 * Implements the playback data source by combining the remote playback and lesson services with
 * the local history-lesson table. Remote calls return Flowables that are passed through
 * processResult or mapResult. Local reads are either direct blocking DAO calls or are wrapped in
 * Flowable.fromCallable on the IO scheduler. saveHistoryLesson joins both sides: it fetches
 * session records, merges the locally stored status and progress, and persists the lesson only
 * when at least one playback has been generated.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.FormalLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.FreeLessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.QALessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TestLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.EvaluationStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackRecordInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.Judgement
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PlaybackWrapper
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PostReward
import com.allalix.hfs.fudao.datasource.channel.db.dao.HistoryLessonDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.PlaybackDownloadDao
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.PlaybackRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.doAsync
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Each dependency defaults to an instance resolved from the Kodein container when the repository
 * is constructed, so tests can pass their own services and DAOs.
 */
class PlaybackRepository(
        private val playbacksService: PlaybacksService = DataSourceKodeinHolder.module.direct.instance(),
        private val qaLessonsService: QALessonsService = DataSourceKodeinHolder.module.direct.instance(),
        private val freeLessonsService: FreeLessonsService = DataSourceKodeinHolder.module.direct.instance(),
        private val testLessonsService: TestLessonService = DataSourceKodeinHolder.module.direct.instance(),
        private val formalLessonService: FormalLessonService = DataSourceKodeinHolder.module.direct.instance(),
        private val historyLessonDao: HistoryLessonDao = DataSourceKodeinHolder.module.direct.instance(),
        playbackDownloadDao: PlaybackDownloadDao = DataSourceKodeinHolder.module.direct.instance()
) :
        PlaybackDataSource {

    override fun saveHistoryLesson(lesson: HistoryLessonInfo): Flowable<HfsResult<HistoryLessonInfo>> {
        // The comma-separated sessionIds are split and trimmed, so "a, b" becomes ["a","b"]; an
        // empty string yields a single empty id.
        return playbacksService.fetchPlaybackRecords(PlaybackWrapper(lesson.sessionIds.split(",").map { it.trim() })).mapResult(HistoryLessonInfo()) {
            // This block needs non-null data; a null payload throws NullPointerException inside
            // the stream.
            val data = it.data!!
            // The stored row's progress is copied onto the incoming lesson before insertion, so
            // re-saving a lesson keeps where the user stopped.
            historyLessonDao.getLessonById(lesson.lessonId)?.let {
                lesson.status = it.status //以本地记录的状态为准，不用服务器状态覆盖
                lesson.currentProgress = it.currentProgress
            }
            // The lesson is written only if at least one record has the status
            // "playbackSuccessGenerated"; otherwise it is returned without being stored.
            data.filter { it.status == "playbackSuccessGenerated" }.takeIf { it.isNotEmpty() }?.let {
                historyLessonDao.insertHistoryLesson(lesson)
            }


            // The same status filter runs again, and each matching server record becomes a
            // PlaybackRecord carrying its session id, expiry, status, size and both URLs.
            lesson.playbackInfos = data.filter { it.status == "playbackSuccessGenerated" }.map {
                PlaybackRecord(
                        it.sessionId,
                        it.expire,
                        it.status,
                        it.videoSize,
                        it.videoUrl,
                        it.webUrl
                )
            }
            lesson
        }
    }

    override fun loadPlaybackInfo(type: Int, lessonId: String): Flowable<HfsResult<PlaybackInfo>> {
        // Type codes select the service: 1 is free, 2 is formal and 3 is QA lessons. Any other
        // value, such as 0 or 4, falls through to test lessons.
        return when (type) {
            1 -> freeLessonsService.getPlaybacks(lessonId)
            2 -> formalLessonService.getPlaybacks(lessonId)
            3 -> qaLessonsService.getLessonPlaybacks(lessonId)
            else -> testLessonsService.getTestLessonPlaybacks(lessonId)
        }.processResult()
    }

    override fun submitJudgement(sid: String, judgement: Judgement): Flowable<HfsResult<Any>> {
        // A missing payload is replaced with a bare Any(), so subscribers always receive non-null
        // data.
        return playbacksService.submitJudgement(sid, judgement).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    /**
     * This call is synchronous on the caller's thread, unlike the Flowable-based history loaders.
     */
    override fun loadHistoryLesson(lessonId: String): HistoryLessonInfo? {
        return historyLessonDao.getLessonById(lessonId)
    }

    override fun deleteHistoryLessons(lessonIds: List<String>) {
        historyLessonDao.deleteByIds(lessonIds)
    }

    override fun loadAllHistoryLessons(): Flowable<List<HistoryLessonInfo>> {
        // The query is deferred until subscription and runs on the IO scheduler, returning every
        // history lesson of type 5.
        return Flowable.fromCallable {
            historyLessonDao.getLessonsByType(5)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * This update is synchronous and blocks the calling thread until the DAO returns.
     */
    override fun updatePlaybackProgress(lessonId: String, progress: Int) {
        historyLessonDao.updateLessonProgress(lessonId, progress)
    }

    override fun loadRecentHistoryLessons(): Flowable<List<HistoryLessonInfo>> {
        // This runs the same type-5 query as loadAllHistoryLessons, with no extra limit or
        // ordering here.
        return Flowable.fromCallable {
            historyLessonDao.getLessonsByType(
                    5
            )
        }.subscribeOn(Schedulers.io())
    }

    override fun loadPlaybackRecords(sessionIds: MutableList<String>): Flowable<HfsResult<MutableList<PlaybackRecordInfo>>> {
        return playbacksService.fetchPlaybackRecords(PlaybackWrapper(sessionIds)).processResult()
    }

    override fun loadEvaluationStatus(isStudent: Boolean, lessonId: String): Flowable<EvaluationStatus> {
        // Students query the session judgement status and other callers query the other judgement
        // endpoint. Both map through EvaluationStatusMapper, so empty data becomes
        // EvaluationStatus(false).
        return (if (isStudent)
            playbacksService.getSessionJudgementStatus(lessonId)
        else
            playbacksService.getAfdJudgementStatus(lessonId)).map(EvaluationStatusMapper)
    }

    override fun loadHistoryLessonsByCourse(lessonId: String): Flowable<List<HistoryLessonInfo>> {
        return Flowable.fromCallable {
            // This narrows the type-5 history lessons to those whose key matches lessonId.
            historyLessonDao.getLessonsByTypeAndKey(
                    5, lessonId
            )
        }.subscribeOn(Schedulers.io())
    }

    override fun reportPlaybackError(sid: String, reward: Int): Flowable<HfsResult<Any>> {
        // The reward is posted as PostReward to the session-reward endpoint, with the same
        // null-data filling as submitJudgement.
        return this.playbacksService.sendSessionReward(sid, PostReward(reward)).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    override fun recordPlaybackEvent(lessonId: String, progress: Int) {
        // The method returns at once and the DAO update runs on a background thread, so callers
        // cannot observe when it finishes or whether it failed.
        doAsync {
            historyLessonDao.updateLessonStatus(lessonId, progress)
        }
    }

    override fun submitPlaybackAction(sid: String, reward: Int): Flowable<HfsResult<Any>> {
        // The same PostReward body goes to the praise endpoint instead of the session-reward
        // endpoint, and null data is filled the same way.
        return this.playbacksService.sendPraise(sid, PostReward(reward)).processResult(false) {
            it.data = it.data ?: Any()
        }
    }
}
