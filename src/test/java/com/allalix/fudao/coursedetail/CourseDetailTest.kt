/*
 * Each test asks PacketEnv-free steps of PracticeEnv to do the work: PracticeEnv.start sets up the
 * environment, a tap or start call records an intent, PracticeEnv.nextStarted takes that intent,
 * and PracticeEnv.open turns it into the next activity. The order is therefore always act, take
 * the intent, then open it. Lesson data comes from StandInServer's store and the Seed accounts.
 * The sprint test changes a stored account, and later steps see that change.
 */
package com.allalix.fudao.coursedetail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeActivity
import com.allalix.fudao.lesson.preview.StudyDatumActivity
import com.allalix.fudao.lesson.threecolornote.ThreeColorNoteActivity
import com.allalix.fudao.paper.PaperPracticeDoActivity
import com.allalix.fudao.practice.PracticeEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Seed
import standin.StandInServer

/**
 * A growth lesson's page, as a capsule's lesson opens it: its practices open smart practice,
 * its study data the study-data pages (reading the preview prepares the lesson) and the notes;
 * an exam capsule's sprint paper opens the paper, or, when the server can't make it for this
 * student, tells whom to call.
 */
@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {

    @Before
    fun setUp() {
        // Runs before each test, so every activity below is created inside the prepared
        // environment.
        PracticeEnv.start()
    }

    /**
     * start only records an intent on the application. The page exists once PracticeEnv.open
     * builds it from that intent, and "plan1" and "1" are passed through unchanged.
     */
    private fun openLesson(capsuleId: Long, lessonId: Long, name: String, type: String): CourseDetailActivity {
        CourseDetailActivity.start(RuntimeEnvironment.getApplication(), "plan1", capsuleId, lessonId, "1", name, type)
        return PracticeEnv.open(CourseDetailActivity::class.java, PracticeEnv.nextStarted())
    }

    /**
     * row is the id of a row container such as civTask or civData, and index is an adapter
     * position inside that row's grid.
     */
    private fun tap(page: CourseDetailActivity, row: Int, index: Int) {
        val grid = page.findViewById<View>(row).findViewById<RecyclerView>(R.id.recyclerCourseItemView)
        // A RecyclerView has no view holders until it is measured and laid out. Without this step
        // findViewHolderForAdapterPosition returns null and the !! throws.
        grid.measure(0, 0); grid.layout(0, 0, 900, 600)
        grid.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.iv_item_grid_course_detail).performClick()
    }

    @Test
    fun aLessonLeadsToItsPracticesAndItsStudyData() {
        // The same id, 101, is passed as both capsule and lesson.
        val page = openLesson(101, 101, "一次函数", "同步学习胶囊")
        assertEquals("一次函数", page.findViewById<TextView>(R.id.tvCourseName).text.toString())

        // Position 1 of the task row opens smart practice with the "capacity" type, and its
        // chapterId is that 101.
        tap(page, R.id.civTask, 1)
        val practice = PracticeEnv.open(MiddleEntranceSmartPracticeActivity::class.java, PracticeEnv.nextStarted())
        assertEquals("capacity", practice.intent.getStringExtra("key_of_practice_ype"))
        assertEquals(101L, practice.intent.getLongExtra("chapterId", 0))

        // Position 0 of the data row is the preview, and it opens StudyDatumActivity with the
        // title "预习资料".
        tap(page, R.id.civData, 0)
        val datum = PracticeEnv.nextStarted()!!
        assertEquals(StudyDatumActivity::class.java.name, datum.component!!.className)
        assertEquals("预习资料", datum.getStringExtra("title_study_datum"))
        // The study-data page shows what was loaded through the growth provider.
        val datumPage = PracticeEnv.open(StudyDatumActivity::class.java, datum)
        val list = datumPage.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 900, 600)
        assertEquals(listOf("一次函数的图像", "一次函数的性质"),
                (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString() })
        // Only the ending is checked, so whatever text comes before the progress can change
        // freely.
        assertTrue(datumPage.findViewById<TextView>(R.id.summaryTv).text.endsWith("已学习50%"))

        // Opening ThreeColorNoteActivity without an exception is the whole check for position 2.
        tap(page, R.id.civData, 2)
        PracticeEnv.open(ThreeColorNoteActivity::class.java, PracticeEnv.nextStarted())
    }

    @Test
    fun aRowBuiltInCodeShowsItsItemsAndTakesTaps() {
        // The row is built from code with the application context rather than inflated inside a
        // page, and it still has to contain recyclerCourseItemView.
        val row = CourseItemView(RuntimeEnvironment.getApplication())
        var tapped = -1
        // The callback receives the adapter position. The start value -1 tells "not tapped" apart
        // from any real position.
        row.setData(listOf(R.drawable.kecheng_icon_renwu, R.drawable.kecheng_img_ziliao)) { tapped = it }
        val grid = row.findViewById<RecyclerView>(R.id.recyclerCourseItemView)
        grid.measure(0, 0); grid.layout(0, 0, 900, 600)
        assertEquals(2, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_item_grid_course_detail).performClick()
        assertEquals(1, tapped)
    }

    @Test
    fun theSprintPaperOpensOrTellsWhomToCallWhenItCantBeMade() {
        // Here the capsule (103) and the lesson (104) differ, and the type marks an exam capsule.
        val page = openLesson(103, 104, "期中冲刺", "考试爆破胶囊")
        tap(page, R.id.civTask, 0)
        // This takes the intent from the first tap. The check at the end therefore sees only what
        // the second tap started.
        val paper = PracticeEnv.nextStarted()!!
        assertEquals(PaperPracticeDoActivity::class.java.name, paper.component!!.className)
        assertEquals("depostTopic", paper.getStringExtra("key_of_practice_ype"))
        assertTrue(paper.getStringExtra("smartPlanPracticeId")!!.isNotEmpty())

        // Without the student's grade the server can't make the paper: the head teacher's phone is shown.
        StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!.grade = 0
        // The second tap runs with the stored grade set to 0.
        tap(page, R.id.civTask, 0)
        // This is a lambda so that every call reads the latest dialog's views again, because the
        // text can arrive after the dialog shows.
        val texts = { PracticeEnv.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() } }
        // Polls until a dialog is showing and its message begins with "由于您的信息不完整".
        PracticeEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && texts().any { it.startsWith("由于您的信息不完整") } }
        assertTrue(texts().toString(), texts().any { it.endsWith("联系电话:" + Seed.TEACHER_PHONE) })
        // The failure shows a dialog in place of starting the paper, so nothing is queued after
        // the intent taken earlier.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }
}
