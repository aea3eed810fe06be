/*
 * Plays the supervising staff member in its own process. It logs in, waits for that login, checks
 * its permission and fetches the supervising token for the lesson. It then joins the room by the
 * supervise call and builds SuperviseActivity itself. Once the heartbeat shows the lesson's time
 * and members, it reports watching. It waits for a board op newer than its snapshot, then leaves
 * through the exit tool.
 */
package com.allalix.fudaoagora

import android.content.Intent
import com.allalix.fudao.PadFDInit
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudaoagora.corev4.fudao.tools.InfoTool
import com.allalix.fudaoagora.corev4.supervise.SuperviseActivity
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SupervisePermissionCheckReq
import com.allalix.hfs.fudao.datasource.repositories.toolre.SuperviseClassroomDataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Seed

/**
 * A staff member's pad app (teacher02), run apart by SuperviseTest: it checks and takes the
 * supervising token of the lesson (class4.lesson: its timetable id), joins the room by the
 * supervise call and opens SuperviseActivity with the extras a classroom's intent carries.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SupervisorWatches {

    @Test
    fun supervisorWatchesTheClass() {
        val app = ClassroomApp.start()
        // This is the same first argument as a teacher's login in DebugKitClassSystemTest, under
        // another phone.
        ClassroomApp.login(1, "13800000011", Seed.PASSWORD)
        PadFDInit.initialize(app)
        val home = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        PadFDInit.bindActivity(home)
        // The data source calls below are made only after this login has finished.
        ClassroomApp.awaitTeacherLogin()

        // SuperviseTest passes the lesson's id here, not its token.
        val lessonId = System.getProperty("class4.lesson")
        val source = DataSourceKodeinHolder.module.direct.instance<SuperviseClassroomDataSource>()
        assertTrue(source.checkSupervisePermission(SupervisePermissionCheckReq(lessonId)).blockingFirst().success)
        // The permission check above must succeed first. data!! throws if the token response
        // carries no data.
        val token = source.getSuperviseToken(lessonId).blockingFirst().data!!
        var room: JoinRoomResp? = null
        // On error the callback throws and room stays null, so the wait below runs out after 60 s.
        YxFudao.createSuperviseClassCall(token.token).start(60_000, object : ClassCall.StartCallback {
            override fun onStartError(error: ClassCallStartError) = throw AssertionError(error.toString())
            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                room = roomInfo
            }
        })
        ClassroomApp.await("the room joined", 60_000) { room != null }
        // The lesson type comes from the joined room and the lesson key is the supervise token.
        // timetableId carries the lesson id.
        val classInfo = ClassBasicInfo(lessonType = room!!.lessonInfo.lessonType, lessonKey = token.token).apply {
            lessonName = token.lessonName
            timetableId = lessonId
        }
        // These are the same extra names the joined screen carries in FudaoClassActivityTest
        // (roomInfo, classInfo), plus type.
        val intent = Intent(home, SuperviseActivity::class.java)
            .putExtra("roomInfo", room).putExtra("type", classInfo.lessonType).putExtra("classInfo", classInfo)
        val classroom = Robolectric.buildActivity(SuperviseActivity::class.java, intent).setup().get()

        // the lesson's time and who is online, as the room's heartbeat tells
        ClassroomApp.await("the lesson's time", 60_000) {
            classroom.findViewById<android.widget.TextView>(ResourceIds.classTimeTv).text.startsWith("已上课")
        }
        val info = (classroom.fudaoView.heartBeatTool() as InfoTool).infoText()
        // The info text is the assertion's message, so a failure shows what the heartbeat tool
        // listed.
        assertTrue(info, info.contains("王老师") && info.contains("李同学"))
        // the lesson's length beside the board, from the supervise status
        ClassroomApp.await("the lesson's length") { ClassroomApp.texts(classroom).any { Regex("本节课上课时长：\\d+分钟").matches(it) } }
        val sessionId = classroom.classSession.roomInfo.sessionId
        // This is taken before reporting watching, so only an op that arrives after SuperviseTest
        // hears that report counts.
        val before = ClassroomApp.lastReceivedOp(app, sessionId)
        ClassroomApp.report("watching")
        // the teacher's stroke reaches the supervisor's board
        ClassroomApp.await("the teacher's stroke", 60_000) { ClassroomApp.lastReceivedOp(app, sessionId) > before }
        ClassroomApp.report("saw the stroke")

        // leaving through the exit tool is a plain leave
        classroom.fudaoView.confirmTool().getToolView().performClick()
        ClassroomApp.await("the exit alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        ClassroomApp.await("the classroom left") { classroom.isFinishing }
        // This is the exit code the classroom keeps after this leave; SuperviseTest then checks
        // that the lesson is still unfinished.
        assertEquals(1001, classroom.exitCode)
    }
}
