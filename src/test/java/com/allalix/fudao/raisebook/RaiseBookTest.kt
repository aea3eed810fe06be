/*
 * Opens the raise-score book by its route and checks that the started intent targets
 * RaiseBookActivity. It then builds that activity from the intent, waits for its list to fill, and
 * lays the list out so every row can be read. Finally it checks the knowledge-point names in their
 * order and the score rate of the third row.
 */
package com.allalix.fudao.raisebook

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The raise-score book, opened by its route, lists the seeded student's weak knowledge
 * points of the first subject (mathematics), weakest first, as the stand-in computes them from
 * the graded mid-term exam.
 */
@RunWith(RobolectricTestRunner::class)
class RaiseBookTest {

    @Before
    fun setUp() = PracticeEnv.start()

    @Test
    fun routeOpensTheBookWithTheWeakPointsOfMathematics() {
        ARouter.getInstance().build("/fd_homework/raiseBookActivity").navigation()
        // ARouter starts the activity on the application, so the intent is taken from the
        // application's shadow.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RaiseBookActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(RaiseBookActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The points arrive asynchronously; the test waits for at least one item.
        PracticeEnv.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Without measure and layout the rows are not bound, and the view holder lookups below
        // would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)

        val names = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.pointNameTv).text.toString()
        }
        // The order is part of the check: weakest point first.
        assertEquals(listOf("分数的加减法", "一元一次方程", "比和比例"), names)
        val rate = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.scoreRateTv).text
        assertEquals("得分率 50%", rate.toString())
    }
}
