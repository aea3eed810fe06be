/*
 * Implements TeacherDataSource over two services that Kodein resolves by default, one for teacher
 * data and one for appointments. The bound-teacher, available-period and order-submit calls go
 * through processResult with a handler. That handler replaces null data with an empty list or a
 * placeholder Any(). The free-times, order-info and timetable calls return the service Flowable as
 * it is. A private Pagination loads student judgements for the teacherId given at construction and
 * maps each page through JudgementListMapper.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.AppointmentService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TeacherService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AvaliablePeriod
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FreeTimeInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentJudgement
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherTimeTableClass
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OrderFreeParam
import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import java.util.Date

/**
 * teacherId defaults to an empty string and is read only by judgementStore. The methods that take
 * their own teacherId parameter use that argument instead.
 */
class TeacherRepository(private val teacherId: String = "",
                        private val teacherService: TeacherService = DataSourceKodeinHolder.module
                        .direct.
                        instance(),
                        private val appointmentService: AppointmentService = DataSourceKodeinHolder.module.direct
                        .instance())
    : TeacherDataSource {

    override fun getBindTeachers(subjectType: Int): Flowable<HfsResult<List<BindTeacherInfo>>> {
        return teacherService.getBoundTeachers(subjectType).processResult { it.data = it.data ?: emptyList() }
    }

    override fun getAvailablePeriods(teacherId: String): Flowable<HfsResult<List<AvaliablePeriod>>> {
        // This call passes false as processResult's first argument, which getBindTeachers does
        // not. The null-to-empty handler is the same.
        return teacherService.getAvailablePeriods(teacherId).processResult(false) { it.data = it.data ?: emptyList() }
    }

    override fun getFreeTimes(teacherId: String): Flowable<HfsResult<Map<String, List<FreeTimeInfo>>>> =
            teacherService.getExactFreePeriods(teacherId)

    override fun getOrderInfo(): Flowable<HfsResult<OrderInfo>> {
        return appointmentService.getAppointmentInfo()
    }

    override fun submitOrderFree(param: OrderFreeParam): Flowable<HfsResult<Any>> {
        return appointmentService.createLightweightOrder(param).processResult(false) { it.data = it.data ?: Any() }
    }


    /**
     * Pagination supplies page and size to loadPage. Each reply is unwrapped to a plain list, and
     * null data gives an empty page.
     */
    private val judgementStore = object : Pagination<StudentJudgement>() {
        override fun loadPage(page: Int, size: Int): Flowable<List<StudentJudgement>> =
                teacherService.getStudentJudgements(teacherId, page, size).processResult().map(JudgementListMapper)
    }


    /**
     * start and end are sent as epoch milliseconds through Date.time.
     */
    override fun getTeacherTimeTable(teacherId: String, start: Date, end: Date): Flowable<HfsResult<List<TeacherTimeTableClass>>> {
        return teacherService.getTeacherTimetable(teacherId, start.time, end.time)
    }
}
