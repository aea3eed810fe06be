/*
 * Opens CapsuleDetailActivity the way the app does, by navigating its ARouter route with the plan
 * id and the capsule's id, name and type. The activity is then built from the intent that
 * PracticeEnv picks up. One test follows a capsule's second lesson to CourseDetailActivity and its
 * consolidation group to smart practice, checking the extras each carries. The other checks that a
 * capsule with no trace evaluation shows a toast and starts nothing.
 */
package com.allalix.fudao.capsule

import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.coursedetail.CourseDetailActivity
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeActivity
import com.allalix.fudao.practice.PracticeEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A capsule's detail, as the growth page's capsule opens it (route
 * /fd_growth/CapsuleDetailActivity): its lessons, each opening the growth lesson's page, and its
 * consolidation practice opening smart practice; a capsule without a trace evaluation says so.
 */
@RunWith(RobolectricTestRunner::class)
class CapsuleDetailTest {

    @Before
    fun setUp() {
        PracticeEnv.start()
    }

    private fun openCapsule(id: String, name: String, type: String): CapsuleDetailActivity {
        ARouter.getInstance().build("/fd_growth/CapsuleDetailActivity")
                .withString("key_plan_id", "plan1").withString("key_capsule_id", id)
                .withString("key_capsule_name", name).withString("key_capsule_type", type)
                .navigation(RuntimeEnvironment.getApplication())
        // Under Robolectric the route's start is recorded rather than run, so the activity is
        // built here from the recorded intent.
        return PracticeEnv.open(CapsuleDetailActivity::class.java, PracticeEnv.nextStarted())
    }

    @Test
    fun aCapsuleListsItsLessonsAndLeadsToSmartPractice() {
        val capsule = openCapsule("101", "数学同步学习胶囊", "同步学习胶囊")
        val list = capsule.findViewById<RecyclerView>(R.id.recyclerView)
        PracticeEnv.waitFor { list.adapter!!.itemCount == 2 }
        // Measuring and laying the list out at 800x1600 creates its view holders; without that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 800, 1600)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val lesson = PracticeEnv.nextStarted()!!
        assertEquals(CourseDetailActivity::class.java.name, lesson.component!!.className)
        // Position 1 is the second lesson, whose chapter id and name come through as extras; the 0
        // is only getLongExtra's fallback.
        assertEquals(102L, lesson.getLongExtra("key_chapter_id", 0))
        assertEquals("一元二次方程", lesson.getStringExtra("key_lesson_name"))

        capsule.findViewById<View>(R.id.consolidateGroup).performClick()
        val practice = PracticeEnv.open(MiddleEntranceSmartPracticeActivity::class.java, PracticeEnv.nextStarted())
        assertEquals("plan_evaluation_consolidate", practice.intent.getStringExtra("key_of_practice_ype"))
        assertEquals(101L, practice.intent.getLongExtra("capsuleId", 0))
        assertNotNull(practice.supportFragmentManager.findFragmentByTag("MiddleEntranceSmartPracticeFragment"))
    }

    @Test
    fun aCapsuleWithoutATraceEvaluationSaysSo() {
        val capsule = openCapsule("102", "数学查漏补缺胶囊", "查漏补缺胶囊")
        PracticeEnv.idle()
        capsule.findViewById<View>(R.id.traceGroup).performClick()
        assertEquals("题目跑丢了，暂时没有测试题目哦～", ShadowToast.getTextOfLatestToast())
        // peekNextStartedActivity is null only if the click started no activity, so the toast is
        // the whole response.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }
}
