/*
 * Hosts a GoToCourseFragment in a BaseActivity and drives it through its presenter, its lesson
 * list, popups and dialogs. Setup waits until today's lessons are held by the page, since
 * getLessonsAt gives null before that, and closes any dialog shown on opening. lessonsOn loads a
 * day and reads the adapter's data. row lays the window out at a fixed size so list rows are
 * bound, then returns the row of a given lesson. Activities started from clicks are read from the
 * application's shadow.
 */
package com.allalix.fudao.appointment

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.calendar.dayOfMillis
import com.allalix.fudao.R
import com.allalix.fudao.appointment.gotoclass.GoToCourseFragment
import com.allalix.fudao.appointment.gotoclass.weekday.WeekView
import com.allalix.fudao.lesson.preview.KnowledgeCollusionActivity
import com.allalix.fudao.message.activity.ChatActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * The go-to-class page: the student's lessons of a day are listed with their chat and preview
 * buttons, and a leave request, once its rules are shown and confirmed, drops the lesson.
 */
@RunWith(RobolectricTestRunner::class)
class GoToCourseTest {

    private lateinit var activity: BaseActivity
    private lateinit var page: GoToCourseFragment

    @Before
    fun setUp() {
        PracticeEnv.start()
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        page = GoToCourseFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        PracticeEnv.waitFor { page.getLessonsAt(dayOfMillis(System.currentTimeMillis())) != null }
        // Closes a dialog the page may have shown while opening. With none showing, nothing
        // happens.
        ShadowDialog.getLatestDialog()?.dismiss()
    }

    private fun lessonsOn(day: Long): List<TimeTableInfo> {
        // The presenter loads the day and idle lets it finish, so the adapter holds that day's
        // lessons when read.
        page.presenter.loadLessonsOn(dayOfMillis(day))
        PracticeEnv.idle()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_lessons)
        return lessonsOf(list)
    }

    private fun row(lesson: TimeTableInfo): View {
        val root = activity.window.decorView
        // Laying the decor view out at 1280×4000 px gives the list room to bind its rows, so a
        // view holder exists for the lesson's position.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1280, 4000)
        PracticeEnv.idle(100)
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_lessons)
        // If the lesson is not in the list, position is -1, there is no holder, and the !! throws.
        val position = lessonsOf(list).indexOfFirst { it.id == lesson.id }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The adapter is typed only as RecyclerView.Adapter, so it is cast to reach its data list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lessonsOf(list: RecyclerView) = (list.adapter as BaseQuickAdapter<TimeTableInfo, *>).data

    @Test
    fun theDaysLessonsAreListedAndTheirButtonsOpenChatAndPreview() {
        // Ten hours ahead lands in the day that holds the lesson named "函数的综合应用".
        val later = System.currentTimeMillis() + 10 * 3_600_000L
        val lesson = lessonsOn(later).single { it.lessonName == "函数的综合应用" }
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.scrollView).visibility)
        val item = row(lesson)
        assertTrue(item.findViewById<TextView>(R.id.teacherNameTv).text.endsWith("老师"))

        item.findViewById<View>(R.id.communicationBeforeClassTv).performClick()
        val chat = shadowOf(RuntimeEnvironment.application).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat is opened with the lesson's teacher username as extra "username".
        assertEquals(lesson.teacherUsername, chat.getStringExtra("username"))

        item.findViewById<View>(R.id.prePractise).performClick()
        val preview = shadowOf(RuntimeEnvironment.application).nextStartedActivity
        assertEquals(KnowledgeCollusionActivity::class.java.name, preview.component!!.className)
        // The preview gets the lesson's id as extra "timeTableId".
        assertEquals(lesson.id, preview.getStringExtra("timeTableId"))
    }

    /** A lesson between 24 h and 6 h off: the leave uses one of the free leaves, then the lesson is gone. */
    @Test
    fun aConfirmedLeaveDropsTheLesson() {
        // Ten hours, 36,000,000 ms, puts the lesson inside the window between 6 and 24 hours that
        // the leave rule here covers.
        val later = System.currentTimeMillis() + 10 * 3_600_000L
        val lesson = lessonsOn(later).single { it.lessonName == "函数的综合应用" }
        // The more button opens a popup window, and its drop item starts the leave request.
        row(lesson).findViewById<View>(R.id.moreLayout).performClick()
        shadowOf(RuntimeEnvironment.application).latestPopupWindow.contentView.findViewById<View>(R.id.dropCourseTv).performClick()

        // The leave dialog is the latest showing dialog that has an okBtn. It is a lambda, so it
        // is found again on each call.
        val leaveDialog = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.okBtn) != null } }
        PracticeEnv.waitFor { leaveDialog() != null }
        // The rule text is the container's first child, and it must mention the free leaves
        // ("请假机会").
        val tip = leaveDialog()!!.findViewById<android.view.ViewGroup>(R.id.container).getChildAt(0) as TextView
        assertTrue(tip.text.contains("请假机会"))
        leaveDialog()!!.findViewById<View>(R.id.okBtn).performClick()
        // Waits until the page's own data for that day no longer holds the lesson.
        PracticeEnv.waitFor { page.getLessonsAt(dayOfMillis(later))?.none { it.id == lesson.id } == true }

        // Loading the day again through the presenter confirms the lesson is gone from the list.
        assertFalse(lessonsOn(later).any { it.id == lesson.id })
    }

    /** The week row above the list: a tap on another day of the week lists that day's lessons. */
    @Test
    fun aTappedDayOfTheWeekListsItsLessons() {
        val now = System.currentTimeMillis()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and (value + 5) % 7 turns it into a
        // Monday-first column. Monday 2 gives 0, Wednesday 4 gives 9 % 7 = 2, and Sunday 1 gives
        // 6.
        val column = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        // Each column i maps to the day (i − column) days from today. The first column other than
        // today's whose day has lessons is chosen.
        val (col, day) = (0..6).map { it to dayOfMillis(now + (it - column) * 86_400_000L) }
            .first { (i, d) -> i != column && !page.getLessonsAt(d).isNullOrEmpty() }
        // The row spans the page, a seventh of it a day: the finger lands where that day is drawn.
        val nav = page.requireView().findViewById<WeekView>(R.id.week_day_nav)
        val row = nav.parent as View
        // The row's position in window coordinates, since the touch events go in through the decor
        // view.
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        val header = nav.findViewById<View>(R.id.mondayTv).height
        // x is the centre of column col. For a row at x 0 and 1280 px wide, col 2 gives 2.5 × 1280
        // / 7 ≈ 457.1.
        val x = at[0] + (col + 0.5f) * row.width / 7
        // y lies below the day-name header (mondayTv's height), halfway down the rest of the week
        // view.
        val y = at[1] + nav.top + header + (nav.height - header) / 2f
        val window = activity.window.decorView
        // A down event and an up event at the same point 50 ms apart form a tap. Dispatching it
        // from the decor view lets it reach WeekView by normal touch routing.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        PracticeEnv.idle()

        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_lessons)
        // The list must now hold exactly the tapped day's lessons, in the same order.
        assertEquals(page.getLessonsAt(day)!!.map { it.id }, lessonsOf(list).map { it.id })
    }
}
