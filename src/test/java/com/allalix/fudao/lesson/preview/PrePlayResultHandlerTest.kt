/*
 * Feeds HfsResult answers to PrePlayResultHandler and reads back the PlaybackItem it was given.
 * open() runs the handler once against a shared Activity and checks that exactly one
 * PadPlaybackActivity start carries the lesson id. It then returns the item so its status and
 * playbackUrl can be checked. The cases cover a generated video with a size, one whose videoSize
 * is -1, an empty list, a failed record, and an answer with code 500 and null data.
 */
package com.allalix.fudao.lesson.preview

import android.app.Activity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackRecordInfo
import com.dravotec.bussiness.pad.PadPlaybackActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The playback records' answer sets how a playback opens: its video, its web page when it has no video or the
 * answer failed, "not generated" when no record came; each opens the player once.
 */
@RunWith(RobolectricTestRunner::class)
class PrePlayResultHandlerTest {

    /**
     * One activity serves every open() call in a test. Each call takes its started intent off the
     * activity, so the next call's check starts empty.
     */
    private val page: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open(result: HfsResult<List<PlaybackRecordInfo>>): PlaybackItem {
        val item = PlaybackItem(id = "pb-1", lessonId = "lesson-1", type = 1, url = "http://playback.example/lesson-1")
        PrePlayResultHandler(PlayHelper(), item, page).invoke(result)
        val started = shadowOf(page).nextStartedActivity
        assertEquals(PadPlaybackActivity::class.java.name, started.component!!.className)
        assertEquals("lesson-1", started.getStringExtra("key_lesson_id"))
        // A second nextStartedActivity must be null, which shows the handler starts the player
        // once per answer.
        assertEquals(null, shadowOf(page).nextStartedActivity)
        return item
    }

    @Test
    fun aGeneratedVideoPlaysItsUrlAndOneWithoutSizeOpensTheWebPage() {
        // The first record is generated with videoSize 2048, so the item takes
        // playbackSuccessGenerated and that record's videoUrl. The second, not-generated record
        // leaves both unchanged.
        val video = open(HfsResult(0, "", listOf(PlaybackRecordInfo(status = "playbackSuccessGenerated", videoSize = 2048,
                videoUrl = "http://video.example/1.mp4"), PlaybackRecordInfo(status = "playbackNotGenerated"))))
        assertEquals("playbackSuccessGenerated", video.status)
        assertEquals("http://video.example/1.mp4", video.playbackUrl)

        // The same generated status with videoSize -1 gives playbackNotVideo and an empty
        // playbackUrl instead of the record's URL.
        val noVideo = open(HfsResult(0, "", listOf(PlaybackRecordInfo(status = "playbackSuccessGenerated", videoSize = -1,
                videoUrl = "http://video.example/2.mp4"))))
        assertEquals("playbackNotVideo", noVideo.status)
        assertEquals("", noVideo.playbackUrl)
    }

    @Test
    fun noRecordIsNotGeneratedAndAFailedAnswerOpensTheWebPage() {
        assertEquals("playbackNotGenerated", open(HfsResult(0, "", emptyList())).status)
        assertEquals("playbackFailedGenerated",
                open(HfsResult(0, "", listOf(PlaybackRecordInfo(status = "playbackFailedGenerated")))).status)
        assertEquals("playbackNotVideo", open(HfsResult(500, "服务异常", null)).status)
    }
}
