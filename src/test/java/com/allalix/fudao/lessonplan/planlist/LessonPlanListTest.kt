/*
 * Exercises the lesson plan list screen under Robolectric, with PracticeEnv started for a phone
 * before each test. The first test builds a two-book synchronous plan and shows it behind a
 * load-more row of PackageDetailListAdapter. Clicking that row starts LessonPlanListActivity,
 * which the test opens to check the chapter groups and to expand one. The second test round-trips
 * a plan through Java serialization. The third destroys the screen while reading the book list is
 * held on a latch, then releases the latch and idles.
 */
package com.allalix.fudao.lessonplan.planlist

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.lessonplan.detail.adapter.PackageDetailListAdapter
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Book
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanLoadMoreContainer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Point
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PointSnapshot
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A package's "all of the plan" row opens the plan list: in a synchronous plan each chapter
 * is a group, numbered across the books, holding the lessons of its points.
 */
@RunWith(RobolectricTestRunner::class)
class LessonPlanListTest {

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PHONE)
    }

    @Test
    fun theLoadMoreRowOpensTheWholePlanByKnowledgePoint() {
        // Local builder: totalPeriod is 2 per child, or 2 when there are none, so service 111 gets
        // 2, point 11 with two services gets 4, and chapter 1 with one point gets 2.
        fun point(id: Long, name: String, level: String, child: List<Point> = emptyList()) =
                Point(id, name, level = level, period = 2, child = child).apply { totalPeriod = 2 * maxOf(1, child.size) }
        val chapter = point(1, "一次函数", "chapter", listOf(
                point(11, "一次函数的图像", "point", listOf(point(111, "画图像", "service"), point(112, "读图像", "service")))))
        val chapter2 = point(2, "二次函数", "chapter", listOf(point(21, "二次函数的性质", "point", listOf(point(211, "顶点", "service")))))
        // Each book holds one chapter, so the list shows two groups, and the second is numbered 02
        // because numbering runs across the books.
        val plan = PackagePlanLoadMoreContainer("同步", listOf(Book("八年级上", listOf(chapter)), Book("八年级下", listOf(chapter2))))

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rows = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        rows.adapter = PackageDetailListAdapter(mutableListOf(PackageDetailMultipleEntity(PackageDetailItemType.LOAD_MORE,
                PackageDetailMultipleEntity(PackageDetailItemType.CURRICULUM_PLANNING, plan))))
        // An unspecified measure and then an 800 by 800 layout create the view holders that
        // findViewHolderForAdapterPosition needs.
        rows.measure(0, 0); rows.layout(0, 0, 800, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.loadMore).performClick()

        val page = PracticeEnv.open(LessonPlanListActivity::class.java, PracticeEnv.nextStarted())
        val list = page.findViewById<RecyclerView>(R.id.planList)
        // Waits until the adapter holds the two chapter groups before measuring and laying out the
        // list.
        PracticeEnv.waitFor { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 800, 1600)
        val first = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("02", first.findViewById<TextView>(R.id.lessonNumber).text.toString())
        assertEquals("二次函数", first.findViewById<TextView>(R.id.lessonNameTv).text.toString())
        // A group opens on its lessons: the first chapter's point has two.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The two groups plus the two lessons of point 11, services 111 and 112, make 4.
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun aPlanWithItsSnapshotsIsKeptThroughSerialization() {
        // The pointMap key here joins the id 11 with the level point.
        val plan = PackagePlanLoadMoreContainer("同步").apply { pointMap["11point"] = PointSnapshot(11, "point", "一次函数的图像") }
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(plan) }.toByteArray()
        // The assertion passes only if the container's equality covers the deserialized pointMap
        // as well as the title.
        assertEquals(plan, ObjectInputStream(ByteArrayInputStream(bytes)).readObject())
    }

    @Test
    fun thePlanListLeftWhileItIsBuiltClosesQuietly() {
        // Holds the plan's book list until the screen has been destroyed, waiting at most 15
        // seconds.
        val left = CountDownLatch(1)
        // the plan is still being built when the user goes back
        val books = object : AbstractList<Book>() {
            val book = Book("八年级上", listOf(Point(1, "一次函数", level = "chapter", period = 2)))
            // Each read of size blocks on the latch, so building the plan stalls until countDown
            // runs.
            override val size: Int get() = 1.also { left.await(15, TimeUnit.SECONDS) }
            override fun get(index: Int) = book
        }
        // The container is set before the screen is built, so the screen finds this blocking plan.
        PackagePlanLoadMoreHolder.instance.container = PackagePlanLoadMoreContainer("同步", books)
        val page = Robolectric.buildActivity(LessonPlanListActivity::class.java).setup()
        page.pause().stop().destroy()
        // Releases the stalled build after destroy, and the idle then runs any work it left; the
        // test passes if nothing throws.
        left.countDown()
        PracticeEnv.idle()
    }
}
