/*
 * Exercises the pad booking page's selection rules through AppointmentPages and dialog clicks. The
 * page's classSource, classInfoList and selectedPeriodType are read directly to check the outcome.
 * openBookingPage brings every test to the same point: tab open, rule accepted, teacher loaded,
 * tomorrow picked and classes listed. wallet() reaches the student's period balance on the server
 * store, so a test can empty it before booking.
 */
package com.allalix.fudao.appointment

import android.support.v7.app.AlertDialog
import android.widget.CheckBox
import android.view.View
import com.allalix.fudao.R
import com.allalix.fudao.appointment.appointmentformal.AppointmentClass4PadFragment
import com.allalix.fudao.practice.PracticeEnv
import com.dravotec.bussiness.account.StudentAccountFragment
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Seed
import standin.Shop
import standin.StandInServer

/**
 * The rules of the booking page: a longer class is offered only where the teacher's free hours
 * join up and may not overlap another chosen class; a switch of lesson length with classes chosen
 * asks first and clears them; too few periods lead to the recharge; refusing the booking rule
 * leads to the timetable.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentRulesTest {

    private lateinit var activity: BaseActivity

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }

    /**
     * Waits for a non-empty teacher id before picking a day, because the day's classes belong to
     * the current teacher.
     */
    private fun openBookingPage(): AppointmentClass4PadFragment {
        val page = AppointmentPages.bookingPage(AppointmentPages.openOrderTab(activity))
        PracticeEnv.clickDialog("同意")
        PracticeEnv.waitFor { page.currentTeacher.id.isNotEmpty() }
        AppointmentPages.pickDay(activity, page, 1)
        PracticeEnv.waitFor { page.classSource.getClassList().isNotEmpty() }
        return page
    }

    /**
     * Opens the lesson-length list from periodCb and clicks the item at index. Index 1, the second
     * choice, shows as "2课时" and sets selectedPeriodType to 2.
     */
    private fun choosePeriod(page: AppointmentClass4PadFragment, index: Int) {
        page.requireView().findViewById<View>(R.id.periodCb).performClick()
        // The length picker is the most recently shown dialog, an AlertDialog with a list.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.getChildAt(index), index, index.toLong())
        PracticeEnv.idle()
    }

    /**
     * The wallet of the student account found by phone number, read and written directly in the
     * server store.
     */
    private fun wallet() = Shop.of(StandInServer.store).wallet(StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!)

    @Test
    fun aLongerClassNeedsJoinedFreeHoursAndMayNotOverlap() {
        val page = openBookingPage()
        // Start times offered for one-hour classes, taken before the switch to compare against the
        // longer classes.
        val hours = page.classSource.getClassList().map { it.begin }
        choosePeriod(page, 1)
        val classes = page.classSource.getClassList()
        assertEquals("2课时", page.requireView().findViewById<CheckBox>(R.id.periodCb).text.toString().takeLast(3))
        // A 90-minute class starts only in an hour whose next hour is free too.
        assertTrue(classes.isNotEmpty() && classes.all { it.period == 2 && it.begin + 3_600_000L in hours })
        // The first longer class that has another longer class starting exactly an hour later. If
        // they start at 9:00 and 10:00, the 9:00 class runs past 10:00, so picking the next one
        // must be refused.
        val first = classes.indexOfFirst { c -> classes.any { it.begin == c.begin + 3_600_000L } }
        AppointmentPages.pickClass(activity, page, first)
        AppointmentPages.pickClass(activity, page, first + 1)
        assertEquals("与已选课程时间冲突", ShadowToast.getTextOfLatestToast())
        // Only the first pick stays chosen.
        assertEquals(listOf(classes[first]), page.classInfoList)
    }

    @Test
    fun switchingTheLengthWithClassesChosenAsksAndClearsThem() {
        val page = openBookingPage()
        AppointmentPages.pickClass(activity, page, 0)
        choosePeriod(page, 1)
        // Cancelling the length switch keeps the chosen class and the one-period type.
        PracticeEnv.clickDialog("取消")
        assertEquals(1, page.classInfoList.size)
        assertEquals(1, page.selectedPeriodType)

        choosePeriod(page, 1)
        // Confirming clears the chosen classes. Only two-period classes are offered afterwards.
        PracticeEnv.clickDialog("确定")
        assertTrue(page.classInfoList.isEmpty())
        assertEquals(2, page.selectedPeriodType)
        assertTrue(page.classSource.getClassList().all { it.period == 2 })
    }

    @Test
    fun tooFewPeriodsLeadToTheRecharge() {
        val page = openBookingPage()
        // The balance is set to zero before submitting, so the confirm leads to the recharge
        // prompt instead of a booking.
        wallet().periods = 0
        AppointmentPages.pickClass(activity, page, 0)
        page.requireView().findViewById<View>(R.id.commitTv).performClick()
        PracticeEnv.clickDialog("确认")
        PracticeEnv.idle()
        PracticeEnv.clickDialog("现在去充")
        // Nothing was booked, and the student's account page opens where the booking page was.
        assertEquals(0L, wallet().periods)
        PracticeEnv.waitFor { activity.supportFragmentManager.fragments.any { it is StudentAccountFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is StudentAccountFragment })
    }

    @Test
    fun refusingTheRuleLeadsToTheTimetable() {
        AppointmentPages.bookingPage(AppointmentPages.openOrderTab(activity))
        PracticeEnv.clickDialog("拒绝")
        // Refusing starts MainActivity with the boolean extra "tabKeBiao" set to true.
        val intent = PracticeEnv.nextStarted()!!
        assertEquals("com.allalix.fudao.bussiness.main.MainActivity", intent.component!!.className)
        assertTrue(intent.getBooleanExtra("tabKeBiao", false))
    }
}
