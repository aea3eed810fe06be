/*
 * Feeds SuperviseStatusHelper hand-made heartbeats inside a SuperviseActivity and records which of
 * its two alert callbacks fire, first for a lesson that starts in a minute and then for one that
 * has already ended.
 */
package com.allalix.fudaoagora.corev4.supervise

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.ClassroomApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The supervised lesson's status: the heartbeats tell its start and its end once each, and show
 * its length in whole minutes, rounded half up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SuperviseStatusTest {

    @Test
    fun startAndEndAreToldOnceEach() {
        ClassroomApp.start()
        val activity = Robolectric.buildActivity(SuperviseActivity::class.java).create().get()
        val now = System.currentTimeMillis()
        val told = ArrayList<String>()
        // Each helper gets its own ClassBasicInfo but all share the told list, so the checks see
        // both which alerts fired and in what order.
        fun helper(start: Long, end: Long) = SuperviseStatusHelper(ClassBasicInfo(startTime = start, endTime = end, lessonKey = "k"), activity, "k")
            .apply { setAlertCallbacks({ told.add("start") }, { told.add("end") }) }

        val coming = helper(now + 60_000, now + 3_600_000)
        coming.onHeartBeat(RoomHeartBeatResp(duration = 0))
        assertTrue(told.isEmpty())
        coming.onHeartBeat(RoomHeartBeatResp(duration = 89))
        coming.onHeartBeat(RoomHeartBeatResp(duration = 90))
        assertEquals(listOf("start"), told)
        // The last heartbeat reported 90 seconds, which is 1.5 minutes and shows as 2 minutes.
        assertTrue(ClassroomApp.texts(activity.window.decorView).contains("本节课上课时长：2分钟"))

        told.clear()
        // This lesson ended one millisecond before now, so its two heartbeats must give both
        // alerts, start before end, each once.
        val over = helper(now - 3_600_000, now - 1)
        over.onHeartBeat(RoomHeartBeatResp(duration = 3_600))
        over.onHeartBeat(RoomHeartBeatResp(duration = 3_630))
        assertEquals(listOf("start", "end"), told)
    }
}
