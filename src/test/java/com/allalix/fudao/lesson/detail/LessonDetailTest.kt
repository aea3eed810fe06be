/*
 * Opens LessonDetailActivity for a past lesson and checks the rows it builds. pastLesson finds the
 * lesson through the data source in Kodein, and open sends the start intent from a host activity
 * into a Robolectric build of the detail page. open then waits until the adapter holds the
 * expected number of entries. The tests check which entries appear and in what order, how the
 * user's grade hides material, that another lesson's download event does not touch the playback
 * row, and the clicks from the playback row through to the player.
 */
package com.allalix.fudao.lesson.detail

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dravotec.bussiness.ReplayLocalActivity
import com.dravotec.bussiness.phone.LessonPlaybackListActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.detail.adapter.DetailHeaderInfo
import com.allalix.fudao.lesson.detail.adapter.DetailPlaybackInfo
import com.allalix.fudao.lesson.detail.adapter.DetailPreInfo
import com.allalix.fudao.lesson.detail.adapter.DetailReviewInfo
import com.allalix.fudao.lesson.detail.adapter.LessonDetailMultiEntry
import com.allalix.base.YxBase
import com.allalix.fudao.download.DownloadEvent
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The lesson detail page (LessonDetailActivity.start; nothing in the checkout calls it): a held
 * lesson's head, its preparation, its playback and its review material, from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LessonDetailTest {

    /**
     * Takes the first page of up to 10 history lessons, blocking until it arrives. single fails if
     * no lesson, or more than one, has the name.
     */
    private fun pastLesson(name: String): StudentHistoryLessonNew {
        val lessons: LessonDataSource = DataSourceKodeinHolder.module.direct.instance()
        return lessons.getHistoryLessonPagination(10).getData().blockingFirst().single { it.name == name }
    }

    /**
     * Kept so a test can reach the opened detail activity after open returns.
     */
    private var page: LessonDetailActivity? = null

    /**
     * start only records an intent on the host; the shadow hands it back so it can be built. rows
     * is 4 for a full page and 3 when a stage hides one section.
     */
    private fun open(lessonId: String, rows: Int = 4): List<LessonDetailMultiEntry> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LessonDetailActivity.start(host, lessonId = lessonId)
        // The intent start() recorded on the host, which is used to build the detail page below.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(LessonDetailActivity::class.java, intent).setup().get()
        page = activity
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val entries = { (list.adapter as BaseQuickAdapter<LessonDetailMultiEntry, *>).data }
        PracticeEnv.waitFor { entries().size == rows }
        return entries()
    }

    @Test
    fun aHeldLessonShowsItsPreparationPlaybackAndReview() {
        PracticeEnv.start()
        val lesson = pastLesson("一元一次方程")
        val entries = open(lesson.lessonId)
        // Entry types in order: 0 head, 1 preparation, 2 playback, 3 review.
        assertEquals(listOf(0, 1, 2, 3), entries.map { it.type })
        assertEquals("一元一次方程", (entries[0].entry as DetailHeaderInfo).lessonName)
        assertTrue((entries[0].entry as DetailHeaderInfo).teacherName.endsWith("老师 | 第3节课"))
        val pre = entries[1].entry as DetailPreInfo
        assertEquals("cw-math-6", pre.preCourses)
        assertEquals(listOf("移项", "去分母"), pre.preCards.map { it.name })
        assertTrue((entries[2].entry as DetailPlaybackInfo).isPlaybackReady)
        val review = entries[3].entry as DetailReviewInfo
        assertEquals(listOf("移项", "去分母"), review.reviewCards.map { it.name })
        assertEquals(1, review.reviewVideos.size)
    }

    /** The stage's config hides what it turns off: middle school shows no videos, high school nothing to prepare. */
    @Test
    fun theStagesConfigHidesItsMaterial() {
        PracticeEnv.start()
        val cache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
        val lesson = pastLesson("一元一次方程")
        // The grade is set before open, so the page reads it while it builds its entries.
        cache.setUserGrade(GradeDef.CHU_ER)
        val middle = open(lesson.lessonId)
        val pre = middle.single { it.type == 1 }.entry as DetailPreInfo
        assertTrue(pre.showPreCourse && pre.showPreCard)
        assertFalse(pre.showPreVideo)
        val review = middle.single { it.type == 3 }.entry as DetailReviewInfo
        assertTrue(review.showReviewCard && review.showReviewNote)
        assertFalse(review.showReviewVideo)

        cache.setUserGrade(GradeDef.GAO_YI)
        // For this grade the preparation entry (type 1) is dropped entirely, leaving three rows.
        assertEquals(listOf(0, 2, 3), open(lesson.lessonId, 3).map { it.type })
    }

    /** Another lesson's download leaves this lesson's playback row as it was. */
    @Test
    fun anotherLessonsDownloadLeavesThisPlaybackRow() {
        PracticeEnv.start()
        val lesson = pastLesson("一元一次方程")
        val playback = open(lesson.lessonId).single { it.type == 2 }.entry as DetailPlaybackInfo
        val state = playback.state
        val progress = playback.currentProgress
        // The id differs from this lesson's, so the row's state and progress must stay as they
        // were.
        EventBus.post(DownloadEvent(lesson.lessonId + "-other", 40, 2))
        assertEquals(state, playback.state)
        assertEquals(progress, playback.currentProgress)
    }

    /** The playback row opens the lesson's playback list (its route), whose playback plays its video. */
    @Test
    fun thePlaybackRowOpensTheLessonsPlaybacks() {
        PracticeEnv.start()
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
        YxBase.init(RuntimeEnvironment.getApplication())
        open(pastLesson("一元一次方程").lessonId)
        val list = page!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out makes the RecyclerView create its view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        // Position 2 is the playback entry, by the type order above.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.playbackPlayIv).performClick()
        // The click only records the next activity's intent, which is checked here and then built.
        val intent = shadowOf(page!!).nextStartedActivity
        assertEquals(LessonPlaybackListActivity::class.java.name, intent.component!!.className)

        val playbacks = Robolectric.buildActivity(LessonPlaybackListActivity::class.java, intent).setup().get()
        val rows = playbacks.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val items = { (rows.adapter as BaseQuickAdapter<PlaybackItem, *>).data }
        PracticeEnv.waitFor { items().isNotEmpty() }
        assertEquals(1, items().size)
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 4000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.playbackIv).performClick()
        val player = shadowOf(playbacks).nextStartedActivity
        assertEquals(ReplayLocalActivity::class.java.name, player.component!!.className)
        // The player gets the playback's URL as an extra under EXTRA_URL.
        assertEquals(items()[0].playbackUrl, player.getStringExtra(ReplayLocalActivity.EXTRA_URL))
    }
}
