package com.allalix.fudao.appointment

import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentClassParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentClassInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The booking rule the booking page rests on, through the data sources it uses: a free hour of the
 * teacher can be booked once, then it is taken and the lesson is in the student's timetable; a
 * taken hour is refused.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentBookingTest {

    private lateinit var teachers: TeacherDataSource
    private lateinit var lessons: LessonDataSource

    @Before
    fun setUp() {
        PracticeEnv.start()
        teachers = DataSourceKodeinHolder.module.direct.instance()
        lessons = DataSourceKodeinHolder.module.direct.instance()
    }

    @Test
    fun aBookedHourIsTakenAndShowsInTheTimetable() {
        val ask: AskDataSource = DataSourceKodeinHolder.module.direct.instance()
        val teacherId = ask.loadTeacherInfo("王老师").load().blockingFirst().single().id
        val times = teachers.getFreeTimes(teacherId).blockingFirst()
        assertTrue(times.msg, times.success)
        val free = times.data!!.values.flatten()
        val slot = free.minByOrNull { it.startTime }!!
        val booking = AppointmentClassParam(teacherId, listOf(AppointmentClassInfo(begin = slot.startTime, period = 1)))
        val booked = lessons.appointClass(booking).blockingFirst()
        assertTrue(booked.msg, booked.success)

        val after = teachers.getFreeTimes(teacherId).blockingFirst().data!!.values.flatten()
        assertFalse(after.any { it.startTime == slot.startTime })
        val day = lessons.getCalenderLessonsV2(Date(slot.startOfDay), Date(slot.startOfDay + 86_400_000L - 1)) { true }
            .blockingFirst().data!!.values.flatten()
        assertTrue(day.any { it.startTime == slot.startTime })

        val again = lessons.appointClass(booking).blockingFirst()
        assertFalse(again.success)
        assertEquals("所选时间老师已被约，请重新选择", again.msg)
    }
}
