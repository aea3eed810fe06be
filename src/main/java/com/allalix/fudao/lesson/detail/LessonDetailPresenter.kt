/*
 * Drives the lesson detail screen. It loads one lesson, builds a list of typed entries (header,
 * preview, playback and review), fills those entries from the per-grade resource config and the
 * lesson detail request, and checks the stored download record before it hands the list to the
 * view. It also starts and pauses playback downloads and reacts to download and delete events. The
 * shared state is selectedLesson, lessonId and entries. Downloading, pausing and event handling
 * depend on getLessonDetail or showLessonDetail having run first, because those calls set that
 * state.
 */
package com.allalix.fudao.lesson.detail

import android.widget.Toast
import org.kodein.di.direct
import org.kodein.di.generic.instance
import timber.log.Timber
import com.allalix.fudao.download.DownloadEvent
import com.allalix.fudao.download.LessonFileHelper
import com.allalix.fudao.download.DownloadManager
import com.allalix.fudao.lesson.detail.adapter.DetailHeaderInfo
import com.allalix.fudao.lesson.detail.adapter.DetailPlaybackInfo
import com.allalix.fudao.lesson.detail.adapter.DetailPreInfo
import com.allalix.fudao.lesson.detail.adapter.DetailReviewInfo
import com.allalix.fudao.lesson.detail.adapter.LessonDetailMultiEntry
import com.allalix.fudao.offlinelesson.DeleteEvent
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonResourceConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonsParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.getMessageForUser
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Date
import java.util.concurrent.Callable

/**
 * Each data source defaults to an instance resolved from DataSourceKodeinHolder, so a caller can
 * pass its own instead.
 */
class LessonDetailPresenter(
        override val view: LessonDetailContract.View,
        private val configDataSource: ConfigDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val playbackDataSource: PlaybackDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val homeworkDataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module.direct.instance())
    : LessonDetailContract.Presenter {
    /**
     * Set by showLessonDetail or by the first result of getLessonDetail. While it is null,
     * download and updateDownoladState do nothing.
     */
    private var selectedLesson: StudentHistoryLessonNew? = null

    override fun download() {
        val lesson = selectedLesson ?: return
        // The mapping inside fromCallable runs only when the chain is subscribed. With session ids
        // "a" and "b", joinToString's default separator gives "a, b".
        view.showProgress("正在获取回放...")
        Flowable.fromCallable(Callable {
            HistoryLessonInfo(
                    name = lesson.name,
                    lessonType = lesson.lessonType,
                    subject = SubjectEnum.fromInt(lesson.subject).text,
                    lessonId = lesson.lessonId,
                    startTime = lesson.startTime,
                    teacherName = lesson.teacherInfo.familyName,
                    order = lesson.order,
                    sessionIds = lesson.sessionsInfo.joinToString { it.id }
            )
        }).flatMap {
            // The saved record is handed on to the subscriber below, which decides whether a
            // download is queued.
            playbackDataSource.saveHistoryLesson(it)
        }.uiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.toast(it.msg)
        }) {
            // A null or empty playbackInfos list means nothing can be downloaded, so the user is
            // only told to watch online.
            if (it.playbackInfos.isNullOrEmpty())
                view.toast("该课程不支持下载，请在线观看")
            else DownloadManager.add(it)
        }
    }

    /**
     * Stays empty until a lesson is loaded, and pause checks for that. Only events whose lessonId
     * matches this value reach onDownloadEvent's updates.
     */
    private var lessonId: String = ""

    override fun pause() {
        if (lessonId.isNotEmpty())
            DownloadManager.pause(listOf(lessonId))
    }

    /**
     * Fetches the lesson on the io scheduler. Each returned lesson takes its download state from
     * the local playback record, if one exists, and its homework click time from the homework
     * store. The first lesson then becomes the selected one and its entries are built.
     */
    override fun getLessonDetail(lessonId: String, isRefresh: Boolean) {
        this.lessonId = lessonId
        lessonDataSource.getLessons(LessonsParam(listOf(lessonId)), isRefresh).subscribeOn(Schedulers.io())
                .map {
                    it.data!!.lessonInfo.forEach {
                        // A lesson with no stored playback record keeps the state that came from
                        // the server.
                        playbackDataSource.loadHistoryLesson(it.lessonId)?.let { playbackInfo ->
                            it.state = LessonDownloadStatus.of(playbackInfo.status)
                        }
                        it.homework.checkedHomeworkClickTime = homeworkDataSource.getCheckedClickTime(it.homework.id)
                    }
                    it
                }.uiSubscribeBy(
                        onNext = {
                            if (it.lessonInfo.isNotEmpty()) {
                                // Only index 0 is used. An empty lessonInfo list leaves the
                                // selection and the entries unchanged.
                                selectedLesson = it.lessonInfo[0]
                                getLessonResource(selectedLesson!!)
                            }
                        }, onError = {
                    Timber.e(it)
                }, onFail = {
                    Toast.makeText(view.context(), it.msg, Toast.LENGTH_SHORT).show()
                })
    }

    // entry types: 0 header, 1 preview, 2 playback, 3 review
    private fun getLessonResource(shln: StudentHistoryLessonNew) {
        // Rebuilds entries from scratch. The header and playback entries are always added, while
        // preview and review are left out for TEST lessons. For example, a FORMAL lesson with
        // order 3 gets the subtitle "<familyName>老师 | 第3节课".
        var showLessonInfo = LessonType.fromInt(shln.lessonType)
        entries.clear()
        val subject = SubjectEnum.fromInt(shln.subject)
        val lessonName = when (showLessonInfo) {
            LessonType.FORMAL -> "${shln.teacherInfo.familyName}老师 | 第${shln.order}节课"
            LessonType.FREE -> "${shln.teacherInfo.familyName}老师 | 试听课"
            else -> "${shln.teacherInfo.familyName}老师"
        }

        entries.add(LessonDetailMultiEntry(0, DetailHeaderInfo(
                shln.name,
                lessonName,
                Date(shln.startTime).toFormat("MM月dd日 HH:mm")
        )))
        if (showLessonInfo != LessonType.TEST)
            entries.add(LessonDetailMultiEntry(1, DetailPreInfo(
                    shln.lessonId,
                    subject, showLessonInfo,
                    shln.startTime, shln.endTime,
                    shln.teacherInfo.familyName
            )))
        entries.add(LessonDetailMultiEntry(2, DetailPlaybackInfo(
                shln.lessonId,
                showLessonInfo.value,
                shln.isPlaybackReady
        )))

        if (showLessonInfo != LessonType.TEST)
            entries.add(LessonDetailMultiEntry(3, DetailReviewInfo(
                    shln.lessonId,
                    showLessonInfo,
                    shln.isFdReportReady,
                    homework = shln.homework
            )))

        // Copies courseware, cards, videos and notes from the detail response into the preview and
        // review entries. Entries that applyLessonResource already removed are simply skipped. The
        // list is pushed to the view only after the download state is refreshed.
        fun getLesson(lessonId: String) {
            lessonDataSource.getLessonDetail(lessonId).uiSubscribeBy(
                    onNext = { detail ->
                        entries.find { it.type == 1 }?.let {
                            (it.entry as DetailPreInfo).apply {
                                this.preCourses = detail.courseware
                                this.preCards = detail.prepareCards
                                this.preVideos = detail.prepareVideos
                            }
                        }
                        entries.find { it.type == 3 }?.let {
                            (it.entry as DetailReviewInfo).apply {
                                this.reviewCards = detail.reviewCards
                                this.reviewVideos = detail.reviewVideos
                                this.threeColorNotes = detail.threeColorNotes
                            }
                        }
                        getLessonDownloadStatus(shln) {
                            view.updateData(entries)
                        }
                    },
                    onError = {
                        view.toast("获取失败")
                    },
                    onFail = {
                        view.toast(it.msg)
                    })
        }
        // The config step comes first so that visibility flags, or the removal of the preview
        // entry, are settled before detail data is filled in. Errors and fails in this step are
        // ignored. The onFinally callback moves on to the detail request, or straight to the
        // download state for TEST lessons.
        configDataSource.getLessonResourceConfig().uiSubscribeBy(onNext = {
            applyLessonResource(shln, it)
        }, onError = {

        }, onFinally = {
            if (showLessonInfo != LessonType.TEST)
                getLesson(shln.lessonId)
            else
                getLessonDownloadStatus(shln) {
                    view.updateData(entries)
                }
        }, onFail = {

        })
    }

    /**
     * Uses a lesson the caller already holds, which skips the lesson request in getLessonDetail.
     */
    override fun showLessonDetail(lesson: StudentHistoryLessonNew) {
        lessonId = lesson.lessonId
        selectedLesson = lesson
        getLessonResource(lesson)
    }

    /**
     * Runs on a background thread through doAsync and writes the result into shln and the playback
     * entry. onOk is then called on the UI thread.
     */
    private fun getLessonDownloadStatus(shln: StudentHistoryLessonNew, onOk: () -> Unit) {
        doAsync {
            // If there is no stored record, the state is UNDOWNLOAD.
            playbackDataSource.loadHistoryLesson(shln.lessonId)?.let {
                shln.state = LessonDownloadStatus.of(it.status)
                if (shln.state == LessonDownloadStatus.COMPLETE) {
                    // A record marked COMPLETE whose files are missing is reset to UNDOWNLOAD, and
                    // its record is deleted so it is not trusted again.
                    if (!LessonFileHelper.hasDownloadedFiles(it)) {
                        shln.state = LessonDownloadStatus.UNDOWNLOAD
                        playbackDataSource.deleteHistoryLessons(listOf(shln.lessonId))
                    }
                } else if (shln.state != LessonDownloadStatus.PAUSE) {
                    // A state other than COMPLETE or PAUSE with no matching context in
                    // lessonDownloadContexts is shown as PAUSE.
                    DownloadManager.lessonDownloadContexts.values.find { p -> p.lessonInfo.lessonId == it.lessonId }
                            ?: run { shln.state = LessonDownloadStatus.PAUSE }
                }
            } ?: run { shln.state = LessonDownloadStatus.UNDOWNLOAD }
            // Only the playback entry (type 2) carries the state and progress shown in the list.
            entries.find { it.type == 2 }?.let {
                (it.entry as DetailPlaybackInfo).apply {
                    state = shln.state.value
                    currentProgress = shln.currentProgress
                }
            }
            uiThread {
                onOk()
            }
        }
    }

    /**
     * Picks the school-level list that matches the user's grade, then the item whose subject text
     * equals this lesson's subject. For example, CHU_ER selects middleSchool. A grade outside the
     * three groups gives an empty list, so the local config is null and no entry changes.
     */
    private fun applyLessonResource(shln: StudentHistoryLessonNew, config: LessonResourceConfig) {
        val userCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
        val grade = userCache.userGrade
        val config = when (grade) {
            GradeDef.XIAO_XUE, GradeDef.SAN_XIA, GradeDef.XIAO_SI, GradeDef.XIAO_WU, GradeDef.XIAO_LIU -> config.primarySchool
            GradeDef.CHU_ZHONG, GradeDef.CHU_YI, GradeDef.CHU_ER, GradeDef.CHU_SAN, GradeDef.CHU_SI -> config.middleSchool
            GradeDef.GAO_ZHONG, GradeDef.GAO_YI, GradeDef.GAO_ER_WEN, GradeDef.GAO_ER_LI, GradeDef.GAO_SAN_WEN, GradeDef.GAO_SAN_LI -> config.highSchool
            else -> emptyList()
        }.find {
            it.subject == SubjectEnum.fromInt(shln.subject).text
        }

        if (config != null) {
            // If all three preview flags are off, the preview entry is removed instead of being
            // left with nothing to show.
            if (config.previewCard || config.previewVideo || config.previewCourseware) {
                entries.find { it.type == 1 }?.let {
                    val preInfo = (it.entry as DetailPreInfo)
                    preInfo.showPreCourse = config.previewCourseware
                    preInfo.showPreCard = config.previewCard
                    preInfo.showPreVideo = config.previewVideo
                }
            } else entries.removeAll { it.type == 1 }
            // The review flags are copied whatever their values, so the review entry is always
            // kept.
            entries.find { it.type == 3 }?.let {
                val review = it.entry as DetailReviewInfo
                review.showReviewCard = config.reviewCard
                review.showReviewVideo = config.reviewVideo
                review.showReviewNote = config.reviewNote
            }
        }
    }

    override fun onDownloadEvent(downloadEvent: DownloadEvent) {
        // Events of other lessons' downloads are not this screen's.
        if (downloadEvent.lessonId != lessonId) return
        // The selected lesson is updated as well, so a later status read through shln starts from
        // the event's state.
        val shln = selectedLesson
        shln?.let {
            it.state = LessonDownloadStatus.of(downloadEvent.state)
            it.currentProgress = downloadEvent.progress
        }
        val itemIndex = entries.findLast { it.type == 2 }
        // The index is used only when an entry was found, so coercing -1 to 0 never reaches the
        // view.
        val index = entries.indexOfLast { it.type == 2 }.coerceAtLeast(0)
        if (itemIndex != null) {
            val data = itemIndex.entry as DetailPlaybackInfo
            // Compared before the assignment, this is true when only the progress changed. The
            // view receives that flag along with the entry's position.
            val notify = data.state == downloadEvent.state
            data.state = downloadEvent.state
            data.currentProgress = downloadEvent.progress
            view.onDownloadStatesChanged(index, notify)
        }
    }

    /**
     * The event's contents are not read. The state is recomputed from storage, and the view is
     * told that the playback entry changed.
     */
    override fun updateDownoladState(deleteEvent: DeleteEvent) {
        selectedLesson?.let {
            getLessonDownloadStatus(it) {
                val index = entries.indexOfLast { it.type == 2 }
                if (index != -1)
                    view.onDownloadStatesChanged(index, false)
            }
        }
    }

    /**
     * This same list is passed to the view. getLessonResource clears and rebuilds it, and later
     * callbacks change its items in place, including getLessonDownloadStatus on its background
     * thread.
     */
    private val entries: MutableList<LessonDetailMultiEntry> = mutableListOf()
}
