/*
 * Implements LessonDataSource by delegating each call to one of several remote services and
 * returning their Flowable<HfsResult> streams. Many calls pass through processResult or mapResult
 * with a block or a helper object from this package that fills defaults, reshapes data or rewrites
 * names. Two pieces of state outlive single calls: lessonsRead, which lets getLessons answer from
 * memory, and answerCache, which the history pagination reads through HistoryLessonHomeworkFiller.
 * History lists are paged by HistoryLessonPager or an anonymous HistoryLessonPagination, which
 * call the services for each page.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.toYearMonthDay
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.FormalLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.FreeLessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.LessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PaymentsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PeriodPackageService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.QALessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TeacherService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TestLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRequest
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonProtocol
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MiniClass
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoAuth
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentClassParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.MiniClassParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.QALessonReportParam
import com.allalix.hfs.fudao.datasource.channel.api_v2.LessonsV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableDetail
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.channel.cache.HomeworkAnswerCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PreCourseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.mvp.models.HistoryLessonPagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonsRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonsParam
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.Date
import org.kodein.di.TT
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Every dependency defaults to a lookup in DataSourceKodeinHolder.module, resolved once at
 * construction, so callers may pass their own. answerCache is internal so
 * HistoryLessonHomeworkFiller can read it, and its lookup takes the current UserInfoCache realName
 * as a String argument.
 */
internal class LessonRepository(private val formalLessonService: FormalLessonService =
                                        DataSourceKodeinHolder.module.direct.instance()
    , private val testLessonService: TestLessonService = DataSourceKodeinHolder.module.direct.instance()
    , private val paymentsService: PaymentsService = DataSourceKodeinHolder.module.direct.instance()
                                , private val freeLessonsService: FreeLessonsService = DataSourceKodeinHolder.module.direct.instance()
                                , private val qaLessonsService: QALessonsService = DataSourceKodeinHolder.module.direct.instance()
                                , private val lessonsService: LessonsService = DataSourceKodeinHolder.module.direct.instance()
                                , private val lessonsV2Service: LessonsV2Service = DataSourceKodeinHolder.module.direct.instance()
                                , private val lessonsV3Service: LessonsV3Service = DataSourceKodeinHolder.module.direct.instance()
                                , private val teacherService: TeacherService = DataSourceKodeinHolder.module.direct.instance()
                                , private val userCache: UserCache = DataSourceKodeinHolder.module.direct.instance()
                                , private val playbacksService: PlaybacksService = DataSourceKodeinHolder.module.direct.instance()
                                , private val periodService: PeriodPackageService = DataSourceKodeinHolder.module.direct.instance(),
                                internal val answerCache: HomeworkAnswerCache = DataSourceKodeinHolder.module.direct.Instance(TT(String::class), TT(HomeworkAnswerCache::class), arg = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().realName)) : LessonDataSource {

    // Looked up at construction rather than injected; getCalenderLessonsV2 asks it isVip() on
    // every call, so the chosen timetable service can differ between calls.
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()

    // Inner so it can reach the repository's lessonsService; courseType is forwarded unchanged,
    // null included.
    internal inner class HistoryLessonPager(private val courseType: Int?) : Pagination<HistoryLessonItem>() {

        private inner class HistoryLessonMapper : Function<HfsResult<HistoryLessonData>, List<HistoryLessonItem>> {
            /**
             * Feeds the server total into the pager through updateTotal before returning the page;
             * with null data the total becomes 0 and the page is empty.
             */
            override fun apply(result: HfsResult<HistoryLessonData>): List<HistoryLessonItem> {
                updateTotal(result.data?.total ?: 0)
                return result.data?.lessons ?: emptyList()
            }
        }

        // page and pageSize from Pagination go straight to the service, and each result passes
        // through processResult and then the mapper above.
        override fun loadPage(page: Int, pageSize: Int): Flowable<List<HistoryLessonItem>> {
            return lessonsService.getHistoricalLessons(courseType, page, pageSize).processResult().map(HistoryLessonMapper())
        }
    }


    override fun getVideoAuth(): Flowable<HfsResult<VideoAuth>> {
        return lessonsService.getSoftwareCheckVideoAuth()
    }

    override fun getPlaybackVideoAuth(): Flowable<HfsResult<VideoAuth>> {
        return formalLessonService.getTeacherVideoAuth()
    }

    // The block given to processResult replaces null data with a plain Any instance.
    override fun reportQALesson(lessonId: String, param: QALessonReportParam): Flowable<HfsResult<Any>> {
        return qaLessonsService.submitLessonReport(lessonId, param).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    // Forwards both arguments unchanged to formalLessonService.deleteAppointment, with the same
    // null-data replacement as reportQALesson.
    override fun submitLessonFeedback(teacherId: String, key: String): Flowable<HfsResult<Any>> {
        return formalLessonService.deleteAppointment(teacherId, key).processResult(false) {
            it.data = it.data ?: Any()
        }
    }

    override fun appointClass(appointmentClassParam: AppointmentClassParam): Flowable<HfsResult<String>> {
        return formalLessonService.createAppointment(appointmentClassParam)
    }

    override fun getCancelInfo(timetableId: String): Flowable<HfsResult<CancelInfo>> {
        return formalLessonService.getCancelInfo(timetableId)
    }

    // Null data maps to 0, which is also the default handed to mapResult; a response with data 3
    // yields 3.
    override fun getLessonCount(): Flowable<HfsResult<Int>> {
        return paymentsService.getUnsignedContractCount().mapResult(0) {
            it.data ?: 0
        }
    }

    override fun getVideoAuthById(teacherId: String): Flowable<HfsResult<VideoAuth>> {
        return lessonsService.getStudentsVideoAuth(teacherId)
    }

    // lessonType picks the service: 1 free, 2 formal, 3 QA; any other value, such as 0 or 4, falls
    // through to the test-lesson service.
    override fun getPlaybackInfo(lessonType: Int, lessonId: String): Flowable<HfsResult<PlaybackInfo>> {
        val flowable = when (lessonType) {
            1 -> freeLessonsService.getPlaybacks(lessonId).processResult()
            2 -> formalLessonService.getPlaybacks(lessonId).processResult()
            3 -> qaLessonsService.getLessonPlaybacks(lessonId).processResult()
            else -> testLessonService.getTestLessonPlaybacks(lessonId).processResult()
        }
        return flowable
    }

    // VIP users get the V2 timetable, others the V3 one; both receive the range as epoch
    // milliseconds from Date.time.
    override fun getCalenderLessonsV2(start: Date, end: Date, filter: (TimeTableInfo) -> Boolean): Flowable<HfsResult<Map<YearMonthDay, List<TimeTableInfo>>>> {
        return if (userInfoCache.isVip()) {
            lessonsV2Service.listTimetable(start.time,
                    end.time)
        } else {
            lessonsV3Service.getTimetable(
                    start.time,
                    end.time)
        }.mapResult(emptyMap(), false) { result ->
            val map = linkedMapOf<YearMonthDay, MutableList<TimeTableInfo>>()
            // Null data becomes an empty list and so an empty map; the caller's filter runs before
            // grouping, so rejected items never create a day key.
            val list = result.data.orEmpty().filter(filter)
            list.forEach { timeTableInfo ->
                map.getOrPut(Date(timeTableInfo.startTime).toYearMonthDay()) {
                    mutableListOf()
                }.add(timeTableInfo)
            }
            map
        }
    }

    override fun getHistoryLessons(courseType: Int?): Pagination<HistoryLessonItem> {
        return HistoryLessonPager(courseType)
    }

    // Lessons returned by getLessons, keyed by lessonId; later fetches overwrite entries and
    // nothing here removes them, so the cache lasts as long as this repository.
    private val lessonsRead = HashMap<String, StudentHistoryLessonNew>()

    override fun getLessons(param: LessonsParam, isRefresh: Boolean): Flowable<HfsResult<HistoryLessonsRecord>> {
        // Without a refresh the request is skipped only when every requested id is cached: for ids
        // [a, b] with only a cached, known has size 1, not 2, so the network is used. An empty id
        // list matches with 0 == 0 and returns an empty record without a request.
        val known = param.lessonIds.mapNotNull { lessonsRead[it] }
        if (!isRefresh && known.size == param.lessonIds.size) return Flowable.just(HfsResult(0, "", HistoryLessonsRecord(known)))
        // The block stores each returned lessonInfo under its lessonId, so a later non-refresh
        // call for the same ids can be answered from memory.
        return lessonsV2Service.getLessons(param).processResult { result ->
            result.data?.lessonInfo?.forEach { lessonsRead[it.lessonId] = it }
        }
    }

    // LessonDetailDefaulter replaces a null LessonDetail with an empty one.
    override fun getLessonDetail(lessonId: String): Flowable<HfsResult<LessonDetail>> =
            lessonsV2Service.getLessonDetail(lessonId).processResult(false, LessonDetailDefaulter)

    override fun getHistoryLessonPagination(count: Int): HistoryLessonPagination<StudentHistoryLessonNew> =
            object : HistoryLessonPagination<StudentHistoryLessonNew>(count) {
                // Before the map extracts lessons, doOnNext writes cached homework answer times
                // onto each lesson through a HistoryLessonHomeworkFiller built for this
                // repository.
                override fun loadPage(subject: String?, status: String?, start: Int, limit: Int): Flowable<List<StudentHistoryLessonNew>> =
                        lessonsV2Service.listHistoricalLessons(subject, status, start, limit).processResult()
                                .doOnNext { HistoryLessonHomeworkFiller(this@LessonRepository)(it) }.map { it.data?.lessons ?: emptyList() }
            }

    override fun getTimeTableDetail(timetableId: String): Flowable<HfsResult<TimeTableDetail>> {
        // A null body is replaced with a default TimeTableDetail.
        return lessonsV2Service.getTimetableDetail(timetableId).processResult(false) { it.data = it.data ?: TimeTableDetail() }
    }

    // PreCourseResourceFlattener fills a default PreCourseInfo when needed and rebuilds
    // courseQuestions as one flat list.
    override fun getPreCourseInfo(courseId: String): Flowable<HfsResult<PreCourseInfo>> =
            lessonsV2Service.getPreCourseInfo(courseId).processResult(false, PreCourseResourceFlattener)

    override fun createMiniClass(miniClassParam: MiniClassParam): Flowable<HfsResult<MiniClass>> {
        return periodService.fetchMiniClass(miniClassParam).processResult()
    }

    // Page size is fixed at 20; each contract's name is overwritten with a date-based title before
    // the list is returned.
    override fun getLessonProtocols(page: Int): Flowable<HfsResult<List<LessonProtocol>>> {
        return paymentsService.getLessonProtocolList(page, 20)
                .mapResult(emptyList(), false) { result ->
                    result.data!!.contracts.forEach { item ->
                        val (date, s) = if (item.type == "upgrade6040") {
                            Pair(Date(item.time), "yyyy年MM月dd日课程变更协议")
                        } else {
                            Pair(Date(item.time), "yyyy年MM月dd日学习服务协议")
                        }
                        item.name = date.toFormat(s)
                    }
                    result.data!!.contracts
                }
    }

    override fun getConfirmRequest(): Flowable<HfsResult<ConfirmRequest>> {
        // Null data becomes a default ConfirmRequest.
        return paymentsService.getContractUserInfo().processResult(false) {
            it.data = it.data ?: ConfirmRequest()
        }
    }

    override fun getQALessonReport(lessonId: String): Flowable<HfsResult<QALessonReportParam>> {
        return qaLessonsService.getLessonReport(lessonId).map(QAReportChecker)
    }

    // A successful response without a report is turned into an error result
    private object QAReportChecker : Function<HfsResult<QALessonReportParam>, HfsResult<QALessonReportParam>> {
        override fun apply(result: HfsResult<QALessonReportParam>): HfsResult<QALessonReportParam> {
            // Only successful results with null data are replaced, by code -2 and a fixed message;
            // failed results pass through unchanged whatever their data.
            return if (result.success && result.data == null) {
                HfsResult(-2, "答疑报告不存在", result.data)
            } else {
                result
            }
        }
    }

}
