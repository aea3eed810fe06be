/*
 * Opens the 课程 tab of the home screen and checks the student's lesson lists. openCourses hosts
 * activity_main in a bare FragmentActivity, configures the tab bar, clicks the courses tab and
 * runs the looper so that tab's page is committed. The page reuses one RecyclerView for past
 * lessons, bought packages and unbought packages, so rows reads its data with a type chosen by the
 * caller. Tests switch lists by clicking the tabs on the page or by calling its presenters, then
 * poll with waitFor before asserting. Empty or failed loads are checked through the page's
 * SimpleDefaultView.
 */
package com.allalix.fudao.lesson.fudaoTab

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.lesson.fudaoTab.mylessons.MyLessons4HfsFragment
import com.allalix.fudao.lessonplan.detail.LessonsPlanDetailActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TcpUnitProgress
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingPackage
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * My lessons, the home screen's 课程 tab: the student's past lessons from the stand-in, the
 * units of the bought math package with how far each is learnt, and the packages not bought.
 */
@RunWith(RobolectricTestRunner::class)
class CoursesTabTest {

    /**
     * Same setup as the timetable, plus a click on the courses tab, so the page found below is
     * that tab's.
     */
    private fun openCourses(): MyLessons4HfsFragment {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(true)
        tabBar.initialize()
        activity.findViewById<View>(R.id.coursesTab).performClick()
        ShadowLooper.idleMainLooper()
        val page = activity.supportFragmentManager.findFragmentById(R.id.pageContainer)
        assertTrue(page is MyLessons4HfsFragment)
        return page as MyLessons4HfsFragment
    }

    /**
     * The cast is unchecked: the adapter's data keeps its old rows until the new list arrives, so
     * callers also check the element type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(page: MyLessons4HfsFragment): List<T> =
            (page.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<T, *>).data

    /**
     * Finds the single SimpleDefaultView among the page's views; single fails if there are none or
     * several.
     */
    private fun defaultView(page: MyLessons4HfsFragment): View =
            PracticeEnv.views(page.view!!).single { it is SimpleDefaultView }

    @Test
    fun pastLessonsAndTheBoughtPackageShowUnderTheCoursesTab() {
        val page = openCourses()
        // The past-lessons list shows first and is expected to hold four lessons, in this order.
        PracticeEnv.waitFor { rows<StudentHistoryLessonNew>(page).size == 4 }
        assertEquals(listOf("一元一次方程", "答疑：分式方程", "整式的加减", "有理数的运算"), rows<StudentHistoryLessonNew>(page).map { it.name })

        page.view!!.findViewById<View>(R.id.boughtTabTv).performClick()
        // The wait needs both the size and the type, so the earlier lesson rows cannot pass it.
        PracticeEnv.waitFor { rows<Any>(page).size == 3 && rows<Any>(page).all { it is TeachingPackage } }
        val units = rows<TeachingPackage>(page)
        assertEquals(listOf("01", "02", "03"), units.map { it.curPosition })
        assertEquals(listOf(TcpUnitProgress.HAVE_LEARNED, TcpUnitProgress.LEARNING, TcpUnitProgress.WILL_BE_LEARN), units.map { it.progress })

        // a unit opens onto its steps
        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out makes the RecyclerView create the view holder that the click
        // needs.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Checked right after the click, so the expansion happens at once: the first unit adds 2
        // rows to the 3 units.
        assertEquals(5, rows<Any>(page).size)
    }

    /** The time picker's month (its epoch millis) filters the past lessons; a month without lessons shows the empty page. */
    @Test
    fun aMonthWithoutLessonsShowsTheEmptyPage() {
        val page = openCourses()
        PracticeEnv.waitFor { rows<StudentHistoryLessonNew>(page).isNotEmpty() }
        // The filter takes the month as epoch milliseconds in a string; the date is parsed with
        // this pattern in the China locale, and that month has no lessons.
        page.presenter.applyStatusFilter(SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).parse("2001年1月2日")!!.time.toString())
        // Waits for both the empty list and the visible default view, since they may change at
        // different times.
        PracticeEnv.waitFor { rows<StudentHistoryLessonNew>(page).isEmpty() && defaultView(page).visibility == View.VISIBLE }
        assertTrue(rows<StudentHistoryLessonNew>(page).isEmpty())
        assertEquals(View.VISIBLE, defaultView(page).visibility)
    }

    /** A subject without a bought package: the stand-in refuses it and the page shows its failure view. */
    @Test
    fun aSubjectWithoutAPackageShowsTheFailurePage() {
        val page = openCourses()
        page.view!!.findViewById<View>(R.id.boughtTabTv).performClick()
        PracticeEnv.waitFor { rows<Any>(page).isNotEmpty() }
        // Asks for the bought packages of subject 3, with null as the second argument; that
        // request is refused.
        page.teachingPackagePresenter.getTeachingPackageListBought(3, null)
        PracticeEnv.waitFor { defaultView(page).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, defaultView(page).visibility)
    }

    /** A package not bought opens its plan detail from the store's plan on sale. */
    @Test
    fun aPackageNotBoughtOpensItsPlanDetail() {
        val page = openCourses()
        page.view!!.findViewById<View>(R.id.noBuyTabTv).performClick()
        // The unbought list has two rows, and position 1 is the second one.
        PracticeEnv.waitFor { rows<Any>(page).size == 2 }
        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Builds the activity from the intent the click started.
        val detail = PracticeEnv.open(LessonsPlanDetailActivity::class.java, PracticeEnv.nextStarted())
        val name = detail.findViewById<TextView>(R.id.planNameTv)
        // The plan name is filled in after a load, so the test waits for it.
        PracticeEnv.waitFor { name.text.isNotEmpty() }
        assertEquals("高级课包40课时", name.text.toString())
    }
}
