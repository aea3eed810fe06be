/*
 * Runs the path from the timetable tab to the review material player. It first edits the one
 * booking named 一元一次方程 that is visible to the student found by Seed.STUDENT_PHONE, adding a
 * classify, one review video and one review card. It also registers the video URL with
 * ShadowMediaPlayer. It then inflates the main layout in a FragmentActivity and lets
 * TabConfigurator and TabBar place the timetable fragment. After moving that fragment to the
 * previous day and waiting for the single card, it clicks the review tile's parent and checks the
 * started ReviewMaterialActivity for the names and a started player.
 */
package com.allalix.fudao.lesson.review

import android.media.MediaPlayer
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.lesson.curriculum.student.CurriculumFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.Bookings
import standin.Live
import standin.Seed
import standin.StandInServer

/**
 * Review material from the timetable tab: yesterday's synchronised lesson, held, has review material from its
 * teacher; the "复习资料" tile of its review row opens the material page, which lists the videos
 * and cards by name and plays a tapped video.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewMaterialTest {

    /**
     * Measures the view at exactly 2000 by 4000 pixels and lays it out at that size, so a
     * RecyclerView has room to create and bind its rows before they are searched. It returns the
     * same view so calls can be chained.
     */
    private fun View.measured(): View = apply {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        measure(exactly(2000), exactly(4000)); layout(0, 0, 2000, 4000)
    }

    @Test
    fun theReviewTileOpensTheLessonsMaterialAndATappedVideoPlays() {
        PracticeEnv.start()
        val url = "https://video.tutoring.example/review/equation.mp4"
        val student = StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!
        // single fails unless exactly one visible booking has this name. The edits are made before
        // any page loads the timetable.
        Bookings.of(Live.of(StandInServer.store)).visibleTo(student).single { it.name == "一元一次方程" }.apply {
            classify = "精准同步课"
            reviewVideos.add(mapOf("name" to "一元一次方程讲解", "url" to url, "image" to ""))
            reviewCards.add(mapOf("name" to "移项与去分母", "image" to ""))
        }
        // MediaInfo(60000, 0) gives this URL a duration of 60000 ms and no preparation delay, so
        // ShadowMediaPlayer knows how to play this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        var player: MediaPlayer? = null
        // The create listener captures the MediaPlayer the page builds, so its data source and
        // state can be read at the end.
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }

        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        home.setContentView(R.layout.activity_main)
        val tabBar = home.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(true)
        tabBar.initialize()
        ShadowLooper.idleMainLooper()
        val timetable = home.supportFragmentManager.findFragmentById(R.id.pageContainer) as CurriculumFragment
        // 24 * 60 * 60_000L is one day in milliseconds, so the timetable moves to the day before
        // the current time.
        timetable.changeDate(System.currentTimeMillis() - 24 * 60 * 60_000L)
        val cards = timetable.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        PracticeEnv.waitFor { (cards.adapter as BaseQuickAdapter<TimeTableInfo, *>).data.singleOrNull()?.lessonName == "一元一次方程" }
        // the day's first card opens with its detail: the review row is the one with the tiles
        var tiles: RecyclerView? = null
        // Each try re-measures the card list so the first card and its nested detail list get laid
        // out. It then searches that list's descendants for the RecyclerView with the
        // rvReviewFunctions id, repeating until one is found.
        PracticeEnv.waitFor {
            cards.measured()
            val details = cards.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.recyclerView)
            tiles = details?.let { d -> PracticeEnv.views(d).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.rvReviewFunctions } }
            tiles != null
        }
        // The tile's text view is found by its label, and the click goes to its parent view.
        PracticeEnv.views(tiles!!.measured()).first { (it as? TextView)?.text?.toString() == "复习资料" }.let { it.parent as View }.performClick()

        val page = PracticeEnv.open(ReviewMaterialActivity::class.java, PracticeEnv.nextStarted())
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring makes the list create its child views, and the names are read from those
        // children in order: the video first, then the card.
        list.measured()
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.materialNameTv).text.toString() }
        assertEquals(listOf("一元一次方程讲解", "移项与去分母"), names)

        list.getChildAt(0).performClick()
        // Idling lets the tap's work run before the player view's visibility and the player's
        // state are read.
        PracticeEnv.idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.reviewVideoPlayer).visibility)
        assertEquals(DataSource.toDataSource(url), shadowOf(player!!).dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player!!).state)
    }
}
