/*
 * Hands in two practices of lesson tt-r through the data layer at two fixed times, then opens the
 * records list by its route and checks what it shows. handIn fixes StandInServer's store clock,
 * creates a practice through LessonsV3Service and commits answers through PracticeDataSource,
 * blocking on each call so both hand-ins are done before the list opens. The list is laid out by
 * hand so its rows can be read by adapter position. Clicking the older record must start the
 * report with that practice's id, and the report must show its right count. PracticeEnv.start in
 * setUp runs before every test.
 */
package com.allalix.fudao.practice

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.practice.PracticeEnv.nextStarted
import com.allalix.fudao.practice.PracticeEnv.open
import com.allalix.fudao.record.practice.PracticeRecordListActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/**
 * Practice records through the program: the records of a lesson's practices (/fd_practice/PracticeRecordListActivity)
 * list the handed-in practices, newest first, with their right answers, and a record opens its
 * practice's report.
 */
@RunWith(RobolectricTestRunner::class)
class PracticeRecordsTest {

    @Before
    fun setUp() = PracticeEnv.start()

    /** Makes a practice of the lesson and hands it in at [time], with [right] questions answered right. */
    private fun handIn(time: Long, right: Int): String {
        // The store reads this fixed time for the practice made and handed in below, so the two
        // calls to handIn get the times that set the list's order.
        StandInServer.store.clock = { time }
        val kodein = DataSourceKodeinHolder.module.direct
        // blockingFirst waits for the first reply, and data!! throws if that reply carries no
        // practice.
        val practice = kodein.instance<LessonsV3Service>().createPractise(PractiseEntity("tt-r", "capacity")).blockingFirst().data!!
        // With right = 2, the questions at index 0 and 1 get their reference answers and every
        // later question gets "D", so exactly two are right.
        val answers = practice.questions.mapIndexed { i, q -> UserAnswer(q.id, if (i < right) q.refAnswers else listOf("D"), 30) }
        // Blocking here makes sure the hand-in is done before handIn returns the id.
        kodein.instance<PracticeDataSource>().commitUserAnswer(practice.id, CommitUserAnswer(answers)).blockingFirst()
        return practice.id
    }

    @Test
    fun theRecordsListHandedInPracticesNewestFirstAndOpenTheirReports() {
        // This is the older practice, with 2 right; its id is kept for the report check.
        val first = handIn(1_700_000_000_000L, 2)
        // This one is handed in 600_000 ms (ten minutes) later with 1 right, so it should come
        // first in the list.
        handIn(1_700_000_600_000L, 1)

        // The timeTableId and practice type extras match the ones handIn used, so the list finds
        // both practices.
        ARouter.getInstance().build("/fd_practice/PracticeRecordListActivity")
            .withString("timeTableId", "tt-r").withString("key_of_practice_ype", "capacity").navigation()
        // nextStarted takes the intent that the navigation started, and open builds the list
        // activity from it.
        val records = open(PracticeRecordListActivity::class.java, nextStarted())
        val list = records.findViewById<RecyclerView>(R.id.recycler_practice_list)
        val adapter = list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // The records load asynchronously, so the test waits until both are in the adapter's data.
        PracticeEnv.waitFor { adapter.data.size >= 2 }
        // Without a measure and layout pass no rows are bound, findViewHolderForAdapterPosition
        // returns null, and row() would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // Newest first: row 0 is the 1-right practice and row 1 is the 2-right one.
        assertEquals(listOf("做对1题", "做对2题"), (0..1).map { row(it).findViewById<TextView>(R.id.tv_bottom_item_record).text.toString() })

        // Row 1 is the older practice, the one kept in first.
        row(1).findViewById<TextView>(R.id.btn_item_record).performClick()
        val intent = nextStarted()
        assertEquals(first, intent!!.getStringExtra("key_of_practice_id"))
        val report = open(PracticeBeforeClassReportActivity::class.java, intent)
        // The report fills in asynchronously; "2道" is the two right answers that first was handed
        // in with.
        PracticeEnv.waitFor { report.findViewById<TextView>(R.id.tvRightAnswer)?.text?.toString() == "2道" }
        assertEquals("2道", report.findViewById<TextView>(R.id.tvRightAnswer).text.toString())
    }
}
