/*
 * Runs the phone booking screen, AppointmentClassActivity, and reaches its
 * AppointmentClassFragment in the container AppointmentIds.fragmentContainer. The booking test
 * walks the same steps as the pad flow through AppointmentPages, reading the fragment's classList
 * and selectedList. The other two tests check the refuse button of the rule dialog and the
 * fragment's appointmentCache directly.
 */
package com.allalix.fudao.appointment

import android.view.View
import android.widget.CheckBox
import com.allalix.fudao.R
import com.allalix.fudao.appointment.appointmentformal.AppointmentClassActivity
import com.allalix.fudao.appointment.appointmentformal.AppointmentClassFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AvaliablePeriod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Booking on a phone: the booking screen that the go-to-class page opens books a free hour of the
 * student's teacher after the check; refusing the booking rule closes the screen; clearing the
 * booking cache leaves no available periods behind.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentPhoneBookingTest {

    private lateinit var activity: AppointmentClassActivity
    private lateinit var page: AppointmentClassFragment

    @Before
    fun setUp() {
        PracticeEnv.start()
        activity = Robolectric.buildActivity(AppointmentClassActivity::class.java).setup().get()
        // The activity's setup has already added the fragment, so it can be looked up by its
        // container id.
        page = activity.supportFragmentManager.findFragmentById(AppointmentIds.fragmentContainer) as AppointmentClassFragment
    }

    @Test
    fun aChosenHourIsBookedAfterTheCheck() {
        PracticeEnv.clickDialog("同意")
        val teacherCb = page.requireView().findViewById<CheckBox>(R.id.subject_and_teacherCb)
        PracticeEnv.waitFor { teacherCb.text.toString() == "数学王老师" }
        AppointmentPages.pickDay(activity, page, 1)
        // classList stays empty until tomorrow's free hours have loaded.
        PracticeEnv.waitFor { page.classList.isNotEmpty() }
        AppointmentPages.pickClass(activity, page, 0)
        // Picking the first class puts exactly one entry into selectedList.
        assertEquals(1, page.selectedList.size)
        page.requireView().findViewById<View>(R.id.commitTv).performClick()
        PracticeEnv.clickDialog("确认")
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() == "约课成功" }
        assertEquals("约课成功", ShadowToast.getTextOfLatestToast())
        // After a successful booking, the selection is emptied.
        assertTrue(page.selectedList.isEmpty())
    }

    @Test
    fun refusingTheRuleClosesTheScreen() {
        PracticeEnv.clickDialog("拒绝")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clearedAppointmentsKeepNoAvailablePeriods() {
        val cache = page.appointmentCache
        // Only the last argument holds data: one AvaliablePeriod. clearAppointments must drop it
        // along with the timetable data.
        cache.saveTimetableCache(emptyList(), emptyMap(), emptyMap(), listOf(AvaliablePeriod("1v1", 60, 2)))
        cache.clearAppointments()
        assertEquals(emptyList<AvaliablePeriod>(), cache.avaliablePeriods)
    }
}
