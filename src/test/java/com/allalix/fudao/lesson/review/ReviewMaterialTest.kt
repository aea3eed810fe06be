package com.allalix.fudao.lesson.review

import android.media.MediaPlayer
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewVideo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.jetbrains.anko.startActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * B6, a lesson's review material, opened with the extras the timetable's "复习资料" tile
 * (ReviewProvider) hands it: the videos and cards are listed by name, and a tapped video plays.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewMaterialTest {

    @Test
    fun theMaterialIsListedAndATappedVideoPlays() {
        PracticeEnv.start()
        val url = "https://video.tutoring.example/review/quadratic.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        var player: MediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
        // as the tile starts it
        RuntimeEnvironment.getApplication().startActivity<ReviewMaterialActivity>(
            "review_video" to arrayListOf(PrepareAndReviewVideo("二次函数图像讲解", url, "")),
            "review_card" to arrayListOf(PrepareAndReviewCard("顶点式与一般式", "")))
        val page = PracticeEnv.open(ReviewMaterialActivity::class.java, PracticeEnv.nextStarted())

        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 800, 1200)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.materialNameTv).text.toString() }
        assertEquals(listOf("二次函数图像讲解", "顶点式与一般式"), names)

        list.getChildAt(0).performClick()
        PracticeEnv.idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.reviewVideoPlayer).visibility)
        assertEquals(DataSource.toDataSource(url), shadowOf(player!!).dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player!!).state)
    }
}
