/*
 * Presenter for the "my lessons" screen that reads from injected data sources and pushes each
 * result to the view. A full refresh in getLessonsAndHistory runs three streams: the
 * downloaded-lesson count, page one of the history lessons, and the next lesson still running or
 * upcoming, zipped with follow info. History pages are enriched on the io scheduler by
 * attachDownloadStatus, which checks each stored playback record against file presence and
 * DownloadManager tasks. The subject and status filters are mutable state that is read only when
 * pagination restarts, so each filter change triggers a full reload. download builds a
 * HistoryLessonInfo, saves it through the playback source and hands the saved record to
 * DownloadManager.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import org.kodein.di.TypeReference
import com.allalix.fudao.download.LessonFileHelper
import com.allalix.fudao.download.DownloadManager
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.mvp.models.HistoryLessonPagination
import com.allalix.calendar.YearMonthDay
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import com.allalix.fudaoutil.extensions.getMessageForUser
import org.kodein.di.TT
import org.kodein.di.direct

/**
 * Each default argument resolves its data source from DataSourceKodeinHolder using one of the
 * TypeReference subclasses at the bottom, so callers can pass their own instances instead.
 */
class MyLessonsPresenter(
        override val view: MyLessonsContract.View,
        private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(LessonDataSourceProvider()), null),
        homeworkDataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(HomeworkDataSourceProvider()), null),
        private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(UserDataSourceProvider()), null),
        accountDataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(AccountDataSourceProvider()), null),
        private val playbackDataSource: PlaybackDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(PlaybackDataSourceProvider()), null),
        private val configDataSource: ConfigDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(ConfigDataSourceProvider()), null)
) :
        MyLessonsContract.Presenter {

    /**
     * Set by applySubjectFilter and read by loadHistoryLessons only when pagination restarts from
     * page one.
     */
    private var subjectFilter: String? = null

    private var statusFilter: String? = null

    /**
     * Created on first use, so lessonDataSource is not queried at construction. The initial load
     * and loadMoreHistory share this instance and so advance the same page cursor.
     */
    private val historyLessonPagination: HistoryLessonPagination<StudentHistoryLessonNew> by lazy { lessonDataSource.getHistoryLessonPagination(10) }

    override fun getLearnedInfo() {
        userDataSource.getExtendStat().uiSubscribeBy {
            view.showLearnedInfo(it)
        }
    }

    override fun getDownloadedCount() {
        // Only stored lessons whose files still exist are counted, so stale records do not inflate
        // the number.
        val maybeLessons = playbackDataSource.loadAllHistoryLessons().map(DownloadedLessonFilter)
        maybeLessons.normalUiSubscribeBy {
            view.showDownloadedCount(it.size)
        }
    }

    /**
     * Keeps only the lessons for which LessonFileHelper.hasDownloadedFiles is true, preserving
     * input order; an empty input gives an empty list.
     */
    object DownloadedLessonFilter : Function<List<HistoryLessonInfo>, List<HistoryLessonInfo>> {
        override fun apply(t: List<HistoryLessonInfo>): List<HistoryLessonInfo> {
            return ArrayList<HistoryLessonInfo>().also { rst ->
                t.forEach {
                    if (LessonFileHelper.hasDownloadedFiles(it)) {
                        rst.add(it)
                    }
                }
                // This return leaves apply itself, not just the also block, with the filtered
                // list.
                return rst
            }
        }
    }

    override fun cancelDownload(lessonId: String) {
        // Cancelling is done as a pause of the single lesson in DownloadManager.
        DownloadManager.pause(listOf(lessonId))
    }

    override fun getTodayLesson() {
        val current = System.currentTimeMillis()
        val todayLessons = getLatestLessons(current)
        // zip emits only after both the calendar and follow-info streams emit, and an error in
        // either one goes to onError, so the follower is never shown without the lessons.
        Flowables.zip(todayLessons, getFollowInfo()).normalUiSubscribeBy(onNext = { (times, follower) ->
            val lessons = times.data ?: emptyMap()

            val followInfo = follower.data

            if (lessons.isEmpty()) {
                view.showEmptyTodayLessons()

            } else {
                // The map is non-empty, but every lesson may already have ended, which still falls
                // through to the empty state.
                val currentLessons = findCurrentLessons(current, lessons)
                if (currentLessons.isEmpty()) {
                    view.showEmptyTodayLessons()
                } else {
                    view.showTodayLessons(currentLessons)
                }
            }

            view.showFollower(followInfo)

        }, onError = {
            view.showWhenError()//加载失败页面
            view.toast(it.getMessageForUser())
            view.showFailView()
        })
    }

    override fun getLessonsAndHistory() {
        view.showRefresh()

        // Recounted on every refresh so the badge reflects downloads finished or deleted since the
        // last load.
        getDownloadedCount()

        // loadHistoryLessons resets pagination to page one, so onNext here always carries the
        // first page, not an appended page.
        loadHistoryLessons().normalUiSubscribeBy(
                onNext = {
                    if (it.isEmpty()) {
                        view.resetEmptyView()
                        view.showEmptyView()
                    }
                    view.showNewData(it)
                },
                onFinally = {
                    view.finishRefresh()
                }
        )

        val current = System.currentTimeMillis()
        val todayLessons = getLatestLessons(current)
        // Same handling as in getTodayLesson; a change to either block must be made in both.
        Flowables.zip(todayLessons, getFollowInfo()).normalUiSubscribeBy(onNext = { (times, follower) ->

            val lessons = times.data ?: emptyMap()
            val followInfo = follower.data

            if (lessons.isEmpty()) {
                view.showEmptyTodayLessons()

            } else {
                val currentLessons = findCurrentLessons(current, lessons)
                if (currentLessons.isEmpty()) {
                    view.showEmptyTodayLessons()
                } else {
                    view.showTodayLessons(currentLessons)
                }
            }

            view.showFollower(followInfo)

        }, onError = {
            view.showWhenError()//加载失败页面
            view.toast(it.getMessageForUser())
            view.showFailView()
        })
    }

    override fun loadConfig() {
        configDataSource.loadClassConfig().uiSubscribeBy()
    }

    /**
     * Flattens the map in its own iteration order and returns the first lesson whose endTime is
     * after current, as a list of zero or one. For example, with lessons ending at 09:00 and 11:00
     * and current at 10:00, only the 11:00 lesson is returned.
     */
    private fun findCurrentLessons(current: Long, newLessons: Map<YearMonthDay, List<TimeTableInfo>>): List<TimeTableInfo> {
        val all = arrayListOf<TimeTableInfo>()
        newLessons.forEach {
            it.value.forEach {
                all.add(it)
            }
        }
        return all.find {
            it.endTime > current
        }.let {
            if (it == null) {
                emptyList()
            } else {
                listOf(it)
            }
        }
    }

    /**
     * The shifted start keeps a lesson that began before now but is still running inside the
     * window.
     */
    private fun getLatestLessons(time: Long): Flowable<HfsResult<Map<YearMonthDay, List<TimeTableInfo>>>> {
        val calendar = Calendar.getInstance()
        // 往前推 2 小时 15 分钟
        calendar.time = Date(time - 8100000)
        val beginTime = calendar.time
        // The end is 30 days after the shifted start, so about 30 days minus 2h15m after time.
        // Only lessons with lessonType 1 or 2 pass the predicate.
        calendar.add(Calendar.DATE, 30)
        val endTime = calendar.time
        return lessonDataSource.getCalenderLessonsV2(beginTime, endTime) { t -> t.lessonType == 1 || t.lessonType == 2 }
    }

    /**
     * Reloads everything, including the today lesson and the downloaded count, not only the
     * history list.
     */
    override fun applySubjectFilter(subject: String?) {
        this.subjectFilter = subject
        getLessonsAndHistory()
    }

    override fun applyStatusFilter(status: String?) {
        this.statusFilter = status
        getLessonsAndHistory()
    }


    /**
     * Mutates the state of each lesson in the emitted list in place and re-emits the same list.
     * Lessons with no stored playback record keep whatever state they arrived with.
     */
    private fun attachDownloadStatus(maybe: Flowable<List<StudentHistoryLessonNew>>): Flowable<List<StudentHistoryLessonNew>> {
        return maybe.map {
            it.forEach {
                playbackDataSource.loadHistoryLesson(it.lessonId)?.let { info ->
                    // 设置视频回放状态
                    it.state = LessonDownloadStatus.of(info.status)
                    if (it.state == LessonDownloadStatus.COMPLETE) {
                        //如果说视频下载状态是已经下载完成，则需要判断一下视频文件是否存在
                        if (!LessonFileHelper.hasDownloadedFiles(info)) {
                            //文件不存在，则重置为未下载并删除记录
                            it.state = LessonDownloadStatus.UNDOWNLOAD
                            playbackDataSource.deleteHistoryLessons(listOf(it.lessonId))
                        }
                        // A completed or reset lesson skips the download-task check below.
                        return@forEach
                    }
                    if (it.state != LessonDownloadStatus.PAUSE) {
                        // Looks up the lesson by lessonId among the active download contexts. A
                        // lesson with a non-PAUSE stored state but no live task is shown as
                        // paused, for example after the process restarted.
                        val items = DownloadManager.lessonDownloadContexts
                        val downloadItem = items.values.find { lessonItem ->
                            lessonItem.lessonInfo.lessonId == info.lessonId
                        }
                        if (downloadItem == null) {
                            it.state = LessonDownloadStatus.PAUSE // 不在下载任务中
                        }
                    }
                }
            }
            it
        }
    }

    /**
     * The filters must be set before startFrom1, so the first request already uses the new subject
     * and status.
     */
    private fun loadHistoryLessons(): Flowable<List<StudentHistoryLessonNew>> {
        historyLessonPagination.setSubject(subjectFilter)
        historyLessonPagination.setStatus(statusFilter)
        historyLessonPagination.startFrom1()

        // Load-more stays off while page one is in flight, so a scroll cannot request page two
        // against the old cursor.
        view.enableLoadMore(false)

        // Moves to io because attachDownloadStatus performs database reads and deletes and checks
        // files for each lesson, then returns to the view scheduler for the view calls.
        return historyLessonPagination.getData().observeOn(Schedulers.io()).run {
            attachDownloadStatus(this).observeOn(view.uiScheduler())
        }.doOnNext(Consumer<List<StudentHistoryLessonNew>> {
            view.disableLoadMoreIfNotFullPage()
            if (historyLessonPagination.isEnd()) {
                view.showLoadMoreEnd()
            } else {
                view.enableLoadMore(true)
            }
        })
    }

    override fun loadMoreHistory() {
        // Does not reset pagination; it fetches the page after the last one the shared cursor
        // returned.
        historyLessonPagination.getData().observeOn(Schedulers.io()).run {
            attachDownloadStatus(this)
        }.normalUiSubscribeBy(
                onNext = { it ->
                    view.addData(it)
                },
                onComplete = {
                    updateLoadMoreState()
                },
                onError = {
                    view.showFailView()
                }
        )
    }

    /**
     * Runs on completion, so the end check sees the cursor after the page was consumed.
     */
    private fun updateLoadMoreState() {
        if (historyLessonPagination.isEnd()) {
            view.showLoadMoreEnd()
        } else {
            view.showLoadMoreComplete()
        }
    }

    fun getFollowInfo(): Flowable<HfsResult<FollowInfo>> {
        return userDataSource.getFollowInfo()
    }

    override fun download(lesson: StudentHistoryLessonNew) {
        view.showProgress("正在获取回放...")

        // fromCallable delays building the record until subscription. joinToString uses its
        // default ", " separator for the session ids.
        val contractInfo: Flowable<HfsResult<HistoryLessonInfo>> = Flowable.fromCallable {
            HistoryLessonInfo(
                    lesson.name,
                    lesson.lessonType,
                    SubjectEnum.fromInt(lesson.subject).text,
                    lesson.lessonId,
                    lesson.startTime,
                    lesson.teacherInfo.familyName,
                    lesson.order,
                    sessionIds = lesson.sessionsInfo.joinToString {
                        it.id
                    }
            )
        }.flatMap(Function<HistoryLessonInfo, Flowable<HfsResult<HistoryLessonInfo>>> {
            // The saved result is what reaches onNext, so the playbackInfos check below uses the
            // stored record, not the local one.
            playbackDataSource.saveHistoryLesson(it)
        })
        contractInfo.uiSubscribeBy(
                onNext = { contract: HistoryLessonInfo ->
                    if (contract.playbackInfos.isNullOrEmpty()) {
                        view.toast("该课程不支持下载，请在线观看")
                    } else {
                        DownloadManager.add(contract)
                    }
                },
                onFail = {
                    view.toast(it.msg)
                },
                onError = {
                    view.toast(it.getMessageForUser())
                },
                onFinally = {
                    view.dismissProgress()
                }
        )
    }

    companion object {

    }

    /**
     * Subclassing TypeReference keeps the generic type argument at runtime, so TT can build the
     * Kodein type token used in the constructor defaults.
     */
    class LessonDataSourceProvider : TypeReference<LessonDataSource>()

    class HomeworkDataSourceProvider : TypeReference<HomeworkDataSource>()

    class UserDataSourceProvider : TypeReference<UserDataSource>()

    class AccountDataSourceProvider : TypeReference<AccountDataSource>()

    class PlaybackDataSourceProvider : TypeReference<PlaybackDataSource>()

    class ConfigDataSourceProvider : TypeReference<ConfigDataSource>()
}
