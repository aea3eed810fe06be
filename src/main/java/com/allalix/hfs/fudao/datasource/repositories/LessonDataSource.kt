/*
 * Declares the lesson operations: video credentials, Q&A lesson reports, feedback, booking, cancel
 * reasons, lesson counts, playback, timetables, history, pre-course info, mini classes, protocols
 * and confirmation requests. Every call except the two history paging methods returns a Flowable
 * of HfsResult; those two return their paging object directly.
 */
package com.allalix.hfs.fudao.datasource.repositories

import com.allalix.base.Pagination
import com.allalix.calendar.YearMonthDay
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRequest
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonProtocol
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MiniClass
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoAuth
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentClassParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.MiniClassParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.QALessonReportParam
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableDetail
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PreCourseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.mvp.models.HistoryLessonPagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonsRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonsParam
import io.reactivex.Flowable
import java.util.Date

interface LessonDataSource {

    /**
     * Fetches video credentials without an id; getPlaybackVideoAuth is the playback variant and
     * getVideoAuthById the per-id one.
     */
    fun getVideoAuth(): Flowable<HfsResult<VideoAuth>>

    fun getPlaybackVideoAuth(): Flowable<HfsResult<VideoAuth>>

    /**
     * The report is sent and read back under one id as the same QALessonReportParam type, so
     * getQALessonReport returns data in the shape submitted here.
     */
    fun reportQALesson(id:String,param: QALessonReportParam): Flowable<HfsResult<Any>>

    fun getQALessonReport(id: String):Flowable<HfsResult<QALessonReportParam>>

    fun submitLessonFeedback(id: String, content: String): Flowable<HfsResult<Any>>

    /**
     * 预约课程
     */
    fun appointClass(param: AppointmentClassParam): Flowable<HfsResult<String>>

    /**
     * 获取取消原因
     */
    fun getCancelInfo(id: String): Flowable<HfsResult<CancelInfo>>

    fun getLessonCount(): Flowable<HfsResult<Int>>

    fun getVideoAuthById(id: String): Flowable<HfsResult<VideoAuth>>

    fun getPlaybackInfo(position: Int, id: String): Flowable<HfsResult<PlaybackInfo>>

    /**
     * The filter decides for each TimeTableInfo whether to keep it, and the default keeps every
     * entry; the result groups entries by YearMonthDay for the range from startDate to endDate.
     */
    fun getCalenderLessonsV2(startDate: Date, endDate: Date, filter:(TimeTableInfo)->Boolean = { true}): Flowable<HfsResult<Map<YearMonthDay, List<TimeTableInfo>>>>

    /**
     * Returns a Pagination directly instead of a Flowable; count may be null, which leaves the
     * page size to the implementation.
     */
    fun getHistoryLessons(count: Int?): Pagination<HistoryLessonItem>

    /** The student's past lessons, [count] a page, filtered by subject and month (its epoch millis). */
    /** The lessons of these ids; without [isRefresh] those read before come from memory. */
    fun getLessons(param: LessonsParam, isRefresh: Boolean = false): Flowable<HfsResult<HistoryLessonsRecord>>

    fun getLessonDetail(lessonId: String): Flowable<HfsResult<LessonDetail>>

    /**
     * Like getHistoryLessons, but count is required and the pages hold StudentHistoryLessonNew
     * items inside a HistoryLessonPagination.
     */
    fun getHistoryLessonPagination(count: Int): HistoryLessonPagination<StudentHistoryLessonNew>

    fun getTimeTableDetail(id: String): Flowable<HfsResult<TimeTableDetail>>

    fun getPreCourseInfo(courseId: String): Flowable<HfsResult<PreCourseInfo>>

    fun createMiniClass(param: MiniClassParam): Flowable<HfsResult<MiniClass>>

    /**
     * Protocols are selected by an integer type, and the result is a list, so one type can yield
     * several protocols.
     */
    fun getLessonProtocols(type: Int): Flowable<HfsResult<List<LessonProtocol>>>

    fun getConfirmRequest(): Flowable<HfsResult<ConfirmRequest>>

}
