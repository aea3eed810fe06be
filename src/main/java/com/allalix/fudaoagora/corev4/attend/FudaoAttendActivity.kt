/*
 * Opens a class as an audience member: it reads the room and lesson info from the launch intent,
 * builds a ClassSession over the drawing plate in the AUDIENCE role, and passes the session's
 * callbacks to three helpers. Join and leave events go to AttendAlertHelper, and remote video
 * changes and quits go to AttendVideoManager by uid. Gif messages go to PraiseDialogHelper as
 * praise. Errors and session expiry only replace the alert text, and the session is closed in
 * onDestroy if it was created.
 */
package com.allalix.fudaoagora.corev4.attend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.quabetra.LayoutIds
import com.quabetra.ResourceIds
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.Question
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * The parent listening in on the child's class: the board and the video of the class as they go,
 * who of the teacher and the student is in, the teacher's praise, and the end of the class.
 */
class FudaoAttendActivity : BaseActivity() {

    /**
     * Assigned in onCreate only after the room info check passes.
     */
    lateinit var classSession: ClassSession
    private lateinit var videoManager: AttendVideoManager
    private lateinit var alertHelper: AttendAlertHelper
    private lateinit var praiseHelper: PraiseDialogHelper
    /**
     * Null when the intent lacks it or it is not a ClassBasicInfo; only the lesson name is read
     * from it, with an empty string as fallback.
     */
    private var classInfo: ClassBasicInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_attend)
        // Keeps the screen from turning off while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A missing or wrongly typed roomInfo finishes the activity before any helper or session
        // exists; onDestroy still runs afterwards, which is why it checks isInitialized.
        val roomInfo = intent.getSerializableExtra("roomInfo") as? JoinRoomResp ?: run {
            finish()
            return
        }
        classInfo = intent.getSerializableExtra("classInfo") as? ClassBasicInfo
        findViewById<TextView>(ResourceIds.lessonNameTv).text = classInfo?.lessonName ?: ""
        alertHelper = AttendAlertHelper(findViewById(ResourceIds.attendStateTv))
        praiseHelper = PraiseDialogHelper(this, roomInfo.lessonInfo.teacherUsername, roomInfo.lessonInfo.studentUsername)
        // listener is a property, so it is initialized at construction and already exists here.
        // start is called only after videoManager is assigned below, because the listener's
        // callbacks use all three helpers.
        classSession = YxFudao.createClassSession(findViewById<DrawPlate>(ResourceIds.drawPlate), roomInfo,
            ClientRole.AUDIENCE, false, listener)
        // The first lambda reads the videoManager property only when it runs, so it depends on
        // this assignment having finished; the second lambda does nothing.
        videoManager = AttendVideoManager(this, {
            videoManager.flushPending()
        }, {})
        classSession.start()
        // Shows the initial not-in-class text before any join event arrives.
        alertHelper.show(AttendAlertHelper.LocalState.ALL_NOT_IN)
        findViewById<View>(ResourceIds.exitContainer).onClick { finish() }
    }

    override fun onDestroy() {
        if (::classSession.isInitialized) classSession.close(1001)
        super.onDestroy()
    }

    /**
     * Most callbacks are empty. Only errors, heartbeats, session expiry, user quits, broadcaster
     * join and leave, remote video changes and gifs have an effect.
     */
    private val listener = object : ClassSession.Listener {
        // Puts the numeric classroom error code inside the message, replacing the current alert
        // text while alertHelper.state stays as it was.
        override fun onError(error: ClassRoomError) = alertHelper.showText("当前网络质量比较差(${error.classRoomErrorCode.code})")
        override fun onWarning(warning: ClassroomWarning) {}
        override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
            // Looks the view up again on every heartbeat and writes duration divided by 60 into
            // the class-time text.
            findViewById<TextView>(ResourceIds.classTimeTv).text = "已上课${heartBeat.duration / 60}分钟"
        }

        override fun onSessionExpired() = alertHelper.showText("课堂已结束")
        override fun onRtmConnected() {}
        override fun onRtmDisconnected(error: ClassRoomError) {}
        override fun onRtmReconnectFailed(error: ClassRoomError) {}
        override fun onRtcJoined(rejoin: Boolean) {}
        override fun onRtcConnected() {}
        override fun onRtcDisconnected(error: ClassRoomError) {}
        override fun onRtcConnectionLost(error: ClassRoomError) {}
        override fun onRtcRejoined() {}
        override fun onRtcReconnectFailed(error: ClassRoomError) {}
        override fun onRtcTokenWillExpire() {}
        override fun onRtcClosed() {}
        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {}
        override fun onJoinRoomNotify() {}
        override fun onRemoteUserJoined() {}
        override fun onUserJoined(uid: Int, broadcaster: Boolean) {}
        override fun onUserLeft(userName: String) {}
        // A quitting user's video is switched off by uid, just as when that user's video is
        // disabled.
        override fun onUserQuit(uid: Int) = videoManager.setUidVideo(uid, false)
        // Sets ALL_JOINED directly, the same state the join-state mapping gives for its ALL_JOINED
        // value.
        override fun onAllBroadcastersJoined() = alertHelper.show(AttendAlertHelper.LocalState.ALL_JOINED)
        override fun onBroadcasterJoinStateChanged(state: ClassSession.BroadcasterJoinState) = alertHelper.onJoinStateChanged(state)
        override fun onBroadcasterLeft(state: ClassSession.BroadcasterLeftState) = alertHelper.onLeft(state)
        override fun onBroadcasterBadNet(state: ClassSession.BroadcasterBadNetState) {}
        override fun onPeerBadNet(error: ClassRoomError) {}
        override fun onQueryUserFailed(code: Int, message: String) {}
        override fun onRemoteAudioMuted(muted: Boolean, uid: Int) {}
        override fun onRemoteVideoEnabled(enabled: Boolean, uid: Int) = videoManager.setUidVideo(uid, enabled)
        // Muted is inverted so that setUidVideo always receives whether video should show: muted
        // true turns the video off.
        override fun onRemoteVideoMuted(muted: Boolean, uid: Int) = videoManager.setUidVideo(uid, !muted)
        override fun onRemoteNetworkQuality(quality: ClassSession.AudioQuality, uid: String, role: String) {}
        override fun onLocalNetworkQuality(quality: ClassSession.AudioQuality) {}
        override fun onRemoteAudioQuality(quality: Int) {}
        override fun onClientStateChanged(state: ClientState) {}
        // Passes the sender id and text on; PraiseDialogHelper was given the teacher and student
        // usernames in onCreate.
        override fun onGifReceived(gifInfo: GifInfo) = praiseHelper.showPraise(gifInfo.senderId, gifInfo.text)
        override fun onQuestionReceived(question: Question) {}
        override fun onMicInvite(userName: String, from: String, sessionId: String) {}
        override fun onMicInviteCanceled(userName: String, from: String) {}
        override fun onMicInviteReplied(userName: String, accepted: Boolean) {}
        override fun onMicUp(success: Boolean, userName: String) {}
        override fun onMicDown(userName: String, from: String) {}
        override fun onMicDownResult(success: Boolean, userName: String) {}
        override fun onTimeout() {}
        override fun onSizeChanged(current: Int, total: Int) {}
        override fun onReconnecting() {}
        override fun onConnected() {}
    }

    companion object {
        /**
         * The extra keys match the ones onCreate reads; a roomInfo that cannot be read back as
         * JoinRoomResp makes the activity finish at once.
         */
        fun start(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo) {
            Intent(context, FudaoAttendActivity::class.java).run {
                putExtra("roomInfo", roomInfo)
                putExtra("classInfo", classInfo)
                context.startActivity(this)
            }
        }
    }
}
