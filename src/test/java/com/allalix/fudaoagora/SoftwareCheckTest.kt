package com.allalix.fudaoagora

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.toolapi.ConfigService
import com.allalix.hfs.fudao.datasource.channel.toolapi.SoftwareCheckService
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.IMStudentSimpleInfo
import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.SoftwareCheckRepository
import io.reactivex.Flowable
import liveroom.BoardOps
import liveroom.Whiteboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInServer
import java.lang.reflect.Proxy
import java.util.Base64

/**
 * The software-check class (StaffChecksSoftware, a staff member's pad app apart): the check's
 * classroom opens as the teacher's side with the software check's courseware tool, and leaving it
 * leaves the room without finishing the lesson, which only a teacher's finishing a class does; a
 * picture picked in the tool's library is drawn on the board and goes out on the room's channel; back
 * on the home screen after the check, a row of 我的图片 in the home's resource tab shows its preview;
 * a student lookup answered without data gives an empty student.
 */
class SoftwareCheckTest {

    @Test
    fun staffOpensTheSoftwareCheckClassroom() {
        Apart.server()
        val lesson = Apart.newLesson()
        Apart(StaffChecksSoftware::class.java, "softwarecheck", "class4.lesson" to lesson.token).passed()
        val room = Apart.live.rooms.values.single { it.lesson === lesson }
        assertFalse(room.members.values.any { it.role == "teacher" })
        assertFalse(lesson.finished)
    }

    @Test
    fun aPickedPictureGoesOntoTheBoardForBothSides() {
        Apart.server()
        val lesson = Apart.newLesson()
        val staff = Apart(StaffChecksSoftware::class.java, "softwarecheck-picture", "class4.lesson" to lesson.token,
            "class4.picture" to "错题截图")
        try {
            staff.awaitReport("drawn", 180_000)
            val room = Apart.live.rooms.values.single { it.lesson === lesson }
            // board ops (packet group 2) on the room's channel: the picture's
            fun images() = synchronized(StandInServer.store) {
                Apart.live.messages.filter { it.channel == room.rtmChannel }.map { Base64.getDecoder().decode(it.text) }
                    .count { it[1].toInt() == 2 && BoardOps.parseFrom(it.copyOfRange(8, it.size)).type == Whiteboard.OpsType.Ops_DrawImage }
            }
            val deadline = System.currentTimeMillis() + 30_000
            while (images() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(100)
            assertTrue(images() > 0)
            staff.release()
            staff.passed()
        } finally {
            staff.stop()
        }
    }

    @Test
    fun backHomeTheResourceTabShowsARowsPreview() {
        Apart.server()
        val lesson = Apart.newLesson()
        Apart(StaffChecksSoftware::class.java, "softwarecheck-tab", "class4.lesson" to lesson.token,
            "class4.tab" to "错题截图").passed()
    }

    @Test
    fun aStudentLookupWithoutDataGivesAnEmptyInfo() {
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SoftwareCheckService::class.java)) { _, _, _ ->
            Flowable.just(HfsResult<IMStudentSimpleInfo>(0, "", null))
        } as SoftwareCheckService
        val repository = SoftwareCheckRepository(service, proxy(ConfigService::class.java), proxy(UserInfoCache::class.java))
        assertEquals(IMStudentSimpleInfo(), repository.getImStudentInfo("student01").blockingFirst())
    }

    private fun <T> proxy(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> throw UnsupportedOperationException() })
}
