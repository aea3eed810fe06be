/*
 * Checks which tip ClassroomStateHint shows on a version 3 classroom created without a room. Each
 * case calls the hint's callbacks in a set order, then reads the first visible TextView directly
 * under the root view. A heartbeat is what clears a passing tip. The cases therefore add
 * onHeartBeat calls to separate a tip that vanishes from a state that lasts.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.ClassroomApp
import com.allalix.fudaoagora.corev3.fudao.ClassroomStateHint
import com.allalix.fudaoagora.corev3.fudao.FudaoClassActivity
import com.quabetra.ResourceIds
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Seed

/**
 * The tip version 3's classroom shows a teacher of the student's entering, leaving and network,
 * and of the class's end: which state a change leads to, and what outranks what.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ClassroomStateHintTest {

    private lateinit var classroom: FudaoClassActivity
    private lateinit var hint: ClassroomStateHint
    /**
     * One default response, shared by every case and never filled in; only the arrival of a beat
     * matters here.
     */
    private val beat = RoomHeartBeatResp()

    @Before
    fun enterAsTeacher() {
        ClassroomApp.start()
        ClassroomApp.login(1, Seed.TEACHER_PHONE, Seed.PASSWORD)
        // no room: the layout only, not laid out (the board draws only once a session is on it)
        classroom = Robolectric.buildActivity(FudaoClassActivity::class.java).create().get()
        hint = ClassroomStateHint(classroom)
    }

    private fun tip(): String? {
        // Only direct children of the root view are searched. The first visible TextView's text is
        // returned, or null when none shows.
        val root = classroom.findViewById<ViewGroup>(ResourceIds.fudaoRootView)
        return (0 until root.childCount).map { root.getChildAt(it) }
            .firstOrNull { it is TextView && it.visibility == View.VISIBLE }?.let { (it as TextView).text.toString() }
    }

    @Test
    fun enteringLeavingAndComingBack() {
        hint.onEnterRoom()
        assertEquals("学生进入课堂", tip())
        // The heartbeat after entering removes the entry tip, so null here means no tip is
        // visible.
        hint.onHeartBeat(beat)
        assertEquals(null, tip())
        hint.onLeaveRoom()
        assertEquals("学生退出课堂", tip())
        // A leave that came after a heartbeat makes the next entry read as a return.
        hint.onEnterRoom()
        assertEquals("学生重新进入课堂", tip())
    }

    @Test
    fun leavingBeforeTheClassStartsCountsAsNeverEntered() {
        hint.onEnterRoom()
        // With no heartbeat between entering and leaving, the next entry shows the first-entry tip
        // again.
        hint.onLeaveRoom()
        hint.onEnterRoom()
        assertEquals("学生进入课堂", tip())
    }

    @Test
    fun theOtherSidesWeakNetworkStaysUntilItRecovers() {
        hint.onEnterRoom()
        hint.onHeartBeat(beat)
        hint.onOpponentNetworkWeak(ClassRoomError(ClassRoomErrorCode.RTC_DISCONNECTED_ERROR, 2))
        // Unlike the entry tip, the weak-network tip outlives this heartbeat.
        hint.onHeartBeat(beat)
        assertEquals("对方网络质量比较差，服务可能不稳定(300002)", tip())
        hint.onOpponentNetworkRecovered()
        // Only recovery followed by a heartbeat clears the tip.
        hint.onHeartBeat(beat)
        assertEquals(null, tip())
    }

    @Test
    fun theEndOfTheClassIsFinal() {
        hint.onEnterRoom()
        hint.onClassFinished()
        // The end tip stays through the heartbeat that would clear a passing tip.
        hint.onHeartBeat(beat)
        assertEquals("课堂已结束，学生已经退出课堂！", tip())
    }
}
