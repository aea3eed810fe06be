/*
 * Drives the home screen's order tab on a pad setup, with each BaseActivity given the main layout
 * by AppointmentPages. The booking test goes through the rule dialog, teacher load, day pick,
 * class pick, confirm dialog and success toast. It then reads tomorrow's timetable straight from
 * the LessonDataSource in the Kodein module. The ordering test first logs in as student02 through
 * UsersService, so the tab shows the order form. Each asynchronous step is awaited with
 * PracticeEnv.waitFor before anything is asserted.
 */
package com.allalix.fudao.appointment

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.allalix.calendar.toDate
import com.allalix.calendar.currentYearMonthDay
import com.allalix.fudao.R
import com.allalix.fudao.appointment.orderhelper.OrderSubmitFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.Seed
import java.util.Date

/**
 * Booking and ordering from the home screen's order tab, against the stand-in: a student with a teacher books
 * a free hour of the teacher, which is then in the timetable; a student without one orders a free
 * lesson, and the tab then shows the order.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentOrderTabTest {

    /**
     * A new activity for each test, taken through its full lifecycle by setup().
     */
    private lateinit var activity: BaseActivity

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }

    @Test
    fun aStudentWithATeacherBooksAnHourThatTheTimetableThenShows() {
        val page = AppointmentPages.bookingPage(AppointmentPages.openOrderTab(activity))
        // The booking page first shows a rule dialog, and it must be accepted before the teacher
        // is loaded.
        PracticeEnv.clickDialog("同意")
        val teacherCb = page.requireView().findViewById<CheckBox>(R.id.subject_and_teacherCb)
        // The teacher's name appearing in the checkbox is the sign that the teacher's data has
        // loaded.
        PracticeEnv.waitFor { teacherCb.text.toString() == "数学王老师" }
        assertEquals("数学王老师", teacherCb.text.toString())

        AppointmentPages.pickDay(activity, page, 1)
        PracticeEnv.waitFor { page.classSource.getClassList().isNotEmpty() }
        // The first offered class is kept so its begin time can be found in the timetable, and
        // later missing from the offers.
        val chosen = page.classSource.getClassList().first()
        AppointmentPages.pickClass(activity, page, 0)
        // The button label counts the selected classes: one chosen gives "约课(1)".
        assertEquals("约课(1)", page.requireView().findViewById<TextView>(R.id.commitTv).text.toString())
        page.requireView().findViewById<View>(R.id.commitTv).performClick()
        PracticeEnv.clickDialog("确认")
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() == "约课成功" }
        assertEquals("约课成功", ShadowToast.getTextOfLatestToast())

        // Tomorrow is the start of today from currentYearMonthDay().toDate() plus 86,400,000 ms,
        // one day. The query ends one millisecond before the following day starts, so it covers
        // only tomorrow.
        val tomorrow = Date(currentYearMonthDay().toDate().time + 86_400_000L)
        val lessons: LessonDataSource = DataSourceKodeinHolder.module.direct.instance()
        val day = lessons.getCalenderLessonsV2(tomorrow, Date(tomorrow.time + 86_400_000L - 1)).blockingFirst().data!!.values.flatten()
        // A booked lesson ends 45 minutes after it begins: begin + 45 × 60,000 = begin + 2,700,000
        // ms.
        assertTrue(day.any { it.startTime == chosen.begin && it.endTime == chosen.begin + 45 * 60_000L })
        // The hour booked is no longer offered.
        PracticeEnv.waitFor { page.classSource.getClassList().none { it.begin == chosen.begin } }
        assertTrue(page.classSource.getClassList().none { it.begin == chosen.begin })
    }

    @Test
    fun aStudentWithoutATeacherOrdersAFreeLesson() {
        // Cookies are cleared so that the login below replaces the first student's session.
        NetConfig.clearCookies()
        // The tab that opens next belongs to student02. This student has no teacher, so the order
        // form is shown instead of the booking page.
        assertTrue(ServiceFactory.create(UsersService::class.java).login(LoginParam(2, "student02", Seed.PASSWORD)).blockingFirst().success)
        val order = AppointmentPages.openOrderTab(activity)
        PracticeEnv.waitFor { order.childFragmentManager.fragments.any { it is OrderSubmitFragment } }
        // single() requires the form to be the tab's only child at this point.
        val form = order.childFragmentManager.fragments.single() as OrderSubmitFragment
        form.requireView().findViewById<View>(R.id.submitTv).performClick()
        // An empty name field stops the submit and shows this toast.
        assertEquals("请填写学生姓名", ShadowToast.getTextOfLatestToast())

        form.requireView().findViewById<EditText>(R.id.nameEt).setText("赵同学")
        form.requireView().findViewById<View>(R.id.submitTv).performClick()
        // A lambda, so the same check serves as the wait condition and as the final assertion.
        val ordered = { order.requireView().findViewById<View>(R.id.orderLayout).visibility == View.VISIBLE }
        PracticeEnv.waitFor(done = ordered)
        assertTrue(ordered())
        // After a successful order, the form is removed from the tab.
        assertTrue(order.childFragmentManager.fragments.none { it is OrderSubmitFragment })

        // The tab opened again shows the order the server keeps.
        val again = AppointmentPages.openOrderTab(Robolectric.buildActivity(BaseActivity::class.java).setup().get())
        PracticeEnv.waitFor { again.requireView().findViewById<View>(R.id.orderLayout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, again.requireView().findViewById<View>(R.id.orderLayout).visibility)
    }
}
