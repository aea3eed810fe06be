/*
 * Drives PrepareDetailActivity under Robolectric. open() resets PracticeEnv, launches the page
 * through its own start helper with a teacher-info header, and builds the activity from the intent
 * that helper left behind. The first test reads the header views and waits for the knowledge-point
 * chips to fill the FlexboxLayout. It then taps the question row and inspects the preview intent
 * it starts. The second test opens an id with no courseware and checks that a toast appears, no
 * chips are added and a row tap starts nothing.
 */
package com.allalix.fudao.lesson.predetail

import android.content.Intent
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareCourseTeacherInfo
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * The prepare detail of a lesson's courseware: its header, its knowledge points and its three rows
 * of pictures, from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PrepareDetailTest {

    /**
     * PracticeEnv.start() comes first because the launch and nextStarted() both run in the
     * environment it sets up. The intent that PrepareDetailActivity.start sends is taken back with
     * PracticeEnv.nextStarted(), then built into a resumed activity with setup().
     */
    private fun open(courseId: String): PrepareDetailActivity {
        PracticeEnv.start()
        // The end time is start + 90 * 60_000L ms, which is 90 minutes later. A 14:00 start
        // therefore shows as 14：00~15：30 in the time row checked below.
        val start = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16, 14, 0) }.timeInMillis
        PrepareDetailActivity.start(RuntimeEnvironment.application, courseId,
                PrepareCourseTeacherInfo("数", "王", LessonType.FORMAL, start, start + 90 * 60_000L))
        return Robolectric.buildActivity(PrepareDetailActivity::class.java, PracticeEnv.nextStarted()).setup().get()
    }

    @Test
    fun theCoursewaresKnowledgePointsAndQuestionsShow() {
        val page = open("cw-math-3")
        assertEquals("王老师", page.findViewById<TextView>(R.id.teacherNameTv).text.toString())
        assertEquals("正式课", page.findViewById<TextView>(R.id.lessonTypeTv).text.toString())
        assertEquals("周三（12月16号） 14：00~15：30", page.findViewById<TextView>(R.id.timeTv).text.toString())
        val points = page.findViewById<FlexboxLayout>(R.id.flexBox)
        // The chips arrive after setup, so the test waits until the layout has at least one child
        // before reading them.
        PracticeEnv.waitFor { points.childCount > 0 }
        assertEquals(listOf("二次函数的图像", "顶点式", "对称轴"), (0 until points.childCount).map { (points.getChildAt(it) as TextView).text.toString() })

        page.findViewById<android.view.View>(R.id.questionLl).performClick()
        // nextStartedActivity returns the intent the question row's tap started, so the preview's
        // title and pictures can be read from its extras.
        val preview: Intent = shadowOf(page).nextStartedActivity
        assertEquals("课堂讲义题目", preview.getStringExtra("key_title"))
        // the exam points first, then each knowledge point's example in class, then its practice
        val pictures = preview.getStringArrayListExtra("key_pictures")!!.map { it.substringAfterLast('/') }
        assertEquals(listOf("category.png", "within-0.png", "within-1.png", "within-2.png",
                "practice-0.png", "practice-1.png", "practice-2.png"), pictures)
    }

    @Test
    fun anUnknownCoursewareIsRefusedAndItsRowsOpenNothing() {
        val page = open("cw-none")
        // The refusal is shown as a toast that may come after setup, so the test waits for any
        // toast before reading its text.
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("课件不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(0, page.findViewById<FlexboxLayout>(R.id.flexBox).childCount)
        // With no courseware loaded, tapping the goal row must start no activity, so
        // nextStartedActivity stays null.
        page.findViewById<android.view.View>(R.id.goalLl).performClick()
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
